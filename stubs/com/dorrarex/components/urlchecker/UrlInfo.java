// Stand-in for the SDK's URL check result (not in this code base): verdict 0 unknown, 1 clean, 2 dangerous, other
// values categorized; the categories as a bit mask and, from the extended check, as a list.
package com.dorrarex.components.urlchecker;

import java.util.List;

public class UrlInfo {
    public int mVerdict;
    public long mCategories;
    public List<UrlCategoryExt> mCategoriesExt;
}
