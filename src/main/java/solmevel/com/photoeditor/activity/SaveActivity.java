/*
 * Shows a saved image, whose file path comes in the "save_img_file_path" extra, along with a
 * banner ad. It offers share, delete, open-in-viewer, home and exit actions. onCreate loads the
 * ad, binds the views and reads the path before loadPhoto builds the File that share and the
 * viewer both use. Delete asks for confirmation through the inherited dialog, then removes the
 * image, refreshes the gallery and closes the screen. An open-file result is turned into a path
 * through the media store and opened in a viewer.
 */
package solmevel.com.photoeditor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import solmevel.com.photoeditor.MainActivity;
import solmevel.com.photoeditor.helper.GalleryHelper;
import solmevel.com.photoeditor.util.DebugLog;
import solmevel.com.photoeditor.util.MediaUtil;

import com.DevAp.photoeditor.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class SaveActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_OPEN_FILE = 1234;
    private ImageView photoView;
    private Toolbar toolbar;
    private String filePath =null;
    private File savedFile;
    private LinearLayoutCompat shareButton;
    private LinearLayoutCompat deleteButton;
    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before the content view is set, as the platform
        // requires.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initAds();
        bindViews();
        // The path must be read before loadPhoto, which builds the File from it.
        filePath = getIntent().getExtras().getString("save_img_file_path");
        loadPhoto();
    }

    /**
     * Bind all views
     */
    private void bindViews() {
        photoView = (ImageView) findViewById(R.id.iv_photo_save);
        shareButton = (LinearLayoutCompat) findViewById(R.id.ib_share);
        deleteButton = (LinearLayoutCompat) findViewById(R.id.ib_del);
        findViewById(R.id.btn_save_exit).setOnClickListener(this);
        findViewById(R.id.btn_save_home).setOnClickListener(this);
        findViewById(R.id.btn_save_gallry).setOnClickListener(this);
    }

    private void initAds() {
        adView = (AdView) findViewById(R.id.save_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Load photo from intent
     */
    private void loadPhoto() {
        if (getIntent() != null) {
                // Share and the viewer both use savedFile, so it is set before the buttons get
                // their listeners below.
                savedFile = new File(filePath);
                DebugLog.log("nguuuuu "+savedFile.getPath()+"\n "+Uri.fromFile(savedFile).toString());
                // Universal Image Loader loads the file into the view asynchronously, from a
                // file-scheme URI built from the path.
                ImageLoader.getInstance().displayImage("file:///" + savedFile.getPath(), photoView);
        }

        DebugLog.log("mIvSavedPhoto","mIvSavedPhoto  "+photoView.getWidth()+"  "+photoView.getHeight());
        // The listeners are attached only after savedFile has been set.
        shareButton.setOnClickListener(buttonClickListener);
        deleteButton.setOnClickListener(buttonClickListener);
    }


    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ib_share:
                    // Shares a one-item Uri list built from the saved file.
                    MediaUtil.share(SaveActivity.this, MediaUtil.toUriList(Uri.fromFile(savedFile)), true);
                    break;
                case R.id.ib_del:
                    showDialog(getString(R.string.Confirm), getString(R.string.dialog_message),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The image is deleted through the content resolver first, and
                                    // refreshGallery then receives the same path.
                                    MediaUtil.deleteImage(getContentResolver(), filePath);
                                    GalleryHelper.refreshGallery(SaveActivity.this, filePath);
                                    Toast.makeText(SaveActivity.this, getString(R.string.delete_photo_success), Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }, getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Choosing no only closes the dialog and leaves the photo and
                                    // the screen as they are.
                                    dialog.dismiss();
                                }
                            }, getString(R.string.no));
                    break;
            }
        }
    };


    private void openInViewer() {
        final Intent galleryIntent = new Intent();
        galleryIntent.setAction(Intent.ACTION_VIEW);
        // If no installed app can handle this view intent, startActivity throws
        // ActivityNotFoundException.
        galleryIntent.setDataAndType(Uri.fromFile(savedFile), "image/*");
        startActivity(galleryIntent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_OPEN_FILE with RESULT_OK is handled; all other results are ignored.
        if (requestCode == REQUEST_OPEN_FILE) {
            if (resultCode == RESULT_OK) {
                Uri selectedImageUri = data.getData();
                // Asks the media store for its DATA column, which holds a file path. The value
                // from the first row is wrapped in a file Uri and opened for viewing.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                String columnIndex = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                cursor.close();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(columnIndex)), "image/*");
                startActivity(intent);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // The ad view is destroyed before the superclass teardown so it releases its resources.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        DebugLog.log("onBackPressed SaveAc");
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save_exit:
                finish();
                break;
            case R.id.btn_save_home:
                Intent intent = new Intent(SaveActivity.this, MainActivity.class);
                // Home starts MainActivity in a new, cleared task, which drops the earlier
                // screens, and then finishes this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;

            case R.id.btn_save_gallry:
                openInViewer();
                break;
        }
    }
}
