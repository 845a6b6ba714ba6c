// Stand-in for com.github.aakira.expandablelayout.ExpandableLinearLayout (aakira expandable-layout,
// not served here): a LinearLayout that shows its content when expanded and hides it when collapsed.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout {

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void expand() {
        setVisibility(VISIBLE);
    }

    public void collapse() {
        setVisibility(GONE);
    }

    /** Measures the content again after it changed. */
    public void initLayout() {
        requestLayout();
    }
}
