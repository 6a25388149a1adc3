/*
 * Asks for a single runtime permission and builds two-button alert dialogs for subclasses to use.
 * When the platform says the user should see a reason first, requestPermission shows an OK/Cancel
 * dialog and makes the system request only from its OK button. showDialog keeps the dialog it last
 * showed, and onStop dismisses that dialog if it is still visible.
 */
package solmevel.com.photoeditor.activity;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.DevAp.photoeditor.R;

public class BaseActivity extends AppCompatActivity {
    protected static final int PERMISSION_REQUEST_CODE = 101;
    /**
     * Holds only the dialog from the latest showDialog call; showing a new dialog replaces the
     * reference to any earlier one.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onStop() {
        super.onStop();
        // The field is null if showDialog was never called, and the isShowing check skips a dialog
        // the user has already closed.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    protected void requestPermission(final String permission,
                                     final String rationale, final int requestCode) {
        // This is true after the user has denied the permission without choosing not to be asked
        // again. Cancel has a null listener, so it closes the dialog without making any request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                permission)) {
            showDialog(getString(R.string.permission_title_rationale),
                    rationale, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(
                                    BaseActivity.this,
                                    new String[]{permission},
                                    requestCode);
                        }
                    }, getString(R.string.label_ok), null,
                    getString(R.string.label_cancel));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission},
                    requestCode);
        }
    }

    protected void showDialog(@Nullable String title, @Nullable String message,
                              @Nullable DialogInterface.OnClickListener onPositiveButtonClickListener,
                              @NonNull String positiveText,
                              @Nullable DialogInterface.OnClickListener onNegativeButtonClickListener,
                              @NonNull String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
        // The builder's show() creates, displays and returns the dialog, so the field refers to
        // the dialog now on screen.
        alertDialog = builder.show();
    }
}
