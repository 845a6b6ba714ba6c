/*
 * Header row for a collapsible list that shows a title, a caption, a numeric count and an arrow
 * button. The arrow switches between collapsed and expanded, and the header starts collapsed. Each
 * press, and each call to setCaptionAndProcessInitialState, swaps the arrow drawable and reports
 * the current state to the registered callback. That is how the owner opens or closes the matching
 * list. A callback registered after those calls hears nothing until the next press or
 * initial-state call.
 */
package app.android.com.secucloudkav.custom_views.quarantine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.com.secucloudkav.R;

public class ListHeaderView extends RelativeLayout implements View.OnClickListener
{
    public interface HeaderViewExpandCollapseCallback
    {
        void onCollapsedState();
        void onExpandedState();
    }

    private TextView    tvHeaderCaption;
    private TextView    tvValue;
    private TextView    tvHeader;
    private ImageButton btnCollapseExpandArrow;

    private int amount;

    /**
     * Starts true, so a freshly inflated header shows the expand arrow and reports collapsed
     * first.
     */
    private boolean isCollapsedStateActive = true;

    private HeaderViewExpandCollapseCallback callback;

    public ListHeaderView(Context context)
    {
        super(context);

        provideInflation(context);
    }

    public ListHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        provideInflation(context);
    }

    /**
     * Inflating with this view as root attaches the layout directly to the header, so the views
     * found below are its children. Runs from both constructors, while the callback is still null,
     * so the final processCurrentState only sets the arrow.
     */
    private void provideInflation(Context context)
    {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.layout_list_header, this);

        this.tvHeaderCaption = (TextView) v.findViewById(R.id.tvInfoValue);
        this.tvValue = (TextView) v.findViewById(R.id.tvValue);
        this.tvHeader = (TextView) v.findViewById(R.id.tvHeader);

        this.btnCollapseExpandArrow = (ImageButton) v.findViewById(R.id.btnArrow);
        this.btnCollapseExpandArrow.setOnClickListener(this);

        processCurrentState();
    }

    private void processArrowDrawableSetting()
    {
        if (null != this.btnCollapseExpandArrow)
        {
            // The collapsed state shows ic_expand and the expanded state shows ic_collapse.
            int nImgRes = isCollapsedStateActive ? R.drawable.ic_expand : R.drawable.ic_collapse;

            btnCollapseExpandArrow.setBackgroundResource(nImgRes);
        }
    }

    /**
     * Fills the title, caption and count, then reapplies the current state, which notifies any
     * callback that is already registered.
     */
    public void setCaptionAndProcessInitialState(int titleStringID,
                                  String outString,
                                  int amount)
    {
        final String title = getContext().getString(titleStringID);

        tvHeader.setText(title);

        setCaption(outString);

        setAmount(amount);

        processCurrentState();
    }

    /**
     * Stores the count and shows it as decimal text, so 3 is displayed as "3".
     */
    public void setAmount(int amount)
    {
        this.amount = amount;

        tvValue.setText(Integer.toString(amount));

    }

    public void setCaption(@NonNull String outStr)
    {
        if (null != this.tvHeaderCaption)
            this.tvHeaderCaption.setText(outStr);
    }

    @Override
    public void onClick(final View v)
    {
        if (v.getId() == R.id.btnArrow)
        {
            processArrowPressAction();
        }
    }

    /**
     * The flag is flipped before processCurrentState, so the callback hears the new state. For
     * example, the first press on a collapsed header calls onExpandedState.
     */
    private void processArrowPressAction()
    {
        isCollapsedStateActive = !isCollapsedStateActive;

        processCurrentState();
    }

    private void processCurrentState()
    {
        // The drawable is updated before the callback, so the arrow already matches when the owner
        // reacts.
        processArrowDrawableSetting();

        processNotifying();
    }

    private void processNotifying()
    {
        if (null != callback)
        {
            if (isCollapsedStateActive)
            {
                callback.onCollapsedState();
            }
            else
            {
                callback.onExpandedState();
            }
        }
    }

    public void setExpandCollapseListener(HeaderViewExpandCollapseCallback callback)
    {
        this.callback = callback;
    }
}
