/*
 * A callback the host activity implements to receive dialog results, together with the fragment
 * that sent them.
 */
package app.android.com.secucloudkav.custom_views.directory_chooser;

public interface OnDialogFragmentResultListener {
    void onDialogFragmentResult(BaseDialogFragment fragment, Object result);
}
