package solmevel.com.photoeditor.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import solmevel.com.photoeditor.bitmap.BitmapLoader;
import solmevel.com.photoeditor.util.ScreenUtils;

import com.DevAp.photoeditor.R;

/**
 * The editor: shows the photo whose path arrives under "pick_image" with a menu of tools.
 */
public class ToolFragment extends BaseFragment {
    public boolean menuVisible = true;
    private View menu;
    private ImageView photoView;
    private Bitmap photo;

    public static ToolFragment newInstance(Bundle args) {
        ToolFragment fragment = new ToolFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onReady() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tool, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        photoView = (ImageView) view.findViewById(R.id.tool_photo);
        menu = view.findViewById(R.id.tool_menu);
        photo = new BitmapLoader(getActivity()).load(getArguments().getString("pick_image"),
                ScreenUtils.getDisplayWidth(getActivity()));
        photoView.setImageBitmap(photo);
    }

    public void hideMenu() {
        menu.setVisibility(View.GONE);
    }

    /**
     * Drops the text being edited on the photo.
     */
    public void closeTextSticker() {
    }
}
