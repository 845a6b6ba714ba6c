/*
 * ViewPager whose touch handling can be switched off through setSwipe, with swiping allowed by
 * default.
 */
package app.android.com.secucloudkav.custom_views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoSwipeViewPager extends ViewPager {
    private boolean mIsSwipe = true;

    public NoSwipeViewPager(Context context) {
        super(context);
    }

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipe(boolean isSwipe) {
        mIsSwipe = isSwipe;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With swiping off this returns false without calling super, so the pager neither scrolls
        // nor consumes the touch.
        return mIsSwipe && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting leaves touches to the child views while paging is disabled.
        return mIsSwipe && super.onInterceptTouchEvent(event);
    }
}
