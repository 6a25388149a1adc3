/*
 * Serves as the start screen. Each button in the layout goes through the single onClick handler,
 * which dispatches on the view id to rating, feedback, a market search, the camera, or
 * FunctionActivity in picking or studio mode. The camera path is split across two callbacks:
 * onClick points cameraImageUri at camera.jpg in external storage and starts the capture app, and
 * onActivityResult, after a successful capture, sends that file's path to FunctionActivity.
 * cameraImageUri is written to and read back from the saved instance state, so it lasts if the
 * fragment is recreated while the camera app is in front. A native ad is loaded when the view is
 * created and destroyed before the view goes.
 */
package solmevel.com.photoeditor.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import solmevel.com.photoeditor.activity.FunctionActivity;
import solmevel.com.photoeditor.util.DebugLog;
import solmevel.com.photoeditor.util.MediaUtil;

import com.DevAp.photoeditor.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches to recognise the camera result. Results with any
     * other code are passed over.
     */
    private final static int REQUEST_CAMERA = 1888;

    private TextView titleText;
    private CircleImageView avatarImage;
    private ImageView moreAppImage;

    /**
     * Set when the camera button is pressed and read back in onActivityResult, so it must stay
     * unchanged until the capture result arrives; it is kept in the saved state for that.
     */
    private Uri cameraImageUri;
    /**
     * Filesystem path taken from cameraImageUri after a successful capture and handed to
     * FunctionActivity.
     */
    private String imagePath;
    private LinearLayout adContainer;

    private ConnectivityManager connectivityManager;
    private Handler handler = new Handler();
    private int counter = 0;
    Animation shakeAnimation = null;

    @Override
    public void onReady() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null on first creation. After recreation it restores the pending capture URI so
        // onActivityResult can still find the captured file.
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("camera_uri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads back.
        outState.putParcelable("camera_uri", cameraImageUri);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // initViews looks its views up through getView(). That already returns this view, because
        // onViewCreated runs after onCreateView has returned.
        initViews(view);
        initAdView(view);
    }

    private void initAdView(View view) {
        // The id must name a NativeExpressAdView in fragment_home or the cast fails. onDestroyView
        // looks the same view up again to destroy it.
        NativeExpressAdView adView = (NativeExpressAdView) view.findViewById(R.id.home_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void initViews(View view) {
         // Here getView() and the view passed in are the same object, so both kinds of lookup
         // search the same hierarchy.
         adContainer = (LinearLayout) getView().findViewById(R.id.container_av);
        moreAppImage = (ImageView) getView().findViewById(R.id.btn_more_app);

        // Glide loads the animated drawable into the button. Passing the fragment ties the load to
        // the fragment's lifecycle.
        Glide.with(this).load(R.drawable.gif_home_top_adbtn).into(moreAppImage);
        moreAppImage.setOnClickListener(this);
        view.findViewById(R.id.btn_rate).setOnClickListener(this);
        view.findViewById(R.id.btn_gallery).setOnClickListener(this);
        view.findViewById(R.id.btn_camera).setOnClickListener(this);
        view.findViewById(R.id.btn_studio).setOnClickListener(this);
        view.findViewById(R.id.btn_feed).setOnClickListener(this);
        view.findViewById(R.id.btn_info).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result is handled. Cancelled captures and other request codes
        // end here with nothing done.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            try {
                DebugLog.log("stringFilePath", "111111111  " + cameraImageUri);
                // Null when no capture was started by this instance and none was restored from
                // saved state; then nothing is opened.
                if (cameraImageUri != null) {
                    DebugLog.log("stringFilePath", "stringFilePath  " + cameraImageUri.getPath());
                    imagePath = cameraImageUri.getPath();

                    if (imagePath != null) {
                        Intent dataIntent = new Intent(getActivity(), FunctionActivity.class);
                        // Uses the same mode as the gallery button. The difference is that
                        // img_file_path is also set, so FunctionActivity gets the captured file.
                        dataIntent.putExtra(FunctionActivity.EXTRA_MODE, FunctionActivity.MODE_PICK_IMAGE);
                        dataIntent.putExtra(FunctionActivity.EXTRA_IMG_FILE_PATH, imagePath);
                        startActivity(dataIntent);
                        DebugLog.log("imagePath", "imagePath111111" + imagePath);
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        getActivity().finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rate: {
                MediaUtil.rateApp(getActivity());
                break;
            }
            case R.id.btn_more_app: {
                openMarket(getActivity());
                break;
            }
            case R.id.btn_camera: {
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file name is fixed, so each capture overwrites the previous camera.jpg. The
                // URI is stored in the field before launching so that onActivityResult and
                // onSaveInstanceState can use it.
                cameraImageUri = Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), "camera.jpg"));
                // EXTRA_OUTPUT asks the camera app to write the full image to this file instead of
                // returning only a thumbnail in the result intent.
                i.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                DebugLog.log("stringFilePath  ", " =>>"+cameraImageUri);
                startActivityForResult(i, REQUEST_CAMERA);
                break;
            }
            case R.id.btn_gallery: {
                Intent dataIntent = new Intent(getActivity(), FunctionActivity.class);
                // Same mode as after a capture, but without img_file_path.
                dataIntent.putExtra(FunctionActivity.EXTRA_MODE, FunctionActivity.MODE_PICK_IMAGE);
                startActivity(dataIntent);
                break;
            }

            case R.id.btn_studio: {
                Intent dataIntent = new Intent(getActivity(), FunctionActivity.class);
                // A different mode from gallery and camera. FunctionActivity chooses its
                // behaviour from it.
                dataIntent.putExtra(FunctionActivity.EXTRA_MODE, FunctionActivity.MODE_STUDIO);

                startActivity(dataIntent);
                break;
            }

            case R.id.btn_feed: {
                // Passes the app name and the email string resource to MediaUtil.sendFeedback.
                MediaUtil.sendFeedback(getActivity(), getResources().getString(R.string.app_name), getResources().getString(R.string.email));
                break;
            }

            case R.id.btn_info: {
                // Takes the same action as btn_rate.
                MediaUtil.rateApp(getActivity());
                break;
            }
        }
    }

    /**
     * Opens a market search for a fixed query string rather than the page of a single package.
     */
    private void openMarket(Context context) {
        String packageName = "ExampleStudio";
        String marketHead = "market://";
        Uri uri = Uri.parse(marketHead + "search?q=" + packageName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY drops the market activity from the history stack once the user leaves it.
        // MULTIPLE_TASK combined with NEW_DOCUMENT opens it as a separate task entry in recents.
        marketIntent
                .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            context.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            // No market app installed: fall back to the store website
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/search?q=" + packageName)));
        }
    }

    /**
     * Builds and shows a dialog whose only button dismisses it, and returns the dialog that is
     * shown.
     */
    private Dialog showInfoDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.introduce);
        builder.setMessage(R.string.version);
        builder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        return builder.show();
    }

    @Override
    public void onDestroyView() {
        ((NativeExpressAdView) getView().findViewById(R.id.home_adView)).destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
