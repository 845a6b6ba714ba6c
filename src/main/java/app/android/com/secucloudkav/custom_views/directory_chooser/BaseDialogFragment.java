/*
 * A base class for dialog fragments that keeps at most one instance per dialog class on screen.
 * Each dialog carries a caller-chosen request id and is retained across configuration changes.
 * Results go to the host activity if it implements OnDialogFragmentResultListener.
 */
package app.android.com.secucloudkav.custom_views.directory_chooser;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public abstract class BaseDialogFragment extends DialogFragment {
    private static final String TAG = BaseDialogFragment.class.getSimpleName();
    private int mRequestId;

    protected static void show(FragmentActivity activity,
                               Class<? extends DialogFragment> dialogFragmentClass,
                               Bundle args,
                               int requestId) {

        // The tag is unique per dialog class. For example, a subclass named FooDialog gets
        // "BaseDialogFragment_FooDialog".
        String fragmentTag = String.format("%s_%s", TAG, dialogFragmentClass.getSimpleName());
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment currentFragment = fragmentManager.findFragmentByTag(fragmentTag);

        // Removes any dialog already shown under this tag in the same transaction as the new show,
        // which prevents duplicates.
        if (currentFragment != null) {
            transaction.remove(currentFragment);
        }

        DialogFragment dialogFragment = null;
        try {
            // Reflection needs an accessible no-argument constructor. If instantiation fails, the
            // stack trace is printed and no dialog is shown.
            dialogFragment = dialogFragmentClass.newInstance();
            // Only BaseDialogFragment subclasses receive the request id; other DialogFragment
            // classes are shown without one.
            if (dialogFragment instanceof BaseDialogFragment) {
                ((BaseDialogFragment) dialogFragment).mRequestId = requestId;
            }
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (dialogFragment != null) {
            dialogFragment.setArguments(args);
            dialogFragment.show(transaction, fragmentTag);
        }
    }

    public int getRequestId() {
        return mRequestId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();

        // Clearing the dismiss message stops the retained dialog from sending it when only its
        // view is being torn down.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    protected void setDialogResult(Object result) {
        // If the host activity does not implement the listener, the result is dropped.
        if (getActivity() instanceof OnDialogFragmentResultListener) {
            ((OnDialogFragmentResultListener)getActivity()).onDialogFragmentResult(this, result);
        }
    }

}
