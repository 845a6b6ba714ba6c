// Stand-in for the SDK's com.norsavia.updater.AvComponents (not in this code base): the antivirus component
// named in a comma-separated component list ("av" full bases, "av_root" bases with the root check only).
package com.norsavia.updater;

public final class AvComponents {
    private final boolean rootCheckOnly;

    private AvComponents(boolean rootCheckOnly) {
        this.rootCheckOnly = rootCheckOnly;
    }

    /** The first antivirus component in the list, null when it names none. */
    public static AvComponents getMainAvComponentFromComponentsString(String components) {
        if (components != null) {
            for (String name : components.split(",")) {
                String trimmed = name.trim();
                if (trimmed.equals("av") || trimmed.equals("av_root")) {
                    return new AvComponents(trimmed.equals("av_root"));
                }
            }
        }
        return null;
    }

    public boolean isRootCheckOnlyAvBases() {
        return rootCheckOnly;
    }
}
