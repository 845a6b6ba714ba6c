package norsavia.core;

import android.net.Uri;

import java.util.Arrays;

public class PageEntry {
    public static final Uri uriDefault = Uri.parse(StringTable.Decoder.decode(""));
    private static Uri uriFour = Uri.parse(StringTable.Decoder.decode(""));
    public static final Uri uriInput = Uri.parse(StringTable.Decoder.decode(""));
    public static final Uri uriVolume1 = Uri.parse(StringTable.Decoder.decode(""));
    public static final Uri uriOne = Uri.parse(StringTable.Decoder.decode(""));
    private static Uri uriPulseYinYang = Uri.parse(StringTable.Decoder.decode(""));
    private static Uri uriFive = Uri.parse(StringTable.Decoder.decode(""));
    private static Uri uriPulseWeight = Uri.parse(StringTable.Decoder.decode(""));
    // Android's browser provider: bookmarks, history and searches.
    public static final Uri BOOKMARKS_URI = Uri.parse("content://browser/bookmarks");
    public static final Uri HISTORY_URI = Uri.parse("content://com.android.browser/history");
    public static final Uri SEARCHES_URI = Uri.parse("content://browser/searches");
    private static final PageEntry[] PAGES;
    private static final PageEntry[] SECONDARY_ENTRIES;
    public final String className;
    public final int kind;
    public final String packageName;
    public final Uri contentUri;
    public final String description;

    static {
        PageEntry[] pages = new PageEntry[11];
        // The concatenated strings below are computed but not used.
        PageEntry pageEntry = new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), uriOne, 0, StringTable.Decoder.decode(""));
        pageEntry.concat(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""));
        pages[0] = pageEntry;
        pageEntry = new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), uriVolume1, 0, StringTable.Decoder.decode(""));
        pageEntry.concat(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""));
        pages[1] = pageEntry;
        pageEntry = new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), uriInput, 0, StringTable.Decoder.decode(""));
        pageEntry.concat(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""));
        pages[2] = pageEntry;
        pages[3] = new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), uriPulseYinYang, 0, StringTable.Decoder.decode(""));
        pages[4] = new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), uriDefault, 1, StringTable.Decoder.decode(""));
        pages[5] = new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), uriDefault, 1, StringTable.Decoder.decode(""));
        pages[6] = new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), uriDefault, 1, StringTable.Decoder.decode(""));
        pages[7] = new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), uriPulseWeight, 1, StringTable.Decoder.decode(""));
        pages[8] = new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), uriDefault, 1, StringTable.Decoder.decode(""));
        pages[9] = new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), uriFive, 1, StringTable.Decoder.decode(""));
        pages[10] = new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), uriFour, 1, StringTable.Decoder.decode(""));
        PAGES = pages;
        SECONDARY_ENTRIES = new PageEntry[]{new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), null, 0, StringTable.Decoder.decode("")), new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), null, 0, StringTable.Decoder.decode("")), new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), null, 0, StringTable.Decoder.decode("")), new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), null, 0, StringTable.Decoder.decode("")), new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), null, 0, StringTable.Decoder.decode("")), new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), null, 0, StringTable.Decoder.decode(""))};
    }

    public PageEntry(String packageName, String className, Uri contentUri, int kind, String description) {
        this.className = className;
        this.contentUri = contentUri;
        this.packageName = packageName;
        this.kind = kind;
        this.description = description;
    }

    public static PageEntry[] getPages() {
        return PAGES;
    }

    public static PageEntry[] getSecondaryEntries() {
        return SECONDARY_ENTRIES;
    }

    public static String[] getAllNames() {
        String[] names = getNames();
        String[] secondary = new String[6];
        for (int i = 0; i < 6; i++) {
            secondary[i] = SECONDARY_ENTRIES[i].className;
        }
        String[] all = Arrays.copyOf(names, 11 + 6);
        System.arraycopy(secondary, 0, all, 11, 6);
        return all;
    }

    public static String[] getNames() {
        String[] names = new String[11];
        for (int i = 0; i < 11; i++) {
            names[i] = PAGES[i].className;
        }
        return names;
    }

    public static String[] getAllDescriptions() {
        String[] descriptions = getDescriptions();
        String[] secondary = new String[6];
        for (int i = 0; i < 6; i++) {
            secondary[i] = SECONDARY_ENTRIES[i].description;
        }
        String[] all = Arrays.copyOf(descriptions, 11 + 6);
        System.arraycopy(secondary, 0, all, 11, 6);
        return all;
    }

    private static String concat(String first, String second) {
        return first + StringTable.Decoder.decode("") + second;
    }

    public static String[] getDescriptions() {
        String[] descriptions = new String[11];
        for (int i = 0; i < 11; i++) {
            descriptions[i] = PAGES[i].description;
        }
        return descriptions;
    }
}
