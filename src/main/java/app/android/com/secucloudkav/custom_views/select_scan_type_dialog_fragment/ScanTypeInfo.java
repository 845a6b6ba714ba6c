package app.android.com.secucloudkav.custom_views.select_scan_type_dialog_fragment;

/**
 * One row of the scan type list.
 */
public class ScanTypeInfo {

    private final int scanType;
    private final String name;
    private final String description;

    public ScanTypeInfo(int scanType, String name, String description) {
        this.scanType = scanType;
        this.name = name;
        this.description = description;
    }

    public int getScanType() {
        return scanType;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
