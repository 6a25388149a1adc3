/*
 * Shows an opacity seek bar for stickers and reports each progress change to an OpacityListener.
 * The bar starts at the shared Analytics.opacity value, with a maximum of 225. The listener is set
 * by newInstance, or taken from the target fragment after recreation. Callers can hide the bar
 * once the view has been created.
 */
package solmevel.com.photoeditor.ui.panel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import solmevel.com.photoeditor.fragment.BaseFragment;
import solmevel.com.photoeditor.util.Analytics;

import com.DevAp.photoeditor.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class OpacityFragment extends BaseFragment implements DiscreteSeekBar.OnProgressChangeListener {

    private OpacityListener listener;
    private LinearLayout opacityBar;
    private DiscreteSeekBar opacitySeekBar;

    public static OpacityFragment newInstance(Bundle args, OpacityListener listener) {
        OpacityFragment fragment = new OpacityFragment();
        fragment.listener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreation drops the field set by newInstance; the target fragment must implement
            // OpacityListener or this cast throws.
            listener = (OpacityListener) getTargetFragment();
        }
    }

    @Override
    public void onReady() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_opacity, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();

    }

    private void bindViews() {

        opacitySeekBar = (DiscreteSeekBar) getView().findViewById(R.id.seekbar_opacity);
        opacityBar = (LinearLayout) getView().findViewById(R.id.bottombar_opacity_sticker);

        opacitySeekBar.setMax(225);
        // The progress is set before the change listener is attached, so this starting value is
        // not reported back.
        opacitySeekBar.setProgress(Analytics.opacity);
        opacitySeekBar.setOnProgressChangeListener(this);

    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

        // fromUser is ignored, so programmatic changes made after binding are forwarded too; with
        // no listener, the change is dropped.
        if (listener != null) {
            listener.onOpacityChanged(value);
        }

    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }

    /**
     * opacityBar is assigned in bindViews, so this needs the view to exist.
     */
    public void hideOpacityBar() {
        opacityBar.setVisibility(View.GONE);
    }

    public interface OpacityListener {
        void onOpacityChanged(int opacity);
    }

}
