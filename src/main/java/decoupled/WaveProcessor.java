package decoupled;

import android.graphics.Color;

import app.android.com.secucloudkav.scanning.BaseWaveProcessor;

import com.codevog.android.waterprogressindicator.WaveProgress;

/**
 * The wave's colours for each stage: gray while idle or busy, then green, red or orange for the
 * outcome, with the fill animated.
 */
public class WaveProcessor implements BaseWaveProcessor {

    @Override
    public int getInitialColour() {
        return WaveProgress.S_INTERNAL_COLOR_GRAY;
    }

    @Override
    public int getScanProgressColour() {
        return WaveProgress.S_PROGRESS_COLOR_BLUE;
    }

    @Override
    public int getUiWhenActionFinish() {
        return Color.rgb(0x4C, 0xAF, 0x50);
    }

    @Override
    public int getUpdateProgressColour() {
        return WaveProgress.S_INTERNAL_COLOR_GRAY;
    }

    @Override
    public int getUiWhenActionFailed() {
        return Color.rgb(0xE5, 0x39, 0x35);
    }

    @Override
    public int getUiWhenActionWarning() {
        return Color.rgb(0xFB, 0x8C, 0x00);
    }

    @Override
    public boolean isBlockAnimation() {
        return false;
    }
}
