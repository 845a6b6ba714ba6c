/*
 * Privacy policy page built on FragmentInfo, reading its body from a text asset and its title,
 * date line and toolbar title from string resources.
 */
package app.android.com.secucloudkav.custom_views;

import android.os.Bundle;

import app.android.com.secucloudkav.R;

import com.android.velsario.core.tmp_utils.FileUtils;

public class FragmentPrivacyPolicy extends FragmentInfo {

    public static FragmentPrivacyPolicy newInstance() {
        Bundle args = new Bundle();
        FragmentPrivacyPolicy fragment = new FragmentPrivacyPolicy();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getContent() {
        // The asset is read again each time the view is created.
        return FileUtils.readTextAsset(getActivity(), "privacy_policy.txt");
    }

    @Override
    protected int getTitleRes() {
        return R.string.full_app_name;
    }

    @Override
    protected int getBottomRes() {
        return R.string.date_of_policy_change;
    }

    @Override
    protected int getToolbarTitleRes(){
        return R.string.title_privacy_policy;
    }
}
