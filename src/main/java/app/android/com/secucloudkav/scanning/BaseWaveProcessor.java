/*
 * Supplies colour and UI-state integers for the initial, scan, update, finished, failed and
 * warning stages, plus an animation-block flag.
 */
package app.android.com.secucloudkav.scanning;

public interface BaseWaveProcessor {
    int getInitialColour();
    int getScanProgressColour();
    int getUiWhenActionFinish();
    int getUpdateProgressColour();
    int getUiWhenActionFailed();
    int getUiWhenActionWarning();
    boolean isBlockAnimation();

    }
