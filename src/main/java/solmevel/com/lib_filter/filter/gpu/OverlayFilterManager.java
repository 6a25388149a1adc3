/*
 * Builds a fixed list of overlay entries when constructed, choosing textures or noise images by
 * kind, and serves them by index to a picker. Each entry pairs an asset path with the blend mode
 * that MixBlendFilter applies.
 */
package solmevel.com.lib_filter.filter.gpu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The overlays of one kind: 6 lists the textures, any other kind (the caller passes 5) the noise
 * images, all under assets/overlay.
 */
public class OverlayFilterManager implements FilterResManager {

    private final List<TextureFilterRes> overlays = new ArrayList<>();

    public OverlayFilterManager(Context context, int kind) {
        // Only 6 is treated specially; every other value, including unknown ones, gets the noise
        // list.
        if (kind == 6) {
            overlays.add(new TextureFilterRes(context, "Paper", "overlay/texture_paper.png", GpuFilterType.BLEND_MULTIPLY));
            overlays.add(new TextureFilterRes(context, "Stone", "overlay/texture_stone.png", GpuFilterType.BLEND_OVERLAY));
            overlays.add(new TextureFilterRes(context, "Rust", "overlay/texture_rust.png", GpuFilterType.BLEND_SOFT_LIGHT));
        } else {
            overlays.add(new TextureFilterRes(context, "Glow", "overlay/noise_glow.png", GpuFilterType.BLEND_SCREEN));
            overlays.add(new TextureFilterRes(context, "Dust", "overlay/noise_dust.png", GpuFilterType.BLEND_ADD));
        }
    }

    @Override
    public int getCount() {
        return overlays.size();
    }

    @Override
    public TextureFilterRes getRes(int index) {
        // Throws IndexOutOfBoundsException outside 0..getCount() - 1, which is 0..2 for textures
        // and 0..1 for noise.
        return overlays.get(index);
    }
}
