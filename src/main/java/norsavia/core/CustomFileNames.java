package norsavia.core;

// The customization files in the bases folder that an unpack over older bases keeps.
public final class CustomFileNames {
    public static final String primaryFile = "custom_primary.dat";
    public static final String secondaryFile = "custom_secondary.dat";
    public static final String auxiliaryFile = "custom_auxiliary.dat";

    private CustomFileNames() {
    }
}
