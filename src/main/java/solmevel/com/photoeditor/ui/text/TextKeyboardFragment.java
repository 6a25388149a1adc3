/*
 * Inflates the text keyboard layout and adds no behaviour of its own; its inherited listener stays
 * null because nothing here assigns it.
 */
package solmevel.com.photoeditor.ui.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.DevAp.photoeditor.R;

public class TextKeyboardFragment extends TextFragmentBase {

    private static final String TAG = TextKeyboardFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.text_keyboard_fragment, container, false);
    }

}
