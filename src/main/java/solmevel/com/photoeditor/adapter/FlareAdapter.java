/*
 * Records the tapped position and passes both the old and the new position to the listener. The
 * adapter itself calls no notify method, so redrawing the highlight is left to the listener.
 */
package solmevel.com.photoeditor.adapter;

import android.app.Activity;

import java.util.List;

import solmevel.com.photoeditor.bitmap.BitmapLoader;

/**
 * The flare groups, each shown by the asset image at its path. None is selected at first.
 */
public class FlareAdapter extends ItemAdapter {

    public interface Listener {
        void onFlareSelected(int lastPosition, int currentPosition);
    }

    private Listener listener;

    public FlareAdapter(Activity activity, List<String> paths) {
        super(activity);
        // -1 matches no position, so no row is highlighted until the first tap; the listener then
        // receives -1 as lastPosition.
        selected = -1;
        for (String path : paths) {
            // Each path is decoded from the assets once, here in the constructor.
            addIcon(BitmapLoader.loadAsset(activity, path));
        }
    }

    public FlareAdapter setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onItemClick(int position) {
        int last = selected;
        selected = position;
        listener.onFlareSelected(last, position);
    }
}
