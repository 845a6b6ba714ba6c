package app.android.com.secucloudkav.custom_views.text_views_custom_fonts;

import android.os.Bundle;

import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.custom_views.FragmentInfo;

/**
 * The "About" page of the main menu; FragmentInfo adds the version line.
 */
public class FragmentAbout extends FragmentInfo {

    public static FragmentAbout newInstance() {
        FragmentAbout fragment = new FragmentAbout();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected String getContent() {
        return getString(R.string.about_content);
    }

    @Override
    protected int getTitleRes() {
        return R.string.full_app_name;
    }

    @Override
    protected int getBottomRes() {
        return R.string.about_bottom;
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.title_about;
    }
}
