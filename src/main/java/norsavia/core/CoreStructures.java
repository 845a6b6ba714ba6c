package norsavia.core;

/**
 * The versioned data structures that the SDK core keeps in its structure storage.
 */
public final class CoreStructures {
    public static final String NAME = "core";
    public static final int VERSION = 1;
}
