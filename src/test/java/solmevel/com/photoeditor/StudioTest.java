/*
 * Tests the studio over saved photos, the preview of one photo, and the save screen shown for a
 * single photo. setUp writes three photo files into the static MainActivity.storePath, inserts a
 * media-store row for each with rising DATE_ADDED values, and then opens the studio from the home
 * screen. That gives every test the same three photos in the same order. The helpers shown, row,
 * tapMark and title all read from the current studio field, and openStudio can replace that field.
 * Each test clicks through the UI and then checks titles, started intents, files on disk and
 * MediaUtil.photos.
 */
package solmevel.com.photoeditor;

import android.content.*;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.DevAp.photoeditor.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import solmevel.com.photoeditor.activity.*;
import solmevel.com.photoeditor.fragment.*;
import solmevel.com.photoeditor.util.MediaUtil;

import java.io.File;
import java.util.*;

import static org.junit.Assert.*;
import static solmevel.com.photoeditor.HomeTest.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The studio over the saved photos, its preview, and the screen of a saved photo.
 */
@RunWith(RobolectricTestRunner.class)
public class StudioTest {
    /**
     * Home screen whose studio button starts the studio, and whose content resolver holds the
     * inserted photo rows.
     */
    private MainActivity home;
    /**
     * Studio activity under test; openStudio reassigns it, and every view helper below reads it.
     */
    private FunctionActivity studio;
    /** Saved oldest first, so the studio lists them in reverse. */
    private final File[] photos = new File[3];

