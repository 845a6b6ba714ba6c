/*
 * Measures elapsed wall-clock time from construction to a stop call and reports it in
 * milliseconds, optionally as a log line or toast labeled with a target name. The start is set
 * once in the constructor; each stop call takes a fresh Date and recomputes from that same start,
 * so repeated stops give growing totals.
 */
package app.android.com.secucloudkav.utils;

import android.app.Activity;
import android.content.Context;

import com.android.velsario.core.tmp_utils.LogProcessor;

import java.util.Date;

public class TimeMeter {
    /**
     * Created with the object, which is why startTimer reads the construction moment.
     */
    private Date date = new Date();
    private long startTime;
    private long endTime;
    private long durationInMills;
    private long durationInSeconds;
    private Context context;

    public TimeMeter (Context c) {
        this.context = c;
        startTimer();
    }

    public TimeMeter() {
        startTimer();
    }

    private void startTimer() {
        this.startTime = date.getTime();
    }

    private void stopTimer() {
        date = new Date();
        endTime = date.getTime();
    }

    // shows the duration in a toast in UI thread
    private String stopTimerAndGetDurationTimeInToast(String measureTarget) {
        stopTimer();
        durationInMills = endTime - startTime;
        // Integer division truncates: 1999 ms gives 1 second.
        durationInSeconds = durationInMills / 1000;
        String output = buildOutput(measureTarget);
        if (context != null) {
            // Only the Context constructor allows a toast; the no-argument one leaves context
            // null.
            toastInUiThreadShort(output, context);
        }
        return output;
    }


    public String stopTimerAndPrintLog(String measureTarget) {
        stopTimer();
        durationInMills = endTime - startTime;
        durationInSeconds = durationInMills / 1000;
        String output = buildOutput(measureTarget);
        LogProcessor.log(output);
        return output;
    }

    // only get time taken (in mills)

    public long stopTimerTrack() {
        stopTimer();
        durationInMills = endTime - startTime;
        return durationInMills;
    }

    public long getDurationInMills() {
        return durationInMills;
    }

    /**
     * The context must be an Activity or the cast throws ClassCastException; the toast is posted
     * to that activity's UI thread.
     */
    private static void toastInUiThreadShort(String item,Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.useLongToast(context,item);
            }
        });

    }

    /**
     * Produces the target, two spaces, a dash, two spaces and the millisecond count, for example
     * "scan  -  1250".
     */
    private String buildOutput(String measureTarget) {
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(measureTarget);
        strBuffer.append("  -  ");
        strBuffer.append(durationInMills);
        return strBuffer.toString();
    }
}
