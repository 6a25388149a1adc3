/*
 * Runs the photo-editing flow in one fullscreen activity whose main container switches between
 * tool, studio, preview and crop fragments. Each onCreate fills the shared sticker store with
 * asset paths for eleven groups. On a first creation it then reads the launch mode, which opens a
 * tool fragment on a given path, starts the system picker, or shows the studio. Picker and crop
 * results arrive in onActivityResult and go to the fragment in the main container. Back presses
 * depend on which fragments sit in the main, library and bottom-menu containers, and can pop the
 * back stack, hide the tool menu or ask to exit.
 */
package solmevel.com.photoeditor.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.WindowManager;

import solmevel.com.photoeditor.MainActivity;
import solmevel.com.photoeditor.StickerStore;
import solmevel.com.photoeditor.custom.view.dialog.ExitDialog;
import solmevel.com.photoeditor.fragment.CropFragment;
import solmevel.com.photoeditor.fragment.PreviewFragment;
import solmevel.com.photoeditor.fragment.StickerFragment;
import solmevel.com.photoeditor.fragment.StudioFragment;
import solmevel.com.photoeditor.fragment.ToolFragment;
import solmevel.com.photoeditor.ui.panel.EditorFragment;
import solmevel.com.photoeditor.ui.panel.IconFragment;
import solmevel.com.photoeditor.ui.panel.OpacityFragment;
import solmevel.com.photoeditor.util.DebugLog;
import solmevel.com.photoeditor.util.MediaUtil;
import solmevel.com.photoeditor.util.PathUtil;

