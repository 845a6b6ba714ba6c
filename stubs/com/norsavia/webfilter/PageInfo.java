// Stand-in for the SDK's page check result (not in this code base).
package com.norsavia.webfilter;

import com.dorrarex.components.urlchecker.UrlCategoryExt;

import java.util.List;

public class PageInfo {
    public int mVerdict;
    public int[] mCategories;
    public List<UrlCategoryExt> mCategoryExt;
}
