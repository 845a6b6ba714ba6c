/*
 * Static helpers that run support-library fragment transactions on an activity's fragment manager:
 * replacing the fragment in a container or in the activity's root content view, with or without a
 * back-stack entry, removing one, adding a tagged fragment at most once, recreating a fragment
 * from its saved state, and emptying the back stack. Each method builds and commits its own
 * transaction, and commit is asynchronous, so a change takes effect only when the manager runs its
 * pending work.
 */
package app.android.com.secucloudkav.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import app.android.com.secucloudkav.R;

public class FragmentsHelper {

    public static void changeFragment(int container, Fragment fragment,
                                      FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(container, fragment);
        // A nameless back-stack entry lets the Back button undo the replace and bring back the
        // previous fragment.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, boolean isUp) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The same slide-up animations serve entering, exiting and both pop directions, so going
        // back slides the same way as going forward.
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up, R.anim.slide_in_up, R.anim.slide_out_up);
        // android.R.id.content is the activity's root content view, so the new fragment fills the
        // whole layout rather than one container.
        fragmentTransaction.replace(android.R.id.content, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.replace(android.R.id.content, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public static void changeFragmentWithTagAndBackStack(int container, Fragment fragment,
                                                         String tag, FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The tag lets findFragmentByTag locate this fragment later, as addFragmentOnlyOnce does.
        fragmentTransaction.replace(container, fragment, tag);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public static void changeFragmentWithoutBackStack(int container, Fragment fragment, FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Without addToBackStack the replaced fragment is destroyed and Back does not return to
        // it.
        fragmentTransaction.replace(container, fragment);
        fragmentTransaction.commit();
    }

    public static void removeFragment(Fragment fragment, FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
    }

    public static void addFragmentOnlyOnce(FragmentManager fragmentManager, Fragment fragment, String tag) {
        // Running pending transactions first makes an add committed just before visible to
        // findFragmentByTag; otherwise two quick calls with the same tag could both add.
        fragmentManager.executePendingTransactions();
        if (fragmentManager.findFragmentByTag(tag) == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Added without a container, so the fragment gets no place in the layout and is found
            // only by its tag.
            fragmentTransaction.add(fragment, tag);
            fragmentTransaction.commit();
        }
    }

    public static Fragment recreateFragment(Fragment f, FragmentActivity fragmentActivity) {
        try {
            // Saving state works only for a fragment attached to this manager; otherwise the call
            // throws and the catch below rethrows it.
            Fragment.SavedState savedState =
                    fragmentActivity.getSupportFragmentManager().saveFragmentInstanceState(f);

            // Reflection needs a public no-argument constructor; a fragment without one ends in
            // the RuntimeException below.
            Fragment newInstance = f.getClass().newInstance();
            newInstance.setInitialSavedState(savedState);

            return newInstance;
        } catch (Exception e) {
            throw new RuntimeException("Cannot reinstantiate fragment " + f.getClass().getName(), e);
        }
    }

    public static void removeFragmentAndReplace(int container, Fragment fragment, FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(fragment);
        // The state is captured here while the old fragment is still attached, because the removal
        // above is only queued and runs at commit.
        fragment = recreateFragment(fragment, fragmentActivity);
        fragmentTransaction.replace(container, fragment);
        fragmentTransaction.commit();
    }

    @SuppressWarnings("deprecation")
    public static void clearFragmentBackStack(FragmentActivity fragmentActivity) {
        int size = fragmentActivity.getSupportFragmentManager().getBackStackEntryCount();
        // size is read once; popBackStack is asynchronous, so entries and indices stay as they
        // were for the whole loop, and popping the entry at index 0 inclusively already covers
        // every entry above it.
        for (int i = 0; i < size; i++) {
            int backStackId = fragmentActivity.getSupportFragmentManager().getBackStackEntryAt(i).getId();
            fragmentActivity.getSupportFragmentManager().popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
