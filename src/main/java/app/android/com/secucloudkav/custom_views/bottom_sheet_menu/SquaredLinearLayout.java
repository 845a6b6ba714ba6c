/*
 * A RelativeLayout that measures its height against the same constraint as its width. When the
 * width spec is exact, the height matches it, so the layout comes out square.
 */
package app.android.com.secucloudkav.custom_views.bottom_sheet_menu;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquaredLinearLayout extends RelativeLayout {
    public SquaredLinearLayout(Context context) {
        super(context);
    }

    public SquaredLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquaredLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SquaredLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed in both positions, so the parent's height constraint is
        // ignored. For example, an EXACTLY 300px width spec also becomes an EXACTLY 300px height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
