package app.android.com.secucloudkav.custom_views.text_views_custom_fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view in the app's Grotesk font (assets/fonts/Grotesk.ttf).
 */
public class TextViewGrotesk extends AppCompatTextView {

    private static final String FONT_ASSET = "fonts/Grotesk.ttf";
    private static Typeface grotesk;

    public TextViewGrotesk(Context context) {
        super(context);
        applyFont(context);
    }

    public TextViewGrotesk(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public TextViewGrotesk(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    private void applyFont(Context context) {
        if (grotesk == null) {
            grotesk = Typeface.createFromAsset(context.getAssets(), FONT_ASSET);
        }
        setTypeface(grotesk);
    }
}
