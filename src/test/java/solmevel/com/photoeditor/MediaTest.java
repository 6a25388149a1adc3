/*
 * Checks the media-store helpers against the provider that Screens registers: which rows
 * loadPhotos lists, how refreshGallery keeps one row per existing file, and how PathUtil and
 * UriPathResolver turn URIs into paths. setUp sets MainActivity.storePath, a static shared with
 * the app, before each test. insert adds a row with a path and a date, and rows queries by exact
 * path.
 */
package solmevel.com.photoeditor;

import android.content.*;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import solmevel.com.photoeditor.helper.GalleryHelper;
import solmevel.com.photoeditor.util.*;

import java.io.File;

import static org.junit.Assert.*;

/**
 * The rules of the media store helpers: which rows the studio lists, how rows follow files, and
 * how URIs become paths.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    private Context app;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        Screens.registerMediaStore();
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // The trailing slash matters, because loadPhotos matches by path prefix.
        MainActivity.storePath = "/sdcard/Pictures/SnapLidow/";
    }

    private Uri insert(String path, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private Cursor rows(String path) {
        return resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + " = ?", new String[]{path}, null);
    }

    @Test
    public void loadPhotosListsOnlyTheStoreFolderNewestFirst() {
        // b only shares the prefix without the slash, and c differs in case, so neither is listed.
        // a (5), f (7) and d (9) are listed newest first as d, f, a.
        insert("/sdcard/Pictures/SnapLidow/a.jpg", 5);
        insert("/sdcard/Pictures/SnapLidow2/b.jpg", 10);
        insert("/sdcard/Pictures/snaplidow/c.jpg", 11);
        insert("/sdcard/Pictures/SnapLidow/d.jpg", 9);
        insert("/sdcard/Pictures/SnapLidow/sub/f.jpg", 7);
        MediaUtil.loadPhotos(resolver);
        assertEquals(3, MediaUtil.photos.size());
        assertEquals("/sdcard/Pictures/SnapLidow/d.jpg", MediaUtil.photos.get(0).getPath());
        assertEquals("/sdcard/Pictures/SnapLidow/sub/f.jpg", MediaUtil.photos.get(1).getPath());
        assertEquals("/sdcard/Pictures/SnapLidow/a.jpg", MediaUtil.photos.get(2).getPath());
    }

    @Test
    public void refreshGalleryAddsRowForFileOnceAndDropsItWhenFileIsGone() throws Exception {
        File file = new File(app.getCacheDir(), "new.jpg");
        HomeTest.writePhoto(file, 0xFF000000);
        // The second call must not add a second row for the same file.
        GalleryHelper.refreshGallery(app, file.getPath());
        GalleryHelper.refreshGallery(app, file.getPath());
        Cursor cursor = rows(file.getPath());
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
        assertTrue(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)) > 0);
        // Once the file is deleted, a refresh must drop its row.
        file.delete();
        GalleryHelper.refreshGallery(app, file.getPath());
        assertEquals(0, rows(file.getPath()).getCount());
    }

    @Test
    public void pathsFromUris() {
        // A plain row URI reads its DATA column. The document form "image%3A<id>" decodes to
        // image:<id>, and the id after the colon selects the same row. A file URI gives its own
        // path.
        Uri row = insert("/sdcard/DCIM/x.jpg", 1);
        assertEquals("/sdcard/DCIM/x.jpg", PathUtil.getPath(app, row));
        assertEquals("/sdcard/DCIM/x.jpg", PathUtil.getPath(app,
                Uri.parse("content://com.android.providers.media.documents/document/image%3A" + row.getLastPathSegment())));
        assertEquals("/data/y.jpg", PathUtil.getPath(app, Uri.parse("file:///data/y.jpg")));

        String external = Environment.getExternalStorageDirectory().getPath();
        String tree = "content://com.android.externalstorage.documents/tree/";
        // The primary volume maps to external storage. An empty folder part gives the root with no
        // separator, another volume goes under /storage/<volume>, and %2F decodes to "/", so
        // nested folders are kept.
        assertEquals(external + "/Pictures", UriPathResolver.getFullPath(Uri.parse(tree + "primary%3APictures")));
        assertEquals(external, UriPathResolver.getFullPath(Uri.parse(tree + "primary%3A")));
        assertEquals("/storage/1A2B-3C4D/DCIM/Camera", UriPathResolver.getFullPath(Uri.parse(tree + "1A2B-3C4D%3ADCIM%2FCamera")));
    }
}
