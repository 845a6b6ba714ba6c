package norsavia.core;

// The database queries the last bases unpack gave back, to be run on the bases database.
public final class PreparedBases {
    public static volatile PreparedBases instance;

    public final String[] queries;

    public PreparedBases(String[] queries) {
        this.queries = queries;
    }
}
