package solmevel.com.photoeditor.custom.view.flares;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Flares that show together; drawn as one flare, it draws each of them.
 */
public class FlareGroup extends Flare {
    private final Flare[] flares;

    public FlareGroup(Flare[] flares) {
        super(null, 0, 0, 0);
        this.flares = flares;
    }

    public Flare[] getFlares() {
        return flares;
    }

    @Override
    public void draw(Canvas canvas, int width, int height, Paint paint) {
        for (Flare flare : flares) {
            flare.draw(canvas, width, height, paint);
        }
    }
}
