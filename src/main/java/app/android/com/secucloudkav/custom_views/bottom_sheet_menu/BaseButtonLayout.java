/*
 * An abstract button for the bottom-sheet menu that builds itself in its constructor. It stores
 * the size and the MenuItemHolder, inflates the container into itself, finds the icon and caption
 * views, and fills them with the holder's icon resource and awaiting text. Subclasses supply the
 * enabling and disabling behaviour and can change the caption through updateCaption.
 */
package app.android.com.secucloudkav.custom_views.bottom_sheet_menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.custom_views.text_views_custom_fonts.TextViewGrotesk;

public abstract class BaseButtonLayout extends LinearLayout {

    protected ImageView ivIcon;
    protected TextViewGrotesk tvCaption;
    protected int width, height;
    protected MenuItemHolder menuItemHolder;
    protected boolean isActivatedNow = false;

    public BaseButtonLayout(Context context, int width, int height, MenuItemHolder menuItemHolder) {
        super(context);
        this.width = width;
        this.height = height;
        this.menuItemHolder = menuItemHolder;
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated views to this button, so the returned
        // layout is this button itself.
        LinearLayout layout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progress_btn_container, this);
        LinearLayout.LayoutParams params = new LayoutParams(width, height);
        layout.setLayoutParams(params);
        ivIcon = layout.findViewById(R.id.ivProgress);
        tvCaption = layout.findViewById(R.id.tvCaption);
        // Runs after both view lookups, because filling the views needs ivIcon already assigned.
        initViews();
    }

    private void initViews() {
        ivIcon.setBackgroundResource(menuItemHolder.getIconRes());
        updateCaption(menuItemHolder.getTextWhenAwaiting());
    }

    protected abstract void processDisabling();

    protected abstract void processEnabling();

    protected void updateCaption(String caption) {
        if (tvCaption != null)
            tvCaption.setText(caption);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // the button is placed inside a FlowLayout, so its params are FlowLayout's
        FlowLayout.LayoutParams params = (FlowLayout.LayoutParams) getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }
}
