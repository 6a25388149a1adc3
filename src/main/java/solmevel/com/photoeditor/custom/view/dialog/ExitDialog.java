/*
 * Builds a yes/no alert with the exit message. Yes runs the listener's onExit, and no has a null
 * handler, so it only closes the dialog.
 */
package solmevel.com.photoeditor.custom.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.DevAp.photoeditor.R;

/**
 * Asks whether to leave the editor; yes calls onExit.
 */
public class ExitDialog extends AlertDialog {

    public interface OnExitListener {
        void onExit();
    }

    public ExitDialog(Context context, final OnExitListener listener) {
        super(context);
        setMessage(context.getString(R.string.exit_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.yes), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Called without a check, so the listener passed in must not be null.
                listener.onExit();
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.no), (OnClickListener) null);
    }
}
