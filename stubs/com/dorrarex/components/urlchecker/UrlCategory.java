// Stand-in for the SDK's URL categories (not in this code base): bit i of a category mask is category i.
package com.dorrarex.components.urlchecker;

import java.util.ArrayList;
import java.util.List;

public final class UrlCategory {
    private UrlCategory() {
    }

    public static int[] getCategoriesArrayByMask(long mask) {
        List<Integer> categories = new ArrayList<>();
        for (int bit = 0; bit < 64; bit++) {
            if ((mask & (1L << bit)) != 0) {
                categories.add(bit);
            }
        }
        int[] result = new int[categories.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = categories.get(i);
        }
        return result;
    }
}
