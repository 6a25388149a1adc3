/*
 * Keeps a shared, static list of the photos saved under MainActivity.storePath, read from the
 * media store, and builds the intents that share, view, rate and send mail. loadPhotos refills
 * that list each time it runs, so callers read photos only after calling it and call it again when
 * files change. deleteImage removes a photo's store row and its file but leaves the list as it is.
 * shareFiles and toUriList both feed share, which picks the single or multiple send action from
 * the number of URIs.
 */
package solmevel.com.photoeditor.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import solmevel.com.photoeditor.MainActivity;
import solmevel.com.photoeditor.model.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The studio's photo list, and the intents that share, view, rate and mail.
 */
public class MediaUtil {
    /**
     * The photos saved under MainActivity.storePath, newest first, as loadPhotos last read them.
     */
    public static List<PhotoItem> photos = new ArrayList<>();

    public static void loadPhotos(ContentResolver resolver) {
        // Clearing first means a null cursor leaves the list empty rather than holding the
        // previous load.
        photos.clear();
        // instr(...) = 1 keeps rows whose path starts with storePath, case-sensitively and
        // including subfolders; with storePath "/a/B/", "/a/B/x.jpg" and "/a/B/sub/y.jpg" match
        // but "/a/B2/z.jpg" and "/a/b/w.jpg" do not. The rows come back newest DATE_ADDED first.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED},
                "instr(" + MediaStore.Images.Media.DATA + ", ?) = 1", new String[]{MainActivity.storePath},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        while (cursor.moveToNext()) {
            photos.add(new PhotoItem(cursor.getString(dataColumn)));
        }
        cursor.close();
    }

    /**
     * Drops the media store's row of the photo and deletes its file.
     */
    public static void deleteImage(ContentResolver resolver, String path) {
        // The row is matched on the exact path string, so a path spelled differently from the
        // stored one removes no row.
        resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + " = ?", new String[]{path});
        new File(path).delete();
    }

    /**
     * One URI is sent with ACTION_SEND, several with ACTION_SEND_MULTIPLE; through a chooser when
     * chooser is set.
     */
    public static void share(Context context, ArrayList<Uri> uris, boolean chooser) {
        // An empty list also takes ACTION_SEND_MULTIPLE, with an empty stream list.
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        // ACTION_SEND carries one Parcelable in EXTRA_STREAM, and ACTION_SEND_MULTIPLE carries a
        // list under the same key.
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // Without the chooser the intent is started directly, and startActivity throws
        // ActivityNotFoundException if no app handles it.
        context.startActivity(chooser ? Intent.createChooser(intent, "Share Image!") : intent);
    }

    public static ArrayList<Uri> toUriList(Uri uri) {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(uri);
        return uris;
    }

    public static void shareFiles(List<File> files, Activity activity) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(Uri.fromFile(file));
        }
        share(activity, uris, true);
    }

    public static void openInGallery(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        activity.startActivity(intent);
    }

    /**
     * Opens the app's page in the market app, or on the store's website when no market app is
     * installed.
     */
    public static void rateApp(Activity activity) {
        String packageName = activity.getPackageName();
        // NO_HISTORY keeps the market page off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
        // opens it as a task of its own.
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            activity.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            // The web page is tried only after the market intent finds no handler; this second
            // start is not guarded.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void sendFeedback(Activity activity, String appName, String email) {
        // SENDTO with a mailto: URI offers only mail apps; the address is appended as given and
        // the subject is the app name.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        activity.startActivity(intent);
    }
}
