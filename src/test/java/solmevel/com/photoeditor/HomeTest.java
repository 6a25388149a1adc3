/*
 * Drives MainActivity and FunctionActivity under Robolectric, with the media store provider
 * registered before each launch, and checks the home screen, its buttons and the settings. Each
 * test clicks views or menu items, reads the intents the shadow activity recorded, and feeds
 * results back through the shadows to follow the flow into the editor or back home. Screens.draw
 * renders the window to a PNG and returns the visible texts, which the tests match against
 * expected labels. writePhoto, tap and assertHome are static and package-visible.
 */
package solmevel.com.photoeditor;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.content.pm.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.preference.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.PopupMenu;

import com.DevAp.photoeditor.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import solmevel.com.photoeditor.activity.FunctionActivity;
import solmevel.com.photoeditor.fragment.*;
import solmevel.com.photoeditor.util.PathUtil;

import java.io.*;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, the home screen's camera, gallery, market and mail buttons, and the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity home;

    @Before
    public void setUp() {
        // The provider is registered before the activity is built, so media-store queries made
        // during startup resolve.
        Screens.registerMediaStore();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void writePhoto(File file, int colour) throws Exception {
        // A 64×48 bitmap in one solid colour, written as a JPEG by Screens.writeJpeg, which also
        // creates the parent folders.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        Screens.writeJpeg(bitmap, file);
    }

    /** Clicks the view and returns the intent it started, if any. */
    static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity takes the oldest intent not yet read, so an intent left unread by
        // an earlier click would be returned here instead. It is null if the click started
        // nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent that leaves for the home screen in a new task. */
    static void assertHome(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The flags are compared with equals, so any extra flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }

    @Test
    public void startShowsHomeWithSettingsMenu() throws Exception {
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_home) instanceof HomeFragment);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // The PopupMenu with a null anchor only supplies an empty Menu to pass to
        // onCreateOptionsMenu.
        Menu menu = new PopupMenu(home, null).getMenu();
        home.onCreateOptionsMenu(menu);
        assertEquals(1, menu.size());
        assertEquals("Settings", menu.getItem(0).getTitle());
        assertTrue(Screens.draw(home, "home").containsAll(Arrays.asList("Camera", "Gallery", "Studio", "Rate", "Feedback", "Info")));
    }

    @Test
    public void cameraResultOpensEditorOnThePhoto() throws Exception {
        // The controller is kept so the same activity can be recreated later in the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        home.findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        Intent capture = started.intent;
        // Declared but not held, CAMERA would make a device refuse the capture intent.
        assertFalse(Arrays.asList(home.getPackageManager().getPackageInfo(home.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.CAMERA));
        File camera = new File(Environment.getExternalStorageDirectory(), "camera.jpg");
        // The platform hands the camera app a media-store URI for the file (target SDK < 30).
        assertEquals(camera.getPath(), PathUtil.getPath(home, (Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // The photo is written only after the capture intent has left, as a camera app would do.
        writePhoto(camera, 0xFF2196F3);
        // The home screen is recreated, as on a rotation, while the camera app is open.
        home = controller.recreate().get();
        // The result's data intent is empty, so the editor's path can only come from what the
        // activity kept across recreation.
        shadowOf(home).callOnActivityResult(started.requestCode, Activity.RESULT_OK, new Intent());
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(camera.getPath(), edit.getStringExtra("img_file_path"));
        // The editor is built from the very intent the home screen started and must open with a
        // ToolFragment in container_main.
        FunctionActivity function = Robolectric.buildActivity(FunctionActivity.class, edit).setup().get();
        assertTrue(function.getSupportFragmentManager().findFragmentById(R.id.container_main) instanceof ToolFragment);
        Screens.draw(function, "camera_editor");
    }

    @Test
    public void galleryPickOpensEditorAndCancelFinishes() throws Exception {
        File file = new File(home.getCacheDir(), "picked.jpg");
        writePhoto(file, 0xFFFF9800);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        // The row has only a DATA column; its content URI is what the picker hands back below.
        Uri row = home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // The same gallery intent starts a fresh FunctionActivity in each round, once for OK and
        // once for CANCELED.
        Intent pick = tap(home, R.id.btn_gallery);
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            FunctionActivity function = Robolectric.buildActivity(FunctionActivity.class, pick).setup().get();
            Intent chooser = shadowOf(function).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            // The row URI goes back as the picked data; on OK the editor must turn it into the
            // file's path as the pick_image argument.
            shadowOf(function).receiveResult(chooser, result, new Intent().setData(row));
            // Idling the main looper runs the work the result handler posted before the fragment
            // and finish state are checked.
            Screens.idle();
            ToolFragment tool = (ToolFragment) function.getSupportFragmentManager().findFragmentById(R.id.container_main);
            assertEquals(result == Activity.RESULT_CANCELED, function.isFinishing());
            if (result == Activity.RESULT_OK) {
                assertEquals(file.getPath(), tool.getArguments().getString("pick_image"));
                Screens.draw(function, "gallery_editor");
            }
        }
    }

    @Test
    public void marketAndMailButtons() {
        String rate = "market://details?id=com.DevAp.photoeditor";
        // Rate and Info both open the same market details page.
        assertEquals(rate, tap(home, R.id.btn_rate).getDataString());
        assertEquals(rate, tap(home, R.id.btn_info).getDataString());
        assertEquals("market://search?q=ExampleStudio", tap(home, R.id.btn_more_app).getDataString());
        Intent mail = tap(home, R.id.btn_feed);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        assertEquals("Photo Editor", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // No market app: the store's web page.
        shadowOf(home.getApplication()).checkActivities(true);
        // checkActivities(true) makes startActivity throw for intents with no resolver. Only the
        // web intent is registered here, so the market intent fails and the fallback is started.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.DevAp.photoeditor"));
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        // The failed market intent is never recorded, so the next started intent is the web page.
        assertEquals(web.getDataString(), tap(home, R.id.btn_rate).getDataString());
    }

    private SettingsFragment openSettings() {
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_settings));
        // Settings lives in the framework fragment manager, whose pending transactions must run
        // before the fragment can be found.
        home.getFragmentManager().executePendingTransactions();
        return (SettingsFragment) home.getFragmentManager().findFragmentById(R.id.container_settings);
    }

    @Test
    public void settingsStoreFolderLanguageAndBack() throws Exception {
        SettingsFragment settings = openSettings();
        // The store-folder preference shows the current storePath.
        assertTrue(Screens.draw(home, "settings").contains(MainActivity.storePath));
        settings.findPreference("key_pref_store").performClick(settings.getPreferenceScreen());
        Intent tree = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, tree.getAction());
        // The tree URI names primary:Pictures; the stored folder is that path plus a subfolder and
        // a trailing slash, saved under img_path and shown as the summary.
        shadowOf(home).receiveResult(tree, Activity.RESULT_OK, new Intent().setData(
                Uri.parse("content://com.android.externalstorage.documents/tree/primary%3APictures"))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        String folder = Environment.getExternalStorageDirectory() + "/Pictures/SnapLidow/";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
        assertEquals(folder, prefs.getString("img_path", null));
        assertEquals(folder, settings.findPreference("key_pref_store").getSummary());

        // A back key sent to the settings view must remove the fragment and show the home
        // container again.
        settings.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        home.getFragmentManager().executePendingTransactions();
        assertFalse(settings.isAdded());
        assertTrue(home.findViewById(R.id.container_home).isShown());

        ((ListPreference) openSettings().findPreference("bsoft_language")).setValue("fr");
        // Choosing a language stores it under its own key, finishes the activity and starts
        // MainActivity again.
        assertEquals("fr", prefs.getString("com.bsoft.keys.LANG", null));
        assertTrue(home.isFinishing());
        Intent relaunch = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        // The relaunched instance must show the home labels in French.
        MainActivity french = Robolectric.buildActivity(MainActivity.class, relaunch).setup().get();
        assertTrue(Screens.draw(french, "home_fr").containsAll(Arrays.asList("Appareil photo", "Galerie", "Autres applis")));
    }
}
