/*
 * Base screen for informational pages showing a title, the app version, a body and a bottom line
 * inside a toolbar with an up arrow. onCreateView inflates the shared layout and fills each text
 * from the abstract hooks, so every subclass supplies only its texts and resource ids. The toolbar
 * becomes the activity's support action bar, and its navigation tap closes the fragment.
 */
package app.android.com.secucloudkav.custom_views;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.android.com.secucloudkav.BuildConfig;
import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.scanning.BaseFragment;

public abstract class FragmentInfo extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_info, container, false);


        ((TextView) v.findViewById(R.id.tv_title)).setText(getTitleRes());
        // Appends the build's version name directly to the localized label, so the label must
        // carry any separator itself.
        String s = getString(R.string.txt_tv_version_app) + BuildConfig.VERSION_NAME;
        ((TextView) v.findViewById(R.id.tv_subtitle)).setText(s);
        ((TextView) v.findViewById(R.id.tv_content)).setText(getContent());
        ((TextView) v.findViewById(R.id.tv_bottom)).setText(getBottomRes());

        prepareToolbar(v);

        return v;
    }

    private void prepareToolbar(View v) {
        Toolbar toolbar = v.findViewById(R.id.toolbar);
        // The title is set before the activity checks, so it shows even if the toolbar cannot
        // become the action bar.
        toolbar.setTitle(getToolbarTitleRes());

        // Assumes the host is an AppCompatActivity; a null activity skips the action bar setup and
        // the back handler.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity == null) {
            return;
        }
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });
    }

    @Override
    protected boolean isOptionMenuEnabled() {
        return false;
    }

    protected abstract String getContent();

    protected abstract int getTitleRes();

    protected abstract int getBottomRes();

    protected abstract int getToolbarTitleRes();
}
