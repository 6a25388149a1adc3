/*
 * Lists one icon per splash shape, numbered 1 to SHAPE_COUNT and drawn 40 dp square, followed by
 * one text item naming the current style. onItemClick receives a position. The last position flips
 * the style between colour inside and grey inside. Shape positions either report a repeat tap or
 * move the selection. The current style is kept in mode and the selected index in the inherited
 * selected field. The listener is called without a null check, so it must be set before any tap.
 */
package solmevel.com.photoeditor.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import solmevel.com.photoeditor.custom.view.ShapeView;
import solmevel.com.photoeditor.custom.view.splash.SplashShapeView.ShapeStyle;
import solmevel.com.photoeditor.util.ScreenUtils;

import com.DevAp.photoeditor.R;

/**
 * The splash shapes, then an item that flips the style between colour and grey inside the shape.
 */
public class ThumbnailAdapter extends ItemAdapter {

    public interface ThumbnailSelectListener {
        void onThumbnailSelected(int oldIndex, int newIndex);

        void onShapeIndexClick(int index);

        void onStyleModeChanged(ShapeStyle style);
    }

    private ShapeStyle mode;
    private ThumbnailSelectListener listener;

    public ThumbnailAdapter(Activity activity, ShapeStyle mode) {
        super(activity);
        this.mode = mode;
        // Shape numbers start at 1, so the icon at position p shows shape p + 1.
        for (int shape = 1; shape <= ShapeView.SHAPE_COUNT; shape++) {
            addIcon(ShapeView.thumbnail(shape, ScreenUtils.dpToPx(activity, 40)));
        }
    }

    public ThumbnailAdapter setListener(ThumbnailSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getItemCount() {
        // One more than the icons, for the trailing style item; with 6 shapes the style item sits
        // at position 6.
        return icons.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Shape rows get empty text, since a reused view could still hold the style label; the
        // style row names the current mode.
        super.onBindViewHolder(holder, position);
        ((TextView) holder.itemView).setText(position < icons.size() ? ""
                : activity.getString(mode == ShapeStyle.COLOR_INSIDE ? R.string.splash_color : R.string.splash_gray));
    }

    /**
     * A tap on the selected shape reports it again through onShapeIndexClick; the style item
     * flips the style.
     */
    @Override
    protected void onItemClick(int position) {
        if (position == icons.size()) {
            mode = mode == ShapeStyle.COLOR_INSIDE ? ShapeStyle.GRAY_INSIDE : ShapeStyle.COLOR_INSIDE;
            // Rebinding the style row makes its label follow the new mode.
            notifyItemChanged(position);
            listener.onStyleModeChanged(mode);
        } else if (position == selected) {
            listener.onShapeIndexClick(position);
        } else {
            // The old index is kept so the listener gets both the previous and the new selection.
            int old = selected;
            selected = position;
            listener.onThumbnailSelected(old, position);
        }
    }
}
