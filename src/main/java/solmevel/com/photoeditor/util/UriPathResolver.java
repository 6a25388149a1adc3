package solmevel.com.photoeditor.util;

import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;

/**
 * Turns a document tree URI of the external storage provider into the folder it names.
 */
public class UriPathResolver {

    /**
     * "primary:Pictures" gives "<external storage>/Pictures"; another volume, "1A2B-3C4D:DCIM",
     * gives "/storage/1A2B-3C4D/DCIM". The path has no trailing separator.
     */
    public static String getFullPath(Uri treeUri) {
        String docId = DocumentsContract.getTreeDocumentId(treeUri);
        int colon = docId.indexOf(':');
        String volume = colon < 0 ? docId : docId.substring(0, colon);
        String folder = colon < 0 ? "" : docId.substring(colon + 1);
        String root = "primary".equalsIgnoreCase(volume)
                ? Environment.getExternalStorageDirectory().getPath() : "/storage/" + volume;
        return folder.isEmpty() ? root : root + File.separator + folder;
    }
}