import com.DevAp.photoeditor.R;
import com.google.android.gms.ads.AdView;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FunctionActivity extends BaseActivity implements ExitDialog.OnExitListener {
    public static final String EXTRA_MODE = "0x00";
    public static final String EXTRA_IMG_FILE_PATH = "img_file_path";
    /**
     * These are the only modes handleIntentMode acts on. Any other value, including the default 0
     * when the extra is missing, leaves the main container empty.
     */
    public static final int MODE_PICK_IMAGE = 1;
    public static final int MODE_STUDIO = 6;
    private static final int REQUEST_PICK_IMAGE = 1888;
    /**
     * Must match the cases in buildStickerPaths, because a group number without a case gets an
     * empty list.
     */
    private static final int STICKER_GROUP_COUNT = 11;
    private int stickerIndex = 0;
    private String cachedPath;
    private boolean highMemory = false;
    private AdView adView;
    private int pendingCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_function);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DebugLog.log("initFragment");
        checkMemoryClass();
        // Runs before handleIntentMode, so StickerStore is set before any fragment transaction is
        // built. A recreated activity gets its fragments back from the saved state instead.
        loadStickerMap();
        // A recreated activity does not read the intent again, so it starts no second picker and
        // adds no duplicate fragment.
        if (savedInstanceState == null) {
            handleIntentMode();
        }
    }

    /**
     * Handle intent mode: pick image / studio / default.
     */
    private void handleIntentMode() {
        int mode = getIntent().getIntExtra(EXTRA_MODE, 0);
        switch (mode) {
            case MODE_PICK_IMAGE:
                // Reaching this case means the mode extra was present, so getExtras() returns a
                // bundle. A missing path gives null, and the user is sent to the picker instead.
                String filePath = getIntent().getExtras().getString(EXTRA_IMG_FILE_PATH, null);
                if (filePath != null) {
                    Bundle args = new Bundle();
                    args.putString("pick_image", filePath);
                    // Unlike the ToolFragment opened from a picker result, this replace is not
                    // added to the back stack, so popping the stack does not undo it.
                    getSupportFragmentManager().beginTransaction().replace(R.id.container_main, ToolFragment.newInstance(args)).commit();
                } else {
                    DebugLog.log("pickImageFromLibrary");
                    openImagePicker();
                }
                break;
            case MODE_STUDIO:
                // The studio is pushed under the name "StudioFragment", the same name used when
                // back re-opens it.
                getSupportFragmentManager().beginTransaction().replace(R.id.container_main, new StudioFragment()).addToBackStack("StudioFragment").commit();
                break;
            default:
                break;
        }
    }

    /**
     * Load all sticker groups into StickerStore.
     */
    private void loadStickerMap() {
        // Keys run from "sticker1" to "sticker11". For example, group 6 is stored under "sticker6"
        // with the paths sticker/6/flag_1.png through sticker/6/flag_80.png.
        Map<String, ArrayList<String>> stickerMap = new HashMap<>();
        for (int i = 1; i <= STICKER_GROUP_COUNT; i++) {
            stickerMap.put("sticker" + i, buildStickerPaths(i));
        }
        // Replaces the store's contents each time onCreate runs, including when the activity is
        // recreated.
        StickerStore.setStickers(stickerMap);
    }

    /**
     * Build sticker asset path list for a given group.
     */
    private ArrayList<String> buildStickerPaths(int group) {
        ArrayList<String> paths = new ArrayList<>();
        // Each case adds 1-based file names up to a fixed count for its group. For example, group
        // 4 gives 21 paths, sticker/4/1.png to sticker/4/21.png. Groups 6, 9 and 10 use the flag_,
        // hat_ and wig_ prefixes, and a number outside 1 to 11 returns an empty list.
        switch (group) {
            case 1:
                paths.clear();
                for (int i = 1; i <= 39; i++) {
                    paths.add("sticker/1/" + i + ".png");
                }
                break;
            case 2:
                paths.clear();
                for (int i = 1; i <= 66; i++) {
                    paths.add("sticker/2/" + i + ".png");
                }
                break;
            case 3:
                paths.clear();
                for (int i = 1; i <= 48; i++) {
                    paths.add("sticker/3/" + i + ".png");
                }
                break;
            case 4:
                paths.clear();
                for (int i = 1; i <= 21; i++) {
                    paths.add("sticker/4/" + i + ".png");
                }
                break;
            case 5:
                paths.clear();
                for (int i = 1; i <= 28; i++) {
                    paths.add("sticker/5/" + i + ".png");
                }
                break;
            case 6:
                paths.clear();
                for (int i = 1; i <= 80; i++) {
                    paths.add("sticker/6/flag_" + i + ".png");
                }
                break;
            case 7:
                paths.clear();
                for (int i = 1; i <= 56; i++) {
                    paths.add("sticker/7/" + i + ".png");
                }
                break;
            case 8:
                DebugLog.log("loadStickerFromAsset ", "   888");
                paths.clear();
                for (int i = 1; i <= 24; i++) {
                    paths.add("sticker/8/" + i + ".png");
                }
                break;
            case 9:
                DebugLog.log("loadStickerFromAsset ", "   999");
                paths.clear();
                for (int i = 1; i <= 11; i++) {
                    paths.add("sticker/9/hat_" + i + ".png");
                }
                break;
            case 10:
                DebugLog.log("loadStickerFromAsset ", "   100");
                paths.clear();
                for (int i = 1; i <= 11; i++) {
                    paths.add("sticker/10/wig_" + i + ".png");
                }
                break;
            case 11:
                DebugLog.log("loadStickerFromAsset ", "   111");
                paths.clear();
                for (int i = 1; i <= 44; i++) {
                    paths.add("sticker/11/" + i + ".png");
                }
                break;
        }
        return paths;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK and RESULT_CANCELED are tested; any other result code finishes the
        // activity.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMAGE) {
                DebugLog.log("pickdata ", " " + data);
                handlePickedImage(data);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                DebugLog.log("EditFragment 444");
                DebugLog.log("REQUEST_CROP");
                Uri resultUri = UCrop.getOutput(data);
                DebugLog.log("onActivityResult " + resultUri);
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_main);
                if (fragment != null && fragment instanceof CropFragment) {
                    ((CropFragment) fragment).loadImage(PathUtil.getPath(this, resultUri));
                }
                DebugLog.log("cropView " + fragment);
            }
        } else if (resultCode == RESULT_CANCELED) {
            // In pick mode the picker is launched before any fragment is added. Dismissing it
            // leaves the main container empty, so this lookup returns null and the activity
            // finishes.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_main);
            if (fragment != null) {
                // A cancel from either the picker or the crop screen is passed on only to a
                // CropFragment; any other fragment is left unchanged.
                if (fragment != null && fragment instanceof CropFragment) {
                    ((CropFragment) fragment).onCropCanceled();
                }
                DebugLog.log("EditFragment 333");
            } else {
                DebugLog.log("EditFragment 222");
                finish();
            }
        } else {
            DebugLog.log("EditFragment 111");
            finish();
        }

    }

    /**
     * Open the system image picker.
     */
    private void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), REQUEST_PICK_IMAGE);
    }

    /**
     * Handle the picked image and navigate to ToolFragment.
     */
    private void handlePickedImage(Intent data) {
        Bundle bundle = new Bundle();
        // PathUtil turns the returned content Uri into a file path. It is stored under
        // "pick_image", the same key handleIntentMode uses for a path given at launch.
        bundle.putString("pick_image", PathUtil.getPath(this, data.getData()));
        // This one is added to the back stack under the class's simple name, so a single pop
        // removes it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_main, ToolFragment.newInstance(bundle)).addToBackStack(ToolFragment.class.getSimpleName()).commit();
    }

    /**
     * Check device memory class to set highMemory flag.
     */
    private void checkMemoryClass() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // The memory class is the app's heap limit in megabytes. A value of 32 or less clears
        // highMemory, and 48, for example, sets it.
        if (activityManager.getMemoryClass() <= 32) {
            highMemory = false;
        } else {
            highMemory = true;
        }
        Log.d("xxxxxxx", " " + activityManager.getMemoryClass());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.log("onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.log("onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.log("onViewCreated", " 2222");
    }


    @Override
    public void onBackPressed() {
        // The main-container fragment chooses the branch; for a ToolFragment, the library and
        // bottom-menu containers then decide what back does.
        Fragment menuFragment = getSupportFragmentManager().findFragmentById(R.id.container_main);
        DebugLog.log("menuFragment ", " " + menuFragment);
        Fragment fragIconSticker = getSupportFragmentManager().findFragmentById(R.id.container_library);
        if (menuFragment != null) {
            if (menuFragment instanceof StudioFragment) {
                boolean hasSelected = false;
                // Scans the shared photo list only to learn whether at least one photo is
                // selected.
                for (int i = 0; i < MediaUtil.photos.size(); i++) {
                    if (MediaUtil.photos.get(i).isSelected()) {
                        hasSelected = true;
                    }
                }

                DebugLog.log("StudioFragment " + hasSelected);
                // With a selection, back pushes a new studio fragment. With none, it restarts
                // MainActivity in a new, cleared task and finishes this activity.
                if (hasSelected) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.container_main, new StudioFragment()).addToBackStack("StudioFragment").commit();
                } else {
                    Intent intent = new Intent(FunctionActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }

            } else if (menuFragment instanceof PreviewFragment) {
                // From preview, back always pushes a new studio fragment rather than popping.
                getSupportFragmentManager().beginTransaction().replace(R.id.container_main, new StudioFragment()).addToBackStack("StudioFragment").commit();
            } else if (menuFragment instanceof ToolFragment) {

                DebugLog.log("fragIconSticker " + fragIconSticker);

                Fragment fragmentbottom = getSupportFragmentManager().findFragmentById(R.id.container_menu_bottom);
                DebugLog.log("fragmentbottom " + fragmentbottom);

                // If the library container holds an IconFragment, back pops the stack. Any other
                // fragment there makes back do nothing.
                if (fragIconSticker != null) {
                    if (fragIconSticker instanceof IconFragment) {
                        getSupportFragmentManager().popBackStack();
                    }
                } else {
                    // Each bottom panel checked here is closed by popping the back stack; a panel
                    // of any other type leaves back with no effect.
                    if (fragmentbottom != null) {
                        if (fragmentbottom instanceof StickerFragment) {
                            DebugLog.log("StickerFragment 111 " + fragmentbottom);
                            getSupportFragmentManager().popBackStack();
                        } else if (fragmentbottom instanceof EditorFragment) {
                            getSupportFragmentManager().popBackStack();
                        } else if (fragmentbottom instanceof solmevel.com.photoeditor.fragment.text.StickerFragment) {
                            DebugLog.log("StickerFragment  222 " + fragmentbottom);
                            ((ToolFragment) menuFragment).closeTextSticker();
                            getSupportFragmentManager().popBackStack();
                            getSupportFragmentManager().beginTransaction().remove(fragmentbottom).commit();

                        } else if (fragmentbottom instanceof OpacityFragment) {
                            getSupportFragmentManager().popBackStack();
                        }
                    } else {
                        DebugLog.log("menuCheck " + ((ToolFragment) menuFragment).menuVisible);
                        // With no bottom panel, one back press hides the tool menu and clears the
                        // flag. The next shows a non-cancelable exit dialog, whose confirmation
                        // calls onExit.
                        if (((ToolFragment) menuFragment).menuVisible) {
                            DebugLog.log("menuCheck ", " 1111111");
                            ((ToolFragment) menuFragment).hideMenu();
                            ((ToolFragment) menuFragment).menuVisible = false;
                        } else {
                            DebugLog.log("menuCheck ", " 2222222");
                            ExitDialog exitDialog = new ExitDialog(this, FunctionActivity.this);
                            exitDialog.setCancelable(false);
                            exitDialog.show();
                        }
                    }
                }
            } else if (menuFragment instanceof CropFragment) {
                int backStackEntryCount = 0;
                FragmentManager fm = getSupportFragmentManager();
                // After the loop the variable holds the id of the topmost back stack entry. For
                // example, entries with ids 2 and 5 leave it at 5, so the loop below asks for five
                // pops.
                for (int entry = 0; entry < fm.getBackStackEntryCount(); entry++) {
                    backStackEntryCount = fm.getBackStackEntryAt(entry).getId();
                }
                DebugLog.log("EditFragment1111111 " + backStackEntryCount);
                // Calls getSupportFragmentManager().popBackStack() backStackEntryCount times. If fm.getBackStackEntryCount() is 0, the count stays 0 and
                // back does nothing.
                for (int i = 0; i < backStackEntryCount; i++) {
                    getSupportFragmentManager().popBackStack();
                }
            } else {
                DebugLog.log("LibraryFragment1111111 ");
                // Any other fragment in the main container is handled with a single pop.
                getSupportFragmentManager().popBackStack();
            }
        } else {
            DebugLog.log("LibraryFragment1111111");
            // An empty main container falls back to the default back behavior.
            super.onBackPressed();
        }
    }

    @Override
    public void onExit() {
        finish();
    }

}
