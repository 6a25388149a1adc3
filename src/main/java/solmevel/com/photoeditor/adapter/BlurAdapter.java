package solmevel.com.photoeditor.adapter;

import android.app.Activity;

import solmevel.com.photoeditor.custom.view.ShapeView;
import solmevel.com.photoeditor.util.ScreenUtils;

import java.util.List;

/**
 * The blur shapes, given by their numbers.
 */
public class BlurAdapter extends ItemAdapter {

    public interface Listener {
        void onFilterSelected(int position);
    }

    private Listener listener;

    public BlurAdapter(Activity activity, List<Integer> shapes) {
        super(activity);
        for (int shape : shapes) {
            addIcon(ShapeView.thumbnail(shape, ScreenUtils.dpToPx(activity, 40)));
        }
    }

    public BlurAdapter setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Refreshes the item losing the highlight; the listener refreshes the new one.
     */
    @Override
    protected void onItemClick(int position) {
        notifyItemChanged(selected);
        selected = position;
        listener.onFilterSelected(position);
    }
}
