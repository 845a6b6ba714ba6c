package app.android.com.secucloudkav.custom_views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.android.com.secucloudkav.R;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

/**
 * Collapsible card with a header image and title, body text, an action button and an ignore
 * button. The view inflates its own layout, starts collapsed and toggles expansion when the header
 * is tapped. XML attributes fill the initial header, content, image and action background. Setters
 * change these later and ignore null listeners, empty header text and a zero drawable id.
 */
public class ExpandableView extends LinearLayout {

    private ImageView ivHeader;
    private TextView tvHeader;
    private TextView tvContent;
    private Button btAction;
    private AppCompatImageButton btIgnore;


    public ExpandableView(Context context) {
        super(context);
        init(context, null);
    }

    public ExpandableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ExpandableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpandableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet){
        // Inflates into this view, so the child lookups that follow search the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.expandable_view, this);
        ivHeader = findViewById(R.id.iv_header);
        tvHeader = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_text);
        btAction = findViewById(R.id.bt_action);
        btIgnore = findViewById(R.id.bt_ignore);

        final ExpandableRelativeLayout expandableLayout = findViewById(R.id.rl_expandable);
        // Every instance starts collapsed, whatever the layout declares.
        expandableLayout.collapse();

        findViewById(R.id.header).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandableLayout.isExpanded()) {
                    expandableLayout.collapse();
                } else {
                    expandableLayout.expand();
                }
            }
        });

        TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet,
                R.styleable.ExpandableView, 0, 0);

        // attribute indices within R.styleable.ExpandableView
        try {
            String header = styledAttributes.getString(R.styleable.ExpandableView_ev_headerText);
            // Set even when the attribute is absent, in which case the text is set to null.
            tvHeader.setText(header);

            String content = styledAttributes.getString(R.styleable.ExpandableView_ev_content);
            if (!TextUtils.isEmpty(content)) {
                tvContent.setText(content);
            }

            Drawable headerImage = styledAttributes.getDrawable(R.styleable.ExpandableView_ev_headerImage);
            if (headerImage != null) {
                ivHeader.setImageDrawable(headerImage);
            }

            Drawable actionDrawable = styledAttributes.getDrawable(R.styleable.ExpandableView_ev_actionDrawable);

            // Applied without a null check, so a missing attribute leaves the action button with
            // no background.
            btAction.setBackground(actionDrawable);
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            styledAttributes.recycle();
        }
    }

    public void setHeaderDrawable(int id) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), id);
        if (drawable != null) {
            ivHeader.setImageDrawable(drawable);
        }
    }

    public void setHeader(String text) {
        // An empty or null string is ignored and the previous header stays.
        if (!TextUtils.isEmpty(text)) {
            tvHeader.setText(text);
        }
    }

    public void setContent(@StringRes int strId) {
        this.tvContent.setText(strId);
    }

    public void setButtonVisible(boolean visible) {
        btAction.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setButtonClickListener(View.OnClickListener onClickListener) {
        // A null listener is ignored, so an existing listener cannot be cleared through this
        // method.
        if (onClickListener != null) {
            this.btAction.setOnClickListener(onClickListener);
        }
    }

    public void setButtonDrawable(@DrawableRes int drawable) {
        // A zero id means no drawable and leaves the current background unchanged.
        if (drawable == 0) {
            return;
        }
        Drawable one = ContextCompat.getDrawable(getContext(), drawable);
        if (one != null) {
            btAction.setBackground(one);
        }
    }

    public void setIgnoreButtonVisible(boolean visible) {
        btIgnore.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIgnoreButtonClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            this.btIgnore.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        findViewById(R.id.header).setEnabled(enabled);
        // Disabling turns the texts gray, but enabling again does not restore their earlier
        // colors.
        if (!enabled) {
            int color = ContextCompat.getColor(getContext(), android.R.color.darker_gray);
            tvHeader.setTextColor(color);
            tvContent.setTextColor(color);
        }
    }

    public void setExpanded(final boolean expanded) {
        final ExpandableRelativeLayout expandableLayout = findViewById(R.id.rl_expandable);
        // The change runs 500 ms later on the calling thread's looper, so a call made during
        // layout setup takes effect after the view has been shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (expanded) {
                    expandableLayout.expand();
                } else {
                    expandableLayout.collapse();
                }
            }
        }, 500);
    }

    public void setIgnoreButtonDrawable(@DrawableRes int drawable) {
        // Passed straight through; a zero id removes the background, unlike setButtonDrawable.
        this.btIgnore.setBackgroundResource(drawable);
    }
}
