package norsavia.core;

/**
 * Maps a node string to the string used as its address.
 */
public interface NodeTraverser {
    String traverse(String node);
}
