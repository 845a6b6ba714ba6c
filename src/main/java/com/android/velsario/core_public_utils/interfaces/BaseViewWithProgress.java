/*
 * Lets a view show and hide two separate progress indicators, one general and one for retrieving
 * apps.
 */
package com.android.velsario.core_public_utils.interfaces;

public interface BaseViewWithProgress {
    void showProgress();
    void hideProgress();
    void showAppsRetrievingProgress();
    void hideAppsRetrievingProgress();
}
