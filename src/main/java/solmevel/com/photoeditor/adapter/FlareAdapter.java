package solmevel.com.photoeditor.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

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
        selected = -1;
        for (String path : paths) {
            try (InputStream in = activity.getAssets().open(path)) {
                addIcon(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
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
