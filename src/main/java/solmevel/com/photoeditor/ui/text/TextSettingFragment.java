/*
 * Lets the user style text through a size seek bar, a padding seek bar, a horizontal color strip
 * and a horizontal font strip, forwarding each choice to a TextSettingListener. The fragment
 * registers itself as the listener for all of these widgets and turns their events into
 * settingListener calls, skipping them when no listener was supplied. onViewCreated runs
 * Analytics.prepareTextSettings first, then binds the seek bars, which also finds the font
 * recycler used later by setupFontList.
 */
package solmevel.com.photoeditor.ui.text;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import solmevel.com.photoeditor.adapter.text.ColorAdapter;
import solmevel.com.photoeditor.adapter.text.FontAdapter;
import solmevel.com.photoeditor.listener.TextStyleListener;
import solmevel.com.photoeditor.util.Analytics;
import solmevel.com.photoeditor.util.DebugLog;

import com.DevAp.photoeditor.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class TextSettingFragment extends TextFragmentBase implements TextStyleListener, DiscreteSeekBar.OnProgressChangeListener {

    /**
     * Assigned only in newInstance; each forwarding method checks it for null.
     */
    private TextSettingListener settingListener;
    private RecyclerView colorRecycler = null;
    private ColorAdapter colorAdapter = null;
    private RecyclerView patternRecycler;
    /**
     * Both bars share this fragment as their change listener and are told apart by view id.
     */
    private DiscreteSeekBar sizeSeekBar, paddingSeekBar;

    /**
     * Only the listener is set. No arguments are attached, and settingListener stays null if listener
     * is null.
     */
    public static TextSettingFragment newInstance(TextSettingListener listener) {
        TextSettingFragment fragment = new TextSettingFragment();
        fragment.settingListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.text_setting_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before setupFontList, which reads Analytics.fontList, patternFonts and
        // patternTitles.
        Analytics.prepareTextSettings();

        bindSeekBars();
        setupColorPicker();
        setupFontList();
    }

    private void bindSeekBars() {

        // Found here rather than in setupFontList, so setupFontList must run after this method.
        patternRecycler = (RecyclerView) getView().findViewById(R.id.recycle_view_pattenr);

        sizeSeekBar = (DiscreteSeekBar) getView().findViewById(R.id.sb_size_text);
        paddingSeekBar = (DiscreteSeekBar) getView().findViewById(R.id.sb_padding_text);

        // With the minus-14 offset below, a maximum of 50 covers text sizes up to 64; the default
        // TEXT_SIZE of 22 gives progress 8, and a value such as 22.7 is truncated to 22 first.
        sizeSeekBar.setMax(50);
        // the size bar's progress is the text size minus 14
        sizeSeekBar.setProgress((int) getArguments().getFloat("TEXT_SIZE", 22.0F) - 14);
        paddingSeekBar.setMax(50);
        // Padding maps one to one onto progress, defaults to 0 and is truncated to int.
        paddingSeekBar.setProgress((int) getArguments().getFloat("PADDING_TEXT", 0));

        // The listeners are attached after the initial progress values are set, so those values
        // are not reported as changes.
        sizeSeekBar.setOnProgressChangeListener(this);
        paddingSeekBar.setOnProgressChangeListener(this);

    }

    private void setupColorPicker() {

        int[] colors = getActivity().getResources().getIntArray(R.array.color_picker);
        // Colors come from the color_picker array resource, and clicks come back to this fragment
        // through onColorClick.
        colorAdapter = new ColorAdapter(getActivity(), colors).setListener(this);

        colorRecycler = (RecyclerView) getView().findViewById(R.id.recycle_view);
        colorRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        colorRecycler.setAdapter(colorAdapter);

    }

    private void setupFontList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        patternRecycler.setLayoutManager(layoutManager);

        DebugLog.log("xxxxxxxx " + Analytics.fontList.size());

        // Font clicks come back through onFontClick as a font name.
        FontAdapter fontAdapter = new FontAdapter(getActivity(), Analytics.patternFonts, Analytics.patternTitles).setListener(this);
        patternRecycler.setAdapter(fontAdapter);

    }

    @Override
    public void onFontClick(String fontName) {
        if (settingListener != null) {
            settingListener.onFontSelected(fontName);
        }
    }

    @Override
    public void onColorClick(@ColorInt int color) {

        if (settingListener != null) {
            settingListener.onColorSelected(color);
        }

    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

        switch (seekBar.getId()) {

            case R.id.sb_size_text:
                if (settingListener != null) {
                    // Undoes the offset used in bindSeekBars, so progress 8 becomes size 22.
                    value += 14;
                    settingListener.onTextSizeChanged(value);
                }
                break;

            case R.id.sb_padding_text:
                if (settingListener != null) {
                    // Padding is forwarded as the raw progress, at most 50.
                    settingListener.onPaddingChanged(value);
                }
                break;

        }

    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }

    public interface TextSettingListener {

        void onFontSelected(String fontName);

        void onColorSelected(@ColorInt int color);

        void onTextSizeChanged(int size);

        void onPaddingChanged(int padding);

    }
}
