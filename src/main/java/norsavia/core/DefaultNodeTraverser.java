package norsavia.core;

/**
 * Returns the input unchanged, so null stays null.
 */
public final class DefaultNodeTraverser implements NodeTraverser {
    @Override
    public final String traverse(String node) {
        return node;
    }
}
