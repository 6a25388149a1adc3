/*
 * Drives the editor, which is FunctionActivity started in MODE_PICK_IMAGE on a 120×80 JPEG filled
 * with RED, the same way the camera result starts it. The controller is kept so that recreate can
 * rebuild the activity the way the system does. After a rebuild, every helper reads the new
 * activity field. click idles after each tap. save polls until the main container shows
 * ToolFragment again and the displayed bitmap is BitmapHolder.resultBitmap itself. The tests cover
 * back handling, rotating and cropping through uCrop, saving with each tool, stickers, text,
 * panels that survive recreation, and the final save into the storage folder and the media store.
 */
package solmevel.com.photoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.DevAp.photoeditor.R;
import com.yalantis.ucrop.UCrop;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

import solmevel.com.photoeditor.MainActivity;
import solmevel.com.photoeditor.Screens;
import solmevel.com.photoeditor.adapter.sticker.EditorAdapter;
import solmevel.com.photoeditor.bitmap.BitmapHolder;
import solmevel.com.photoeditor.custom.view.dialog.ExitDialog;
import solmevel.com.photoeditor.fragment.CropFragment;
import solmevel.com.photoeditor.fragment.StickerFragment;
import solmevel.com.photoeditor.fragment.ToolFragment;
import solmevel.com.photoeditor.ui.panel.EditorFragment;
import solmevel.com.photoeditor.ui.panel.IconFragment;
import solmevel.com.photoeditor.ui.panel.OpacityFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's jobs, from FunctionActivity opened on a photo as the home screen's camera result
 * opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {
    /**
     * Fill colour of the test photo; later checks compare drawn pixels against it.
     */
    private static final int RED = Color.rgb(200, 40, 40);
    /**
     * Kept so that recreate can rebuild the same activity; the activity field alone could not do
     * that.
     */
    private ActivityController<FunctionActivity> controller;
    private FunctionActivity activity;

    @Before
    public void openEditor() throws IOException {
        Screens.registerMediaStore();
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.jpg");
        Screens.writeJpeg(photo, file);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunctionActivity.class)
                .putExtra(FunctionActivity.EXTRA_MODE, FunctionActivity.MODE_PICK_IMAGE)
                .putExtra(FunctionActivity.EXTRA_IMG_FILE_PATH, file.getPath());
        controller = Robolectric.buildActivity(FunctionActivity.class, intent).setup();
        activity = controller.get();
        Screens.idle();
    }

    /** The editor recreated by the system, as on a rotation. */
    private void recreate() {
        // recreate returns a new instance, so views and fragments taken from the old activity are
        // no longer valid after this.
        activity = controller.recreate().get();
        Screens.idle();
    }

    private Bitmap shown() {
        // Reads the bitmap object that the editor's photo view currently shows.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.tool_photo)).getDrawable()).getBitmap();
    }

    private Fragment in(int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        Screens.idle();
    }

    private ViewGroup canvas() {
        return activity.findViewById(R.id.tool_canvas);
    }

    /** Saves the tool and waits for the editor to show its result. */
    private void save(int button) throws InterruptedException {
        click(button);
        // Tool results come from background work, so this polls up to 100 times with 20 ms sleeps,
        // about 2 s, idling on each pass so posted callbacks can run.
        for (int i = 0; i < 100 && !(in(R.id.container_main) instanceof ToolFragment); i++) {
            Thread.sleep(20);
            Screens.idle();
        }
        assertTrue(in(R.id.container_main) instanceof ToolFragment);
        // assertSame checks identity, not pixels: the editor must show the holder's result bitmap
        // itself.
        assertSame(BitmapHolder.resultBitmap, shown());
    }

    @Test
    public void backHidesTheMenuThenAsksToExit() throws IOException {
        // A width of 120 shows that the picked photo was loaded.
        assertEquals(120, shown().getWidth());
        Screens.draw(activity, "editor");
        // The first back only hides the tool menu; the second back opens ExitDialog, and its
        // positive button finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.tool_menu).getVisibility());
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog);
        ((ExitDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cropRotatesAndTakesUCropsResult() throws IOException {
        click(R.id.tool_crop);
        // A quarter turn swaps the dimensions, so 120×80 becomes 80×120 once saved.
        click(R.id.btn_rotate_right);
        click(R.id.btn_edit_save);
        assertTrue(in(R.id.container_main) instanceof ToolFragment);
        assertEquals(80, shown().getWidth());
        assertEquals(120, shown().getHeight());

        click(R.id.tool_crop);
        click(R.id.btn_crop);
        ShadowActivity.IntentForResult crop = shadowOf((Activity) activity).getNextStartedActivityForResult();
        // Checks the request code on uCrop's started activity.
        assertEquals(69, crop.requestCode);
        // Backing out of uCrop leaves the crop screen open.
        shadowOf((Activity) activity).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        Screens.idle();
        assertFalse(activity.isFinishing());
        assertTrue(in(R.id.container_main) instanceof CropFragment);
        File cropped = new File(activity.getCacheDir(), "cropped.jpg");
        // uCrop's output is a 30×20 file; the crop screen stays open until its save is pressed,
        // and only then does the width become 30.
        Screens.writeJpeg(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), cropped);
        shadowOf((Activity) activity).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        Screens.idle();
        assertTrue(in(R.id.container_main) instanceof CropFragment);
        click(R.id.btn_edit_save);
        assertEquals(30, shown().getWidth());
    }

    @Test
    public void eachToolsSavedResultBecomesThePhoto() throws Exception {
        // Each pair is a tool button and that tool's save button; texture and noise share the
        // overlay save button.
        int[][] tools = {{R.id.tool_adjust, R.id.btn_adjust_save}, {R.id.tool_texture, R.id.btn_overlay_save},
                {R.id.tool_noise, R.id.btn_overlay_save}, {R.id.tool_flares, R.id.btn_flares_save},
                {R.id.tool_blur, R.id.btn_blur_save}, {R.id.tool_splash, R.id.btn_splash_save},
                {R.id.tool_square, R.id.btn_square_save}};
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Sets a known folder value so the check at the end can show that the tools leave it
        // unchanged.
        preferences.edit().putString("img_path", "/sdcard/Pictures/Folder/").commit();
        for (int[] tool : tools) {
            // Cleared before each tool, so each save must produce a result of its own.
            BitmapHolder.resultBitmap = null;
            click(tool[0]);
            // Each screenshot is named after the tool button's resource entry name.
            Screens.draw(activity, activity.getResources().getResourceEntryName(tool[0]));
            save(tool[1]);
        }
        // Blur and Splash read their photo under the storage folder's key, and give it back.
        assertEquals("/sdcard/Pictures/Folder/", preferences.getString("img_path", null));
    }

    @Test
    public void aStickerIsPlacedEditedAndDrawnIn() throws IOException {
        click(R.id.tool_sticker);
        assertTrue(in(R.id.container_menu_bottom) instanceof StickerFragment);
        // Tapping sticker row 0 opens the icon library in container_library, and back closes only
        // that library.
        Screens.tapRow(activity, R.id.sticker_rview, 0);
        assertTrue(in(R.id.container_library) instanceof IconFragment);
        activity.onBackPressed();
        Screens.idle();
        assertNull(in(R.id.container_library));

        Screens.tapRow(activity, R.id.sticker_rview, 0);
        ((GridView) activity.findViewById(R.id.sticker_gridview)).getChildAt(0).performClick();
        Screens.idle();
        assertNull(in(R.id.container_library));
        assertTrue(in(R.id.container_menu_bottom) instanceof EditorFragment);
        View sticker = canvas().getChildAt(1);
        Screens.tapRow(activity, R.id.editer_rview, EditorAdapter.ITEM_OPACITY);
        assertTrue(in(R.id.container_menu_bottom) instanceof OpacityFragment);
        ((DiscreteSeekBar) activity.findViewById(R.id.seekbar_opacity)).setProgress(150);
        // A slider value of 150 gives alpha 150/225, about 0.667.
        assertEquals(150 / 225f, sticker.getAlpha(), 0.001f);
        activity.onBackPressed();
        Screens.idle();
        assertTrue(in(R.id.container_menu_bottom) instanceof EditorFragment);
        Screens.draw(activity, "editor_sticker");

        // Done removes the sticker view and draws it into the photo, so the centre pixel is no
        // longer RED. ORing 0xff000000 ignores any alpha difference.
        Screens.tapRow(activity, R.id.editer_rview, EditorAdapter.ITEM_DONE);
        assertNull(in(R.id.container_menu_bottom));
        assertEquals(1, canvas().getChildCount());
        assertNotEquals(RED, shown().getPixel(60, 40) | 0xff000000);
    }

    @Test
    public void toolsAndStickerPanelsOutliveARecreation() throws InterruptedException {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        preferences.edit().putString("img_path", "/sdcard/Pictures/Folder/").commit();
        // Flares and blur are each rebuilt between opening and saving, and their results must
        // still come back.
        for (int[] tool : new int[][]{{R.id.tool_flares, R.id.btn_flares_save}, {R.id.tool_blur, R.id.btn_blur_save}}) {
            click(tool[0]);
            recreate();
            save(tool[1]);
        }
        assertEquals("/sdcard/Pictures/Folder/", preferences.getString("img_path", null));

        click(R.id.tool_sticker);
        recreate();
        Screens.tapRow(activity, R.id.sticker_rview, 0);
        recreate();
        ((GridView) activity.findViewById(R.id.sticker_gridview)).getChildAt(0).performClick();
        Screens.idle();
        recreate();
        // The placed sticker survives three recreations and is still a child next to the photo.
        assertEquals(2, canvas().getChildCount());
        Screens.tapRow(activity, R.id.editer_rview, EditorAdapter.ITEM_DONE);
        assertEquals(1, canvas().getChildCount());
        assertNotEquals(RED, shown().getPixel(60, 40) | 0xff000000);
    }

    @Test
    public void typedTextIsStyledAndDrawnIn() throws IOException {
        click(R.id.tool_text);
        // The text tool adds an EditText as canvas child 1.
        EditText text = (EditText) canvas().getChildAt(1);
        text.setText("Hello");
        click(R.id.text_tab_settings);
        Screens.tapRow(activity, R.id.recycle_view, 3);
        // The text colour must match entry 3 of color_picker, the same index as the tapped row.
        int colour = activity.getResources().getIntArray(R.array.color_picker)[3];
        assertEquals(colour, text.getCurrentTextColor());
        ((DiscreteSeekBar) activity.findViewById(R.id.sb_size_text)).setProgress(16);
        ((DiscreteSeekBar) activity.findViewById(R.id.sb_padding_text)).setProgress(4);
        // Switching to the keyboard tab and back keeps the size and padding slider values.
        click(R.id.text_tab_keyboard);
        click(R.id.text_tab_settings);
        assertEquals(16, ((DiscreteSeekBar) activity.findViewById(R.id.sb_size_text)).getProgress());
        assertEquals(4, ((DiscreteSeekBar) activity.findViewById(R.id.sb_padding_text)).getProgress());
        Screens.draw(activity, "editor_text");
        click(R.id.text_done);
        assertNull(in(R.id.container_menu_bottom));
        assertEquals(1, canvas().getChildCount());
        boolean drawn = false;
        for (int x = 0; x < 120; x++) {
            // RED has green 40, so any pixel on row 40 with green above 80 shows that the text was
            // drawn in.
            drawn |= Color.green(shown().getPixel(x, 40)) > Color.green(RED) + 40;
        }
        assertTrue(drawn);

        // Opening text and backing out leaves only the photo on the canvas, with no text view
        // added.
        click(R.id.tool_text);
        activity.onBackPressed();
        Screens.idle();
        assertNull(in(R.id.container_menu_bottom));
        assertEquals(1, canvas().getChildCount());
    }

    @Test
    public void saveWritesThePhotoIntoTheStorageFolderAndOpensSaveActivity() {
        // The trailing separator makes the startsWith check match only files directly under the
        // folder prefix.
        MainActivity.storePath = new File(activity.getFilesDir(), "SnapLidow").getPath() + File.separator;
        click(R.id.btn_tool_save);
        Intent next = shadowOf((Activity) activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("save_img_file_path");
        assertTrue(path.startsWith(MainActivity.storePath) && new File(path).isFile());
        try (Cursor row = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media.DATA + " = ?", new String[]{path}, null)) {
            assertEquals(1, row.getCount());
        }
    }
}
