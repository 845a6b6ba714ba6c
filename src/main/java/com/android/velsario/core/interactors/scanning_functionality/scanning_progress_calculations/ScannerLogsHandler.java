package com.android.velsario.core.interactors.scanning_functionality.scanning_progress_calculations;

/**
 * Turns scanner log labels into a whole-number percentage of files scanned and reports each change
 * through PercentCallback.
 */
public class ScannerLogsHandler {
    public static final int SIMPLE_FILE_WEIGHT = 1;
    public static final String PRE_APK = ".apk";

    private String previous = null;
    private int numberOfOccurrencesForUnknownAPK = 0;
    private int numberOfProgressLabels = 0;
    private boolean isUnknownApkProcessedNow = false;
    private PercentCallback callback;
    private double percentPerFile;
    private int currentPercent;

    public ScannerLogsHandler(int filesAmount, PercentCallback callback) {
        this.callback = callback;
        double total = 100;
        // Each progress label is worth 100 / filesAmount percent. For example, 8 files give 12.5
        // per label.
        percentPerFile = total / filesAmount;
    }

    private void calculateCurrentPercent() {
        // The fraction is truncated. With 8 files, 3 labels give (int) 37.5 = 37.
        int calculation = (int) (percentPerFile * numberOfProgressLabels);
        // The callback fires only when the whole-number percent changes, not on every label.
        if (calculation != currentPercent) {
            currentPercent = calculation;
            callback.notifyAboutPercentChange(currentPercent);
        }
    }

    public void analyze(String logLabel) {
        // This runs before the current label is counted. The flag clears only when the label
        // differs from a previous .apk label, so a new .apk right after another advances progress.
        if (previous != null && !logLabel.equals(previous) && isUnknownApkProcessedNow && previous.endsWith(PRE_APK)) {
            //means this is other file, need to approve apk from Unknown
            processSavingOfApkWeight();
        }

        if (logLabel.endsWith(PRE_APK)) { //it apk
            // getSubFilesAmount always returns SIMPLE_FILE_WEIGHT, so the first .apk label seen
            // while the flag is clear sets the flag and advances progress once.
            if (!isUnknownApkProcessedNow && getSubFilesAmount() == SIMPLE_FILE_WEIGHT) {
                isUnknownApkProcessedNow = true;
                numberOfProgressLabels++;
            }

            // While the flag is set, further .apk labels go into numberOfOccurrencesForUnknownAPK
            // instead of advancing progress.
            if (isUnknownApkProcessedNow) {
                numberOfOccurrencesForUnknownAPK++;
            } else {
                numberOfProgressLabels++;
            }
        } else {
            numberOfProgressLabels++; //it common file
        }

        previous = logLabel;
        calculateCurrentPercent();
    }

    /**
     * Clears any pending .apk state at the end of a scan without sending a percent update.
     */
    public void fireFinishOfScan() {
        if (numberOfOccurrencesForUnknownAPK > 0) {
            processSavingOfApkWeight();
        }
    }

    private void processSavingOfApkWeight() {
        isUnknownApkProcessedNow = false;
        numberOfOccurrencesForUnknownAPK = 0;
    }

    private int getSubFilesAmount() {
        return SIMPLE_FILE_WEIGHT;
    }

    public interface PercentCallback {
        void notifyAboutPercentChange(int percentage);
    }
}
