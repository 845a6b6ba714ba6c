package app.android.com.secucloudkav.scanning;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Menu;

import app.android.com.secucloudkav.custom_views.main_activity.ScanningActivity;

/**
 * Base of the main screen and of the pages shown over it. A page without its own options menu
 * hides the main screen's items while it is shown.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract boolean isOptionMenuEnabled();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (!isOptionMenuEnabled()) {
            menu.clear();
        }
    }

    protected void closeFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.popBackStack();
        }
    }

    protected ScanningActivity getScanningActivity() {
        return (ScanningActivity) getActivity();
    }
}
