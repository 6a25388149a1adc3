/*
 * Sets up the image loader once, shows the home fragment on first launch, and asks for storage
 * write permission when it is missing. Settings open from the options menu on the platform
 * fragment manager. That manager is separate from the support manager holding the home fragment,
 * so a back stack listener hides the home container while settings are shown.
 */
package solmevel.com.photoeditor;

import android.Manifest;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import solmevel.com.photoeditor.activity.BaseActivity;
import solmevel.com.photoeditor.fragment.HomeFragment;
import solmevel.com.photoeditor.fragment.SettingsFragment;

import com.DevAp.photoeditor.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * The launcher: the home screen, with Settings in its options menu.
 */
public class MainActivity extends BaseActivity {
    /**
     * The folder the editor saves into and the studio lists, ending in a separator.
     */
    public static String storePath = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES) + File.separator + "SnapLidow" + File.separator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader is a singleton that outlives the activity, so when the activity is recreated
        // this check skips a second init.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores the home fragment itself; replacing it
        // here again would discard that restored fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container_home, new HomeFragment()).commit();
        }
        // The settings cover the home screen while they are on the platform back stack.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // A count of 0 means settings were popped or never opened, so home is shown again.
                findViewById(R.id.container_home).setVisibility(
                        getFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Both requestPermission and PERMISSION_REQUEST_CODE are inherited from BaseActivity.
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getString(R.string.permission_storage), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            // addToBackStack lets Back pop the settings, which fires the listener above and brings
            // the home container back.
            getFragmentManager().beginTransaction().replace(R.id.container_settings,
                    SettingsFragment.newInstance()).addToBackStack(null).commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
