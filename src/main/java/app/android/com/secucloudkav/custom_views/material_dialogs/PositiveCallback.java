/*
 * A listener interface with one no-argument onPositive method.
 */
package app.android.com.secucloudkav.custom_views.material_dialogs;

public interface PositiveCallback {
    void onPositive();
}
