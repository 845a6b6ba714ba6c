// Stand-in for com.codevog.android.waterprogressindicator.Callback (codevog waterprogressindicator,
// not served here): called by WaveProgress once a new colour has been applied.
package com.codevog.android.waterprogressindicator;

public interface Callback {
    void callback();
}
