/*
 * Supplies a GridView with one ImageView per asset path in the given list. Each time a cell is
 * bound, its image is decoded again from the assets through BitmapLoader. A click hands the cell's
 * asset path to the picker listener, if one is set. Cells are reused through convertView, so each
 * bind replaces both the bitmap and the click handler.
 */
package solmevel.com.photoeditor.adapter.sticker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import solmevel.com.photoeditor.bitmap.BitmapLoader;

import com.DevAp.photoeditor.R;

import java.util.ArrayList;

/**
 * The stickers of one pack for a GridView, each shown from its asset path.
 */
public class IconAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<String> icons;
    private IconPickerListener listener;

    public IconAdapter(Activity activity, ArrayList<String> icons) {
        this.activity = activity;
        this.icons = icons;
    }

    public IconAdapter setListener(IconPickerListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when the grid offers one; otherwise inflates item_icon, whose
        // root must be an ImageView for the cast.
        ImageView view = (ImageView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_icon, parent, false));
        // loadAsset returns null when the asset can't be read, which leaves the cell without a
        // picture.
        view.setImageBitmap(BitmapLoader.loadAsset(activity, icons.get(position)));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the path itself, not the position.
                    listener.onIconPicked(icons.get(position));
                }
            }
        });
        return view;
    }

    public interface IconPickerListener {
        void onIconPicked(String assetPath);
    }
}
