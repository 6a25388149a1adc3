package solmevel.com.photoeditor.custom.view.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Builds the spinner dialog shown while a tool works; it is not shown yet.
 */
public class ProgressDialogFactory {
    public static ProgressDialog create(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }
}
