/*
 * Manages the app's settings screen, which is built from an XML preference resource and covers the
 * image storage folder and the interface language. For storage, Android 5.0 and later use the
 * system folder-tree picker; the result arrives in onActivityResult, and handleDirectoryResult
 * saves the tree URI and a derived path, then keeps the URI permission. Older versions use a
 * directory-chooser dialog instead. The path saved under "img_path" is mirrored into the static
 * MainActivity.storePath, which other code shares. A language change saves the code, switches the
 * locale and restarts the host activity. The change listener is live only between onResume and
 * onPause.
 */
package solmevel.com.photoeditor.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import solmevel.com.photoeditor.MainActivity;
import solmevel.com.photoeditor.util.DebugLog;
import solmevel.com.photoeditor.util.UriPathResolver;

import com.DevAp.photoeditor.R;

import java.io.File;
import java.util.Locale;

import net.rdrei.android.dirchooser.DirectoryChooserConfig;
import net.rdrei.android.dirchooser.DirectoryChooserFragment;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
    /**
     * Tags the folder-tree request so onActivityResult and handleDirectoryResult can tell its
     * result apart from any other.
     */
    private static final int REQUEST_CODE_PICK_DIR =  273;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hierarchy must be loaded here, because onViewCreated looks up preferences by key and
        // walks the screen's children.
        addPreferencesFromResource(R.xml.setting_layout);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All three helpers depend on the preferences inflated in onCreate, so they run only once
        // the view exists.
        refreshStoragePreference();
        bindClickListeners(this);
        populateLanguages();
    }

    /**
     * On Android 5.0 and later with a saved path, the path wins and is copied into the static
     * MainActivity.storePath so other screens see it. Otherwise the summary shows whatever
     * MainActivity.storePath already holds.
     */
    private void refreshStoragePreference() {
        Preference storePreference = findPreference("key_pref_store");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String path = preferences.getString("img_path", null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && path != null) {
            storePreference.setSummary(path);
            MainActivity.storePath = path;
        } else {
            DebugLog.log("paaaaaa "+ MainActivity.storePath);
            storePreference.setSummary(MainActivity.storePath);
        }
    }

    /**
     * Goes exactly two levels deep. Each top-level entry is cast to PreferenceCategory, so a plain
     * Preference at the top level throws ClassCastException. Every child gets the listener, so
     * every child needs a key, because onPreferenceClick calls getKey().equals.
     */
    private void bindClickListeners(Preference.OnPreferenceClickListener clickListener) {
        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
            PreferenceCategory preferenceCategory = (PreferenceCategory) getPreferenceScreen().getPreference(i);
            for (int j = 0; j < preferenceCategory.getPreferenceCount(); j++) {
                preferenceCategory.getPreference(j).setOnPreferenceClickListener(clickListener);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so preference writes made while the screen is
        // paused do not reach onSharedPreferenceChanged.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override public void onResume() {
        super.onResume();
        // Refreshes on each resume, so the summary picks up a folder chosen in the system picker
        // while this screen was covered.
        refreshStoragePreference();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // The view must be focusable and focused for the key listener below to receive the Back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-up event, so one press pops once. Returning true consumes
                // Back; every other key returns false and keeps its normal handling.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        getActivity().getFragmentManager().popBackStack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Always returns false, so the click is not consumed. For the language entry the list is
        // rebuilt from the current saved code on each click.
        if (preference.getKey().equals("bsoft_enable_ls")) {

        } else if (preference.getKey().equals("bsoft_language")) {
            populateLanguages();
        }else if (preference.getKey().equals("key_pref_store")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                openDocumentTree();
            } else {
                showDirectoryChooser(preference);
            }
        }

        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void openDocumentTree() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        startActivityForResult(intent, REQUEST_CODE_PICK_DIR);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void handleDirectoryResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE_PICK_DIR) {
            if (resultCode == Activity.RESULT_OK) {
                Uri treeUri = intent.getData();

                String fullPath = UriPathResolver.getFullPath(treeUri)+ File.separator + "SnapLidow"+File.separator;

                DebugLog.log("tttttt " + treeUri.toString());
                DebugLog.log("fullTreePath "+ fullPath);


                Preference preference = findPreference("key_pref_store");
                preference.setSummary(fullPath);

                // Keep record of the current tree URI for later usage
                PreferenceManager
                        .getDefaultSharedPreferences(getActivity()).edit()
                        .putString("com.bsoft.keys.URI", treeUri.toString())
                        .apply();

                // This derived path is the value refreshStoragePreference later shows and copies
                // into MainActivity.storePath.
                PreferenceManager
                        .getDefaultSharedPreferences(getActivity()).edit()
                        .putString("img_path", fullPath)
                        .apply();

                // Persist URI permission for later usage
                int takeFlags = intent.getFlags()
                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // Only the read and write bits that the picker actually granted are kept.
                // takePersistableUriPermission keeps that access across restarts of the app, and
                // throws SecurityException when the grant is not persistable.
                getActivity().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);

            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker is ignored, so the stored folder and the summary stay as they were.
        if (requestCode == REQUEST_CODE_PICK_DIR) {
            if (resultCode == Activity.RESULT_OK) {
                DebugLog.log("yyyyy ", "xxxxxxxxxxxx");
                handleDirectoryResult(requestCode, resultCode, data);
            }

        }
    }


    /**
     * The dialog suggests a new folder with the fixed name and lets the user edit it. Both
     * callbacks dismiss the dialog through the captured final local. A selection is saved under
     * "img_path" and shown as the summary straight away.
     */
    private void showDirectoryChooser(final Preference preference){
        final DirectoryChooserFragment chooser;
        DirectoryChooserConfig config = DirectoryChooserConfig.builder()
                .newDirectoryName("SnapLidow")
                .allowNewDirectoryNameModification(true)
                .build();

        chooser = DirectoryChooserFragment.newInstance(config);
        chooser.setDirectoryChooserListener(new DirectoryChooserFragment.OnFragmentInteractionListener() {

            @Override
            public void onSelectDirectory(@NonNull String chosenDir) {


                // Stuff to do after dir is chosen
                PreferenceManager
                        .getDefaultSharedPreferences(getActivity())
                        .edit()
                        .putString("img_path", chosenDir)
                        .apply();

                preference.setSummary(chosenDir);
                chooser.dismiss();
            }

            @Override
            public void onCancelChooser() {
                chooser.dismiss();
            }
        });
        chooser.show(getFragmentManager(), null);
    }

    /**
     * A language change copies the code to "com.bsoft.keys.LANG", which populateLanguages reads to
     * preselect the entry. It then sets both the default Locale and the resource configuration.
     * The activity is finished and restarted with its own intent even when the value is null, so
     * every screen inflates again.
     */
    @Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        if (key.equals("bsoft_enable_ls")) {
            CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference(key);
            if (checkBoxPreference.isChecked()) {

            }
        } else if (key.equals("bsoft_language")) {
            String languageToLoad = sharedPreferences.getString(key, null);
            Log.d("tag", "languageToLoad: " + languageToLoad);
            if (languageToLoad != null) {
                // Save preference selection
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("com.bsoft.keys.LANG", languageToLoad).apply();
                Locale.setDefault(new Locale(languageToLoad));
                Configuration config = new Configuration();
                config.locale = new Locale(languageToLoad);
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            }
            getActivity().finish();
            getActivity().startActivity(getActivity().getIntent());
        }
    }

    /**
     * Shows each code from the array resource under its display name in the current default
     * locale. For example, "de" appears as "German" under an English default and as "Deutsch"
     * under a German one. The saved code is preselected, or else the device language, and index 0
     * when neither is in the list. setValueIndex also persists the value, so while the listener is
     * registered, a differing value triggers the language switch. Any exception is printed and
     * swallowed, which leaves the list as it was.
     */
    private void populateLanguages() {
        try {

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String curLangCode = sharedPreferences.getString("com.bsoft.keys.LANG", null);
            // Prepare language list
            String[] langCodes = getResources().getStringArray(R.array.entries_list_language);
            String[] allLanguages = new String[langCodes.length];

            for (int i = 0; i < langCodes.length; i++) {
                allLanguages[i] = new Locale(langCodes[i]).getDisplayLanguage();
            }

            // Setup language preference
            ListPreference langPref = (ListPreference) findPreference("bsoft_language");
            langPref.setEntries(allLanguages);
            langPref.setEntryValues(langCodes);

            int position = langPref.findIndexOfValue(curLangCode == null ? Locale.getDefault().getLanguage() : curLangCode);
            if (position == -1) {
                position = 0;
            }
            Locale curLangLocale = new Locale(langCodes[position]);

            langPref.setValueIndex(position);
            langPref.setSummary(curLangLocale.getDisplayLanguage());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
