/*
 * Robolectric tests that host each panel with Screens.host, drive it with row taps, grid clicks,
 * buttons and seek-bar changes, and record what its listener receives in heard. Each panel's input
 * is set up before hosting: sticker packs in StickerStore, Analytics.opacity, size and padding
 * arguments, or BitmapHolder.sourceBitmap for crop. The assertions compare heard, view state and,
 * for crop, corner colours of the shown and saved bitmaps.
 */
package solmevel.com.photoeditor.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.ImageView;

import com.DevAp.photoeditor.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solmevel.com.photoeditor.Screens;
import solmevel.com.photoeditor.StickerStore;
import solmevel.com.photoeditor.bitmap.BitmapHolder;
import solmevel.com.photoeditor.fragment.CropFragment;
import solmevel.com.photoeditor.fragment.StickerFragment;
import solmevel.com.photoeditor.ui.panel.EditorFragment;
import solmevel.com.photoeditor.ui.panel.IconFragment;
import solmevel.com.photoeditor.ui.panel.OpacityFragment;
import solmevel.com.photoeditor.ui.text.TextSettingFragment;
import solmevel.com.photoeditor.util.Analytics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The sticker, text and crop panels hosted the way the editor's activity holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {

    private AppCompatActivity host;
    /**
     * Every listener argument in arrival order: sticker paths, editor row positions, opacity
     * values, fonts, colours, size and padding strings, and the crop marker.
     */
    private final List<Object> heard = new ArrayList<>();

    @Test
    public void packTapOpensThatPacksStickersAndAGridTapPicksOne() throws Exception {
        // Index i - 1 gives pack i's file prefix, so pack 6 names its files flag_1.png to
        // flag_12.png.
        String[] prefixes = {"", "", "", "", "", "flag_", "", "", "hat_", "wig_", ""};
        Map<String, ArrayList<String>> packs = new HashMap<>();
        ArrayList<String> covers = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            ArrayList<String> paths = new ArrayList<>();
            for (int n = 1; n <= 12; n++) {
                paths.add("sticker/" + i + "/" + prefixes[i - 1] + n + ".png");
            }
            packs.put("sticker" + i, paths);
            covers.add(paths.get(0));
        }
        StickerStore.setStickers(packs);
        host = Screens.host(R.id.container_menu_bottom, StickerFragment.newInstance(null, covers, path -> heard.add(path), R.id.container_library));
        Screens.draw(host, "panel_sticker_packs");

        // Row 5 is the sixth cover, pack 6, which opens as an IconFragment in container_library.
        Screens.tapRow(host, R.id.sticker_rview, 5);
        Fragment icons = host.getSupportFragmentManager().findFragmentById(R.id.container_library);
        assertTrue(icons instanceof IconFragment);
        GridView grid = (GridView) host.findViewById(R.id.sticker_gridview);
        assertEquals(12, grid.getCount());
        assertTrue(Screens.draw(host, "panel_sticker_icons").contains("Close"));
        // Grid cell 2 is n = 3 of pack 6, so the path heard is sticker/6/flag_3.png.
        grid.getChildAt(2).performClick();
        assertEquals(Arrays.asList("sticker/6/flag_3.png"), heard);

        host.findViewById(R.id.btn_icon_exit).performClick();
        Screens.idle();
        assertNull(host.getSupportFragmentManager().findFragmentById(R.id.container_library));
    }

    @Test
    public void editorItemsAndOpacityReachTheirListeners() throws Exception {
        host = Screens.host(R.id.container_menu_bottom, EditorFragment.newInstance(null, item -> heard.add(item)));
        assertEquals(Arrays.asList("Opacity", "Flip", "Delete", "Done"), Screens.draw(host, "panel_sticker_editor"));
        // Row 2 is Delete, and the listener receives the position 2, not the label.
        Screens.tapRow(host, R.id.editer_rview, 2);
        assertEquals(Arrays.asList((Object) 2), heard);

        heard.clear();
        // The opacity bar starts from this static value, 100, and hosting reports nothing; only
        // setProgress(40) reaches the listener.
        Analytics.opacity = 100;
        host = Screens.host(R.id.container_menu_bottom, OpacityFragment.newInstance(null, value -> heard.add(value)));
        Screens.draw(host, "panel_sticker_opacity");
        DiscreteSeekBar bar = (DiscreteSeekBar) host.findViewById(R.id.seekbar_opacity);
        assertEquals(100, bar.getProgress());
        assertTrue(heard.isEmpty());
        bar.setProgress(40);
        assertEquals(Arrays.asList((Object) 40), heard);
    }

    @Test
    public void textSettingsReportFontColourSizeAndPadding() throws Exception {
        TextSettingFragment settings = TextSettingFragment.newInstance(new TextSettingFragment.TextSettingListener() {
            public void onFontSelected(String fontName) { heard.add(fontName); }
            public void onColorSelected(int color) { heard.add(color); }
            public void onTextSizeChanged(int size) { heard.add("size " + size); }
            public void onPaddingChanged(int padding) { heard.add("padding " + padding); }
        });
        // Size 30 shows on the bar as 16 and padding 5.7 as 5, so size is offset by 14 and padding
        // cut to a whole number; setting size to 20 reports 34, the same offset back.
        Bundle args = new Bundle();
        args.putFloat("TEXT_SIZE", 30f);
        args.putFloat("PADDING_TEXT", 5.7f);
        settings.setArguments(args);
        host = Screens.host(R.id.container_menu_bottom, settings);
        Screens.draw(host, "panel_text_settings");
        DiscreteSeekBar size = (DiscreteSeekBar) host.findViewById(R.id.sb_size_text);
        DiscreteSeekBar padding = (DiscreteSeekBar) host.findViewById(R.id.sb_padding_text);
        assertEquals(16, size.getProgress());
        assertEquals(5, padding.getProgress());

        // Pattern row 1 reports the font serif and colour row 2 reports 0xFFF44336; heard must
        // hold these before the size and padding values, each once.
        Screens.tapRow(host, R.id.recycle_view_pattenr, 1);
        Screens.tapRow(host, R.id.recycle_view, 2);
        size.setProgress(20);
        padding.setProgress(7);
        assertEquals(Arrays.asList("serif", (Object) 0xFFF44336, "size 34", "padding 7"), heard);
    }

    /**
     * Top-left, top-right, bottom-left, bottom-right, each two pixels in from its edges: on 60 by
     * 40, (2,2), (57,2), (2,37), (57,37).
     */
    private static int[] corners(Bitmap bitmap) {
        int r = bitmap.getWidth() - 3, b = bitmap.getHeight() - 3;
        return new int[]{bitmap.getPixel(2, 2), bitmap.getPixel(r, 2), bitmap.getPixel(2, b), bitmap.getPixel(r, b)};
    }

    private int[] tapAndShow(int button) {
        host.findViewById(button).performClick();
        // Each step is checked on the bitmap img_edit now shows, which must be a BitmapDrawable.
        Bitmap shown = ((BitmapDrawable) ((ImageView) host.findViewById(R.id.img_edit)).getDrawable()).getBitmap();
        return corners(shown);
    }

    @Test
    public void cropScreenRotatesFlipsAndSaves() throws Exception {
        int red = Color.RED, green = Color.GREEN, blue = Color.BLUE, white = Color.WHITE;
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 40; y++) {
                // Quadrants are red top-left, green top-right, blue bottom-left and white
                // bottom-right, so corners start as red, green, blue, white.
                photo.setPixel(x, y, y < 20 ? (x < 30 ? red : green) : (x < 30 ? blue : white));
            }
        }
        BitmapHolder.sourceBitmap = photo;
        CropFragment crop = CropFragment.newInstance(null, () -> heard.add("saved"));
        host = Screens.host(R.id.container_main, crop);
        Screens.draw(host, "panel_crop");

        // The steps build on each other: rotating right brings blue to top-left, rotating left
        // undoes it, flip_left mirrors side to side, and flip_top then mirrors top to bottom,
        // ending at white, blue, green, red.
        assertArrayEquals(new int[]{blue, red, white, green}, tapAndShow(R.id.btn_rotate_right));
        assertArrayEquals(new int[]{red, green, blue, white}, tapAndShow(R.id.btn_rotate_left));
        assertArrayEquals(new int[]{green, red, white, blue}, tapAndShow(R.id.btn_flip_left));
        assertArrayEquals(new int[]{white, blue, green, red}, tapAndShow(R.id.btn_flip_top));

        // Save leaves the shown image as it was and stores it 60 wide, since the two rotations
        // cancelled, before the callback adds saved.
        assertArrayEquals(new int[]{white, blue, green, red}, tapAndShow(R.id.btn_edit_save));
        assertEquals(60, BitmapHolder.resultBitmap.getWidth());
        assertArrayEquals(new int[]{white, blue, green, red}, corners(BitmapHolder.resultBitmap));
        assertEquals(Arrays.asList("saved"), heard);
    }
}
