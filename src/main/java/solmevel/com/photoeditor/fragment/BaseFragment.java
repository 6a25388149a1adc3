/*
 * Base for the app's fragments: each subclass must implement onReady, every instance opts into the
 * options menu, and two helpers are offered. One asks for a runtime permission, first showing a
 * rationale dialog when the platform says one is due; the other shows a two-button alert. The most
 * recent dialog is kept and dismissed in onStop so that it does not outlive the visible fragment.
 */
package solmevel.com.photoeditor.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.DevAp.photoeditor.R;

public abstract class BaseFragment extends Fragment {

    public abstract void onReady();

    /**
     * Holds only the most recently shown dialog; an earlier one is replaced and is not dismissed
     * in onStop.
     */
    private AlertDialog dialog;

    @Override public void onStop() {
        super.onStop();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setHasOptionsMenu(true);
    }

    protected void requestPermission(final String permission, String rationale, final int requestCode) {
        // When a rationale is due, the request is made only if the user taps OK; Cancel has no
        // listener, so then nothing is requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            showAlertDialog(getString(R.string.permission_title_rationale), rationale,
                    new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
                        }
                    }, getString(R.string.label_ok), null, getString(R.string.label_cancel));
        } else {
            // The request goes through the activity, so the result is delivered to the activity's
            // permission result callback.
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
        }
    }

    protected void showAlertDialog(@Nullable String title, @Nullable String message,
                                   @Nullable DialogInterface.OnClickListener onPositiveButtonClickListener,
                                   @NonNull String positiveText, @Nullable DialogInterface.OnClickListener onNegativeButtonClickListener,
                                   @NonNull String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
        // show() builds and displays the dialog; keeping the returned instance lets onStop dismiss
        // it.
        dialog = builder.show();
    }

}