    @Before
    public void setUp() throws Exception {
        // Runs before the loop below, which inserts rows through the content resolver.
        Screens.registerMediaStore();
        // storePath is static and shared, so it is set before home is built; the three files are
        // named 0.jpg, 1.jpg and 2.jpg under it.
        MainActivity.storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/SnapLidow/";
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] colours = {0xFFF44336, 0xFF4CAF50, 0xFF2196F3};
        for (int i = 0; i < 3; i++) {
            photos[i] = new File(MainActivity.storePath, i + ".jpg");
            writePhoto(photos[i], colours[i]);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, photos[i].getPath());
            // DATE_ADDED becomes 1000, 1001 and 1002, which makes photos[2] the newest, and the
            // studio lists it at position 0.
            values.put(MediaStore.Images.Media.DATE_ADDED, 1000 + i);
            home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // Opened only after all three inserts, so the studio starts with three rows.
        studio = openStudio();
    }

    /**
     * Builds the studio from the intent that the home click started. getNextStartedActivity takes
     * that intent from the home shadow, so each call needs its own click first.
     */
    private FunctionActivity openStudio() {
        home.findViewById(R.id.btn_studio).performClick();
        return Robolectric.buildActivity(FunctionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private Fragment shown() {
        // Waits for idle first so that pending fragment transactions have been applied before the
        // container is read.
        Screens.idle();
        return studio.getSupportFragmentManager().findFragmentById(R.id.container_main);
    }

    private View row(int position) {
        Screens.idle();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // layout is settled by the idle call first.
        return ((RecyclerView) studio.findViewById(R.id.rc_studio)).findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapMark(int position) {
        row(position).findViewById(R.id.iv_studio_mark).performClick();
    }

    private String title() {
        return ((TextView) studio.findViewById(R.id.tv_studio)).getText().toString();
    }

    /**
     * Clicks a DialogInterface button on the most recent dialog, then idles so the dialog's action
     * is carried out.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Screens.idle();
    }

    @Test
    public void studioSelectsSharesAndDeletes() throws Exception {
        assertTrue(Screens.draw(studio, "studio").contains("My Studio"));
        assertEquals(3, ((RecyclerView) studio.findViewById(R.id.rc_studio)).getAdapter().getItemCount());
        // Confirms that MediaUtil.photos is ordered newest first, matching the row order the tests
        // rely on.
        assertEquals(photos[2].getPath(), MediaUtil.photos.get(0).getPath());

        // Selection trace: marking row 0 gives 1, a long click on row 1 gives 2, select-all gives
        // 3, and a second select-all clears everything back to the plain title.
        tapMark(0);
        assertEquals("1 selected", title());
        row(1).performLongClick();
        assertEquals("2 selected", title());
        tap(studio, R.id.btn_studio_select_all);
        assertEquals("3 selected", title());
        tap(studio, R.id.btn_studio_select_all);
        assertEquals("My Studio", title());
        assertFalse(MediaUtil.photos.get(0).isSelected());
        // With nothing selected, the delete button is hidden.
        assertEquals(View.GONE, studio.findViewById(R.id.btn_studio_delete).getVisibility());
        // Marking and then unmarking the same row returns the count to zero.
        tapMark(2);
        tapMark(2);
        assertEquals("My Studio", title());

        tapMark(0);
        tapMark(1);
        Screens.draw(studio, "studio_selected");
        // The started intent carries the send intent under EXTRA_INTENT, the way a chooser wraps
        // it.
        Intent share = tap(studio, R.id.btn_studio_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // Rows 0 and 1 hold photos[2] and photos[1], and the stream list keeps that row order.
        assertEquals(Arrays.asList(Uri.fromFile(photos[2]), Uri.fromFile(photos[1])),
                share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        tap(studio, R.id.btn_studio_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(photos[2].exists() || photos[1].exists());
        MediaUtil.loadPhotos(studio.getContentResolver());
        assertEquals(1, MediaUtil.photos.size());
        assertEquals("My Studio", title());
    }

    @Test
    public void previewPagesSharesDeletesAndExits() throws Exception {
        // Row 1 opens the preview, and the pager starts on the same item, photos[1].
        row(1).performClick();
        assertTrue(shown() instanceof PreviewFragment);
        ViewPager pager = (ViewPager) studio.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        Screens.draw(studio, "preview");
        // Page 2 is the oldest photo, photos[0], so both share and gallery point at it.
        pager.setCurrentItem(2);
        Intent share = tap(studio, R.id.btn_preview_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(photos[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));
        Intent view = tap(studio, R.id.btn_preview_gallery);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(photos[0]), view.getData());

        // Deleting from the preview returns to the studio list, which now holds two photos.
        tap(studio, R.id.btn_preview_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(photos[0].exists());
        assertTrue(shown() instanceof StudioFragment);
        assertEquals(2, MediaUtil.photos.size());

        // Two passes leave the preview in two ways: the exit button on the first pass and back on
        // the second.
        for (int exit = 0; exit < 2; exit++) {
            row(0).performClick();
            assertTrue(shown() instanceof PreviewFragment);
            if (exit == 0) {
                tap(studio, R.id.btn_preview_exit);
            } else {
                studio.onBackPressed();
            }
            assertTrue(shown() instanceof StudioFragment);
        }
    }

    @Test
    public void studioBackExitAndCreateNew() throws Exception {
        Fragment first = shown();
        tapMark(0);
        // With a row marked, the first back swaps the fragment for another instance rather than
        // leaving the activity.
        studio.onBackPressed();
        assertNotSame(first, shown());
        assertFalse(studio.isFinishing());
        // The second back starts the home screen and finishes the studio.
        studio.onBackPressed();
        assertHome(shadowOf(studio).getNextStartedActivity());
        assertTrue(studio.isFinishing());

        // Removing all three photos before reopening shows the studio's empty state.
        for (File photo : photos) {
            MediaUtil.deleteImage(home.getContentResolver(), photo.getPath());
        }
        studio = openStudio();
        assertTrue(Screens.draw(studio, "studio_empty").contains("Create new"));
        // The create-new intent is checked for the int 1 under the key "0x00".
        assertEquals(1, tap(studio, R.id.btn_create_new).getIntExtra("0x00", 0));
        tap(studio, R.id.btn_studio_exit);
        assertTrue(studio.isFinishing());
    }

    @Test
    public void saveScreenSharesDeletesViewsGoesHomeAndExits() throws Exception {
        // SaveActivity reads the photo path from the "save_img_file_path" extra.
        Intent intent = new Intent().putExtra("save_img_file_path", photos[0].getPath());
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        assertTrue(Screens.draw(save, "save").containsAll(Arrays.asList("Exit", "Home", "Gallery", "Share", "Delete")));
        Intent share = tap(save, R.id.ib_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(photos[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));
        Intent view = tap(save, R.id.btn_save_gallry);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(photos[0]), view.getData());
        tap(save, R.id.ib_del);
        // The negative answer keeps the file, and only the later positive answer deletes it and
        // finishes the screen.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(photos[0].exists());
        tap(save, R.id.ib_del);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(photos[0].exists());
        MediaUtil.loadPhotos(home.getContentResolver());
        assertEquals(2, MediaUtil.photos.size());
        assertTrue(save.isFinishing());

        // A fresh SaveActivity is built for each step because the previous one has already
        // finished.
        save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        assertHome(tap(save, R.id.btn_save_home));
        save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        tap(save, R.id.btn_save_exit);
        assertTrue(save.isFinishing());
    }
}
