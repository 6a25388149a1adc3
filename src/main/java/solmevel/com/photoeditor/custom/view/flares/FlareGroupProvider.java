package solmevel.com.photoeditor.custom.view.flares;

import android.content.Context;

import java.io.IOException;

import solmevel.com.photoeditor.bitmap.BitmapLoader;

/**
 * The flare groups shipped in assets/flares/1, 2, ...: a group's images lie on the diagonal from
 * a light source at the top left, the first one a wide glow there, the others smaller after it.
 */
public class FlareGroupProvider {
    public static final int COUNT = 3;

    private final Context context;

    public FlareGroupProvider(Context context) {
        this.context = context;
    }

    public int getCount() {
        return COUNT;
    }

    /**
     * The group at position i, from 0.
     */
    public Flare get(int i) {
        String folder = "flares/" + (i + 1);
        try {
            String[] names = context.getAssets().list(folder);
            Flare[] flares = new Flare[names.length];
            for (int k = 0; k < names.length; k++) {
                float at = 0.25f + 0.6f * k / Math.max(1, names.length - 1);
                flares[k] = new Flare(BitmapLoader.loadAsset(context, folder + "/" + names[k]), at, at, k == 0 ? 0.5f : 0.2f);
            }
            return new FlareGroup(flares);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
