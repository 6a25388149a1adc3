package solmevel.com.photoeditor.ui.text;

import solmevel.com.photoeditor.fragment.BaseFragment;

public class TextFragmentBase extends BaseFragment {

    /**
     * Starts null. The TextSettingFragment subclass uses its own settingListener field instead.
     */
    protected TextListener listener = null;

    @Override
    public void onReady() {
    }

    public interface TextListener {

        void onKeyboardShown();

        void onTextSelected(int type);

        void onKeyboardHidden();

        void onTextConfirmed();
    }

}
