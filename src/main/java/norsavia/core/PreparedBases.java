package norsavia.core;

// Marks that the last bases unpack succeeded. The database queries that unpack gives back are not kept: nothing
// in this code base runs them.
public final class PreparedBases {
    public static volatile PreparedBases instance;

    public PreparedBases(String[] queries) {
    }
}
