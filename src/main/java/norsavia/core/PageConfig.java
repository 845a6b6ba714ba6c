package norsavia.core;

import android.content.Context;

// How one browser shows its address: its classes, its address field and the texts to put back in it.
public final class PageConfig {
    final PageEntry entry;
    final UrlCharReplacement[] options;
    final String resourcePackage;
    final String urlFieldId;
    volatile AppVersion version;
    private final BrowserClassInfo[] classNames;
    private final BrowserClassInfo[] specificClassNames;
    private final boolean checkLastTwo;

    public PageConfig(Context context, String packageName, BrowserClassInfo[] classNames, BrowserClassInfo[] specificClassNames,
            UrlCharReplacement[] replacements, String activityName, boolean checkLastTwo, String urlBarId) {
        PageEntry known = null;
        for (PageEntry e : PageEntry.getPages())
            if (packageName.equals(e.packageName))
                known = e;
        this.entry = known != null ? known : new PageEntry(packageName, activityName, null, 0, "");
        this.options = replacements;
        this.resourcePackage = packageName;
        this.urlFieldId = packageName + ":id/" + urlBarId;
        this.classNames = classNames;
        this.specificClassNames = specificClassNames;
        this.checkLastTwo = checkLastTwo;
        this.version = AppVersion.of(context.getPackageManager(), packageName);
    }

    /**
     * The entry when the class of the event shows the address: a specific class on its own, a common
     * class only after one of the common classes when checkLastTwo is set.
     */
    PageEntry findEntry(String className, String lastClassName) {
        for (BrowserClassInfo info : specificClassNames)
            if (info.matches(className, version))
                return entry;
        for (BrowserClassInfo info : classNames) {
            if (!info.matches(className, version))
                continue;
            if (!checkLastTwo)
                return entry;
            for (BrowserClassInfo last : classNames)
                if (last.matches(lastClassName, version))
                    return entry;
        }
        return null;
    }
}
