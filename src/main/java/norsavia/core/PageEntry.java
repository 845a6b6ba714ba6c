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
    public static final Uri HISTORY_URI = Uri.parse("content://browser/history");
    public static final Uri SEARCHES_URI = Uri.parse("content://browser/searches");
    private static final PageEntry[] PAGES;
    private static final PageEntry[] SIX_ENTRIES;
    public final String className;
    public final int kind;
    public final String packageName;
    public final Uri contentUri;
    public final String description;

    static {
        PageEntry[] r0 = new PageEntry[11];
        // The concatenated strings below are computed but not used.
        PageEntry pageEntry = new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), uriOne, 0, StringTable.Decoder.decode(""));
        pageEntry.concat(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""));
        r0[0] = pageEntry;
        pageEntry = new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), uriVolume1, 0, StringTable.Decoder.decode(""));
        pageEntry.concat(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""));
        r0[1] = pageEntry;
        pageEntry = new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), uriInput, 0, StringTable.Decoder.decode(""));
        pageEntry.concat(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""));
        r0[2] = pageEntry;
        r0[3] = new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), uriPulseYinYang, 0, StringTable.Decoder.decode(""));
        r0[4] = new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), uriDefault, 1, StringTable.Decoder.decode(""));
        r0[5] = new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), uriDefault, 1, StringTable.Decoder.decode(""));
        r0[6] = new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), uriDefault, 1, StringTable.Decoder.decode(""));
        r0[7] = new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), uriPulseWeight, 1, StringTable.Decoder.decode(""));
        r0[8] = new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), uriDefault, 1, StringTable.Decoder.decode(""));
        r0[9] = new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), uriFive, 1, StringTable.Decoder.decode(""));
        r0[10] = new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), uriFour, 1, StringTable.Decoder.decode(""));
        PAGES = r0;
        SIX_ENTRIES = new PageEntry[]{new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), null, 0, StringTable.Decoder.decode("")), new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), null, 0, StringTable.Decoder.decode("")), new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), null, 0, StringTable.Decoder.decode("")), new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), null, 0, StringTable.Decoder.decode("")), new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), null, 0, StringTable.Decoder.decode("")), new PageEntry(StringTable.Decoder.decode(""), StringTable.Decoder.decode(""), null, 0, StringTable.Decoder.decode(""))};
    }

    public PageEntry(String str, String str2, Uri uri, int i, String str3) {
        this.className = str2;
        this.contentUri = uri;
        this.packageName = str;
        this.kind = i;
        this.description = str3;
    }

    public static PageEntry[] getPages() {
        return PAGES;
    }

    public static PageEntry[] getSixEntries() {
        return SIX_ENTRIES;
    }

    public static String[] getAllNames() {
        String[] names = getNames();
        String[] strArr = new String[6];
        for (int i = 0; i < 6; i++) {
            strArr[i] = SIX_ENTRIES[i].className;
        }
        String[] copyOf = Arrays.copyOf(names, 11 + 6);
        System.arraycopy(strArr, 0, copyOf, 11, 6);
        return copyOf;
    }

    public static String[] getNames() {
        String[] strArr = new String[11];
        for (int i = 0; i < 11; i++) {
            strArr[i] = PAGES[i].className;
        }
        return strArr;
    }

    public static String[] getAllDescriptions() {
        String[] descriptions = getDescriptions();
        String[] strArr = new String[6];
        for (int i = 0; i < 6; i++) {
            strArr[i] = SIX_ENTRIES[i].description;
        }
        String[] copyOf = Arrays.copyOf(descriptions, 11 + 6);
        System.arraycopy(strArr, 0, copyOf, 11, 6);
        return copyOf;
    }

    private static String concat(String str, String str2) {
        return str + StringTable.Decoder.decode("") + str2;
    }

    public static String[] getDescriptions() {
        String[] strArr = new String[11];
        for (int i = 0; i < 11; i++) {
            strArr[i] = PAGES[i].description;
        }
        return strArr;
    }
}
