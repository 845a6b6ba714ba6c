package app.android.com.secucloudkav.sdk_initialization;

import com.android.velsario.core.interactors.sdk_initialization.AppStatus;

/**
 * Implemented by screens that wait on SDK initialization; initComponent receives the resulting
 * status and message.
 */
public interface InitializedComponent {
    void hideProgressDialog();

    void initComponent(AppStatus newStatus, String msg);

    void showProgressDialog();
}
