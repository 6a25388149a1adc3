package solmevel.com.photoeditor.fragment.text;

import solmevel.com.photoeditor.ui.text.TextFragmentBase;

/**
 * The text panel under the editor: its keyboard and settings parts.
 */
public class StickerFragment extends TextFragmentBase {
}
