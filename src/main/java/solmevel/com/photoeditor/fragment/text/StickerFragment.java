/*
 * newInstance keeps both listeners and the starting size and padding in fields. onCreate restores
 * them after the system recreates the fragment, the listeners from the target and the numbers from
 * the saved state. Each tab tap builds a new part in the child fragment manager. The settings part
 * is handed the current size and padding in its arguments, under the same keys the state uses.
 */
package solmevel.com.photoeditor.fragment.text;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import solmevel.com.photoeditor.ui.text.TextFragmentBase;
import solmevel.com.photoeditor.ui.text.TextKeyboardFragment;
import solmevel.com.photoeditor.ui.text.TextSettingFragment;

import com.DevAp.photoeditor.R;

/**
 * The text panel under the editor. Its two parts, the keyboard and the text settings, take turns
 * in text_part; the tabs and the done button are reported to the editor through TextListener.
 * The settings part's changes pass through here on their way to the editor, so that the part
 * opens on the text's current size and padding each time.
 */
public class StickerFragment extends TextFragmentBase implements View.OnClickListener,
        TextSettingFragment.TextSettingListener {
    /**
     * Also passed to onTextSelected, where the editor shows the keyboard only for PART_KEYBOARD.
     */
    public static final int PART_KEYBOARD = 0;
    public static final int PART_SETTINGS = 1;

    private TextSettingFragment.TextSettingListener settingListener;
    private float textSize;
    private float padding;

    public static StickerFragment newInstance(TextListener listener,
                                              TextSettingFragment.TextSettingListener settingListener,
                                              float textSize, float padding) {
        StickerFragment fragment = new StickerFragment();
        // Set only in fields, so they are lost when the system recreates the fragment; onCreate
        // takes them back.
        fragment.listener = listener;
        fragment.settingListener = settingListener;
        fragment.textSize = textSize;
        fragment.padding = padding;
        return fragment;
    }

    /**
     * Recreated by the system, it takes both listeners back from the editor, its target.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The state is non-null only on re-creation. The editor made itself the target in
        // showPanel and implements both listener types.
        if (savedInstanceState != null) {
            listener = (TextListener) getTargetFragment();
            settingListener = (TextSettingFragment.TextSettingListener) getTargetFragment();
            textSize = savedInstanceState.getFloat("TEXT_SIZE");
            padding = savedInstanceState.getFloat("PADDING_TEXT");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat("TEXT_SIZE", textSize);
        outState.putFloat("PADDING_TEXT", padding);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_panel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.text_tab_keyboard).setOnClickListener(this);
        view.findViewById(R.id.text_tab_settings).setOnClickListener(this);
        view.findViewById(R.id.text_done).setOnClickListener(this);
        // Each new view starts on the keyboard part. The listener is not told here, since addText
        // has already shown the keyboard.
        showPart(PART_KEYBOARD);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_tab_keyboard:
                showPart(PART_KEYBOARD);
                listener.onTextSelected(PART_KEYBOARD);
                break;
            case R.id.text_tab_settings:
                showPart(PART_SETTINGS);
                listener.onTextSelected(PART_SETTINGS);
                break;
            case R.id.text_done:
                // The editor draws the text in and pops this panel.
                listener.onTextConfirmed();
                break;
        }
    }

    private void showPart(int part) {
        Fragment fragment;
        if (part == PART_KEYBOARD) {
            fragment = new TextKeyboardFragment();
        } else {
            // The settings part reports to this fragment, which records size and padding before
            // forwarding them.
            fragment = TextSettingFragment.newInstance(this);
            Bundle args = new Bundle();
            args.putFloat("TEXT_SIZE", textSize);
            args.putFloat("PADDING_TEXT", padding);
            fragment.setArguments(args);
        }
        // No back stack here, so Back does not switch between the parts.
        getChildFragmentManager().beginTransaction().replace(R.id.text_part, fragment).commit();
    }

    @Override
    public void onFontSelected(String fontName) {
        settingListener.onFontSelected(fontName);
    }

    @Override
    public void onColorSelected(int color) {
        settingListener.onColorSelected(color);
    }

    @Override
    public void onTextSizeChanged(int size) {
        // Recorded before forwarding so the next settings part opens at this size. Font and colour
        // are not recorded.
        textSize = size;
        settingListener.onTextSizeChanged(size);
    }

    @Override
    public void onPaddingChanged(int padding) {
        this.padding = padding;
        settingListener.onPaddingChanged(padding);
    }
}
