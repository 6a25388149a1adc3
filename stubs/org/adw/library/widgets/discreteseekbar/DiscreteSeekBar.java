/*
 * Replacement for the discrete-seekbar library, which no registry here serves: a seek bar over a
 * min..max range with the members this project calls. It reports every change, by the user or by
 * code, to its OnProgressChangeListener.
 */
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class DiscreteSeekBar extends FrameLayout {

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    /**
     * A plain platform SeekBar does all the drawing and touch handling, so unlike the library's
     * bar this stub shows no floating bubble with the current value while the thumb is dragged.
     */
    private final SeekBar bar;
    private int min = 0;
    private int max = 100;
    private OnProgressChangeListener listener;

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar = new SeekBar(context);
        bar.setMax(max - min);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(DiscreteSeekBar.this, progress + min, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(DiscreteSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(DiscreteSeekBar.this);
                }
            }
        });
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setMin(int min) {
        int value = getProgress();
        this.min = min;
        bar.setMax(Math.max(0, max - min));
        setProgress(value);
    }

    public void setMax(int max) {
        int value = getProgress();
        this.max = max;
        bar.setMax(Math.max(0, max - min));
        setProgress(value);
    }

    /**
     * A value outside min..max is moved to the nearest end.
     */
    public void setProgress(int value) {
        bar.setProgress(Math.max(min, Math.min(max, value)) - min);
    }

    public int getProgress() {
        return bar.getProgress() + min;
    }
}
