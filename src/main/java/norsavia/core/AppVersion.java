package norsavia.core;

import android.content.pm.PackageManager;

// A dotted version ("5.4.12"), compared number by number; a missing or non-numeric part counts as 0.
public class AppVersion {
    private final int[] parts;

    public AppVersion(String version) {
        parts = parse(version);
    }

    private static int[] parse(String version) {
        String[] fields = version.split("\\.");
        int[] result = new int[fields.length];
        for (int i = 0; i < fields.length; i++) {
            String digits = fields[i].replaceAll("^(\\d*).*", "$1");
            result[i] = digits.isEmpty() ? 0 : Integer.parseInt(digits);
        }
        return result;
    }

    public Integer compareTo(String other) {
        int[] that = parse(other);
        for (int i = 0; i < Math.max(parts.length, that.length); i++) {
            int a = i < parts.length ? parts[i] : 0;
            int b = i < that.length ? that[i] : 0;
            if (a != b)
                return a < b ? -1 : 1;
        }
        return 0;
    }

    // The installed version of a package, or null when it is not installed.
    static AppVersion of(PackageManager pm, String packageName) {
        try {
            String name = pm.getPackageInfo(packageName, 0).versionName;
            return name != null ? new AppVersion(name) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        for (int p : parts)
            s.append(s.length() > 0 ? "." : "").append(p);
        return s.toString();
    }
}
