/*
 * Tools get the photo through BitmapHolder.sourceBitmap, and their save callbacks take
 * BitmapHolder.resultBitmap back into the photo field. When a tool is popped, this fragment's view
 * is rebuilt from its fields. Splash and Blur also get the photo as a cache file, whose path is
 * put for a moment under the "img_path" preference. The sticker and the text live as child views
 * of canvasLayout until drawIntoPhoto copies them into a new photo bitmap. Sticker opacity is kept
 * in Analytics.opacity, and text size and padding in fields, so the next sticker or text starts
 * with them.
 */
package solmevel.com.photoeditor.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import solmevel.com.photoeditor.MainActivity;
import solmevel.com.photoeditor.StickerStore;
import solmevel.com.photoeditor.activity.SaveActivity;
import solmevel.com.photoeditor.adapter.sticker.EditorAdapter;
import solmevel.com.photoeditor.adapter.sticker.IconAdapter;
import solmevel.com.photoeditor.bitmap.BitmapHolder;
import solmevel.com.photoeditor.bitmap.BitmapLoader;
import solmevel.com.photoeditor.custom.view.dialog.ExitDialog;
import solmevel.com.photoeditor.helper.GalleryHelper;
import solmevel.com.photoeditor.ui.panel.EditorFragment;
import solmevel.com.photoeditor.ui.panel.OpacityFragment;
import solmevel.com.photoeditor.ui.text.TextFragmentBase;
import solmevel.com.photoeditor.ui.text.TextSettingFragment;
import solmevel.com.photoeditor.util.Analytics;
import solmevel.com.photoeditor.util.ScreenUtils;

import com.DevAp.photoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The editor: shows the photo whose path arrives under "pick_image" with a menu of tools. Each
 * tool opens in container_main on the back stack, on the current photo, and its saved result
 * becomes the current photo. Stickers and text are placed over the photo and drawn into it when
 * applied.
 */
public class ToolFragment extends BaseFragment implements View.OnClickListener,
        CropFragment.CropCallback, AdjustFragment.SaveCallback, BlurFragment.BlurCallback,
        SplashFragment.SplashListener, SquareFragment.SquareListener, FlaresFragment.FlaresCallback,
        OverlayFragment.OnOverlaySavedListener, IconAdapter.IconPickerListener,
        EditorAdapter.EditorItemListener, OpacityFragment.OpacityListener,
        TextFragmentBase.TextListener, TextSettingFragment.TextSettingListener {
    private static final String STICKER_STACK = "sticker";
    /**
     * A size in sp. textSize starts here and then follows the text panel's changes.
     */
    private static final float DEFAULT_TEXT_SIZE = 22f;

    /**
     * Read each time the view is created. hideMenu hides only the view and leaves this flag as it
     * is.
     */
    public boolean menuVisible = true;
    private View menu;
    private FrameLayout canvasLayout;
    private ImageView photoView;
    /**
     * The current edited bitmap, kept over view re-creation. It is replaced by each tool result
     * and by each sticker or text drawn in.
     */
    private Bitmap photo;
    /**
     * The sticker and the text being placed, null when there is none. There is at most one of
     * each, since a new one removes the old.
     */
    private ImageView sticker;
    private EditText text;
    private float textSize = DEFAULT_TEXT_SIZE;
    private float textPadding = 0;
    /**
     * True while Splash or Blur, opened through the file, sits over this fragment. onViewCreated
     * clears it when that tool is popped, and onAttach reads it.
     */
    private boolean fileToolOpen;

    /**
     * The arguments must carry the photo path under "pick_image", read the first time the view is
     * created.
     */
    public static ToolFragment newInstance(Bundle args) {
        ToolFragment fragment = new ToolFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept over a rotation with the photo and what is placed on it; the screens it opens take it
     * back as their target.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onReady() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tool, container, false);
    }

    /**
     * Runs again each time a tool is popped, so the photo is loaded only the first time and
     * otherwise shown as the last tool left it, with the sticker or text still placed on it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fileToolOpen = false;
        photoView = (ImageView) view.findViewById(R.id.tool_photo);
        canvasLayout = (FrameLayout) view.findViewById(R.id.tool_canvas);
        menu = view.findViewById(R.id.tool_menu);
        menu.setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        // The photo is loaded only while none is held, with the display width passed to the
        // loader.
        if (photo == null) {
            photo = new BitmapLoader(getActivity()).load(getArguments().getString("pick_image"),
                    ScreenUtils.getDisplayWidth(getActivity()));
        }
        photoView.setImageBitmap(photo);
        photoView.setOnClickListener(this);
        // The overlays outlive the old view but are still children of its canvas. They are
        // detached first because addView throws IllegalStateException for a child that already has
        // a parent.
        for (View placed : new View[]{sticker, text}) {
            if (placed != null) {
                ((ViewGroup) placed.getParent()).removeView(placed);
                canvasLayout.addView(placed);
            }
        }
        int[] buttons = {R.id.btn_tool_exit, R.id.btn_tool_save, R.id.tool_crop, R.id.tool_adjust,
                R.id.tool_texture, R.id.tool_noise, R.id.tool_flares, R.id.tool_blur, R.id.tool_splash,
                R.id.tool_square, R.id.tool_sticker, R.id.tool_text};
        for (int id : buttons) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    public void hideMenu() {
        menu.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tool_photo:
                menuVisible = true;
                menu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_tool_exit:
                // The activity must implement ExitDialog.OnExitListener, or this cast throws
                // ClassCastException.
                new ExitDialog(getActivity(), (ExitDialog.OnExitListener) getActivity()).show();
                break;
            case R.id.btn_tool_save:
                savePhoto();
                break;
            case R.id.tool_crop:
                openTool(CropFragment.newInstance(null, this));
                break;
            case R.id.tool_adjust:
                openTool(AdjustFragment.newInstance(this));
                break;
            case R.id.tool_texture:
            case R.id.tool_noise:
                Bundle overlay = new Bundle();
                // Texture and noise share OverlayFragment, and the "overlay" argument tells it
                // which of the two it is.
                overlay.putString("overlay", v.getId() == R.id.tool_texture ? "TEXTURE" : "NOISE");
                openTool(OverlayFragment.newInstance(overlay, this));
                break;
            case R.id.tool_flares:
                openTool(FlaresFragment.newInstance(this));
                break;
            case R.id.tool_blur:
                openToolOnFile(BlurFragment.newInstance(this));
                break;
            case R.id.tool_splash:
                openToolOnFile(SplashFragment.newInstance(this));
                break;
            case R.id.tool_square:
                openTool(SquareFragment.newInstance(this));
                break;
            case R.id.tool_sticker:
                ArrayList<String> packs = new ArrayList<>();
                // The pack keys must run without gaps from "sticker1"; for a map of size 3 this
                // reads sticker1 to sticker3 and takes each pack's first entry.
                for (int i = 1; i <= StickerStore.stickerMap.size(); i++) {
                    packs.add(StickerStore.stickerMap.get("sticker" + i).get(0));
                }
                showPanel(StickerFragment.newInstance(null, packs, this, R.id.container_library), STICKER_STACK);
                break;
            case R.id.tool_text:
                // The EditText is created before the panel opens, because the panel's callbacks
                // act on it straight away. The qualified name picks the text package's
                // StickerFragment over the one in this package. This fragment is passed as both
                // listeners.
                addText();
                showPanel(solmevel.com.photoeditor.fragment.text.StickerFragment.newInstance(this, this, textSize, textPadding), null);
                break;
        }
    }

    private void openTool(Fragment tool) {
        // sourceBitmap is set before the commit so the tool finds the current photo. Adding to the
        // back stack means popping the tool brings this fragment's view back.
        BitmapHolder.sourceBitmap = photo;
        tool.setTargetFragment(this, 0);
        getFragmentManager().beginTransaction().replace(R.id.container_main, tool).addToBackStack(null).commit();
    }

    private void showPanel(Fragment panel, String name) {
        panel.setTargetFragment(this, 0);
        // Panels go into container_menu_bottom. Only the sticker library is given a back-stack
        // name.
        getFragmentManager().beginTransaction().replace(R.id.container_menu_bottom, panel).addToBackStack(name).commit();
    }

    /**
     * Splash and Blur load the photo from the file stored under "img_path", where Settings keeps
     * the storage folder: the tool is opened at once, and once it has read the photo the folder's
     * value goes back (a null value removes the key again).
     */
    private void openToolOnFile(Fragment tool) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String folder = preferences.getString("img_path", null);
        File file = photoFile(getActivity());
        try {
            // A failed write is only logged, and the tool is still opened.
            writeJpeg(photo, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // apply updates the in-memory preferences at once, so a read in the tool sees the path
        // before the disk write ends.
        preferences.edit().putString("img_path", file.getPath()).apply();
        openTool(tool);
        // Without this, the commit would run later, after the folder's value had already been put
        // back.
        getFragmentManager().executePendingTransactions();
        preferences.edit().putString("img_path", folder).apply();
        fileToolOpen = true;
    }

    /**
     * Kept over a rotation, this is attached again before a recreated Splash or Blur reads its
     * photo, so the file is under "img_path" until then, and the folder's value comes back after.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (fileToolOpen) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            final String folder = preferences.getString("img_path", null);
            preferences.edit().putString("img_path", photoFile(context).getPath()).apply();
            // The Handler is made on the thread calling onAttach, and the restore runs after the
            // current message there.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    preferences.edit().putString("img_path", folder).apply();
                }
            });
        }
    }

    /**
     * The file that Splash and Blur read the photo from.
     */
    private static File photoFile(Context context) {
        // Each time the same name in the cache directory, so each write overwrites the last.
        return new File(context.getCacheDir(), "editing.jpg");
    }

    private static void writeJpeg(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest level. JPEG stores no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /**
     * Every tool saves into BitmapHolder.resultBitmap before calling back, and is popped right
     * after, which shows the new photo.
     */
    private void takeResult() {
        photo = BitmapHolder.resultBitmap;
    }

    /**
     * Each tool's save callback does the same thing.
     */
    @Override
    public void onCropSaved() {
        takeResult();
    }

    @Override
    public void onSaved() {
        takeResult();
    }

    @Override
    public void onBlurSaved() {
        takeResult();
    }

    @Override
    public void onImageSaved() {
        takeResult();
    }

    @Override
    public void onSquareSaved() {
        takeResult();
    }

    @Override
    public void onFlaresSaved() {
        takeResult();
    }

    @Override
    public void onOverlaySaved() {
        takeResult();
    }

    /**
     * Writes the photo as a JPEG into the storage folder, registers it with the media store and
     * shows it in SaveActivity.
     */
    private void savePhoto() {
        File folder = new File(MainActivity.storePath);
        // The result of mkdirs is not checked; if the folder is missing, the stream fails and the
        // toast shows.
        folder.mkdirs();
        // The millisecond timestamp makes each saved name distinct from the earlier ones.
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            writeJpeg(photo, file);
        } catch (IOException e) {
            Toast.makeText(getActivity(), getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        // The file now exists, so GalleryHelper adds a media-store row if none has its path.
        GalleryHelper.refreshGallery(getActivity(), file.getPath());
        Intent intent = new Intent(getActivity(), SaveActivity.class);
        intent.putExtra("save_img_file_path", file.getPath());
        startActivity(intent);
    }

    @Override
    public void onIconPicked(String assetPath) {
        // The library panel is popped before the asset loads, so a null bitmap leaves no panel and
        // no sticker.
        getFragmentManager().popBackStack();
        Bitmap bitmap = BitmapLoader.loadAsset(getActivity(), assetPath);
        if (bitmap == null) {
            return;
        }
        // An earlier sticker that was not applied is discarded, not drawn in.
        removeSticker();
        sticker = new ImageView(getActivity());
        sticker.setImageBitmap(bitmap);
        // Maps the bar value onto view alpha: 225 gives 1.0, 90 gives 0.4.
        sticker.setAlpha(Analytics.opacity / (float) Analytics.DEFAULT_OPACITY);
        sticker.setOnTouchListener(new DragListener());
        // A square a third of the canvas width, centred; a 1080-px canvas gives 360 px.
        int size = canvasLayout.getWidth() / 3;
        canvasLayout.addView(sticker, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        showPanel(EditorFragment.newInstance(null, this), null);
    }

    @Override
    public void onEditorItemSelected(int item) {
        switch (item) {
            case EditorAdapter.ITEM_OPACITY:
                showPanel(OpacityFragment.newInstance(null, this), null);
                break;
            case EditorAdapter.ITEM_FLIP:
                // Negating the sign mirrors the sticker, and a second flip undoes it.
                // drawIntoPhoto reads only the sign.
                sticker.setScaleX(-sticker.getScaleX());
                break;
            case EditorAdapter.ITEM_DELETE:
                removeSticker();
                getFragmentManager().popBackStack(STICKER_STACK, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
            case EditorAdapter.ITEM_DONE:
                // drawIntoPhoto also removes the view. The field is cleared so a later pick or
                // delete does not act on it.
                drawIntoPhoto(sticker);
                sticker = null;
                getFragmentManager().popBackStack(STICKER_STACK, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
        }
    }

    @Override
    public void onOpacityChanged(int opacity) {
        // Stored so the next sticker starts at this opacity too.
        Analytics.opacity = opacity;
        if (sticker != null) {
            sticker.setAlpha(opacity / (float) Analytics.DEFAULT_OPACITY);
        }
    }

    private void removeSticker() {
        if (sticker != null) {
            canvasLayout.removeView(sticker);
            sticker = null;
        }
    }

    private void addText() {
        // A text that was not confirmed is discarded, not drawn in.
        closeTextSticker();
        text = new EditText(getActivity());
        text.setBackgroundColor(Color.TRANSPARENT);
        text.setTextColor(Color.WHITE);
        text.setHint(R.string.text_hint);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Must come after the EditText exists, since it sets the padding on it. The int cast drops
        // any fraction.
        onPaddingChanged((int) textPadding);
        canvasLayout.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        onKeyboardShown();
    }

    /**
     * Drops the text being edited on the photo.
     */
    public void closeTextSticker() {
        // The keyboard is hidden while the view is still attached, since hiding uses the view's
        // window token.
        if (text != null) {
            onKeyboardHidden();
            canvasLayout.removeView(text);
            text = null;
        }
    }

    @Override
    public void onKeyboardShown() {
        // Focus comes first so the soft input is shown for this EditText.
        text.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(text, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onKeyboardHidden() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(text.getWindowToken(), 0);
    }

    @Override
    public void onTextSelected(int type) {
        // Only the keyboard part shows the keyboard; any other part hides it.
        if (type == solmevel.com.photoeditor.fragment.text.StickerFragment.PART_KEYBOARD) {
            onKeyboardShown();
        } else {
            onKeyboardHidden();
        }
    }

    @Override
    public void onTextConfirmed() {
        onKeyboardHidden();
        // Empty text is dropped. Focus and the cursor are cleared before drawing so that no caret
        // ends up in the drawn layer.
        if (text.length() > 0) {
            text.clearFocus();
            text.setCursorVisible(false);
            drawIntoPhoto(text);
        }
        // By now drawIntoPhoto has removed the view. This call still hides the keyboard and clears
        // the field.
        closeTextSticker();
        getFragmentManager().popBackStack();
    }

    @Override
    public void onFontSelected(String fontName) {
        // The family name comes from Analytics' font list. Typeface.create falls back to the
        // default face for a name it does not know.
        text.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
    }

    @Override
    public void onColorSelected(int color) {
        text.setTextColor(color);
    }

    @Override
    public void onTextSizeChanged(int size) {
        // Kept so the next text and the next panel start at this size.
        textSize = size;
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void onPaddingChanged(int padding) {
        textPadding = padding;
        // The padding is set in dp and converted to pixels, with the same value on all four sides.
        int px = ScreenUtils.dpToPx(getActivity(), padding);
        text.setPadding(px, px, px, px);
    }

    /**
     * Draws a view placed over the photo into the photo, where it shows on screen, with its alpha
     * and its horizontal flip.
     */
    private void drawIntoPhoto(View view) {
        // The view must be laid out, since a zero width or height makes createBitmap throw.
        Bitmap layer = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(layer));
        // getX and getY include the translation from dragging, so the rectangle follows where the
        // view was moved. The coordinates are those of canvasLayout.
        RectF rect = new RectF(view.getX(), view.getY(), view.getX() + view.getWidth(), view.getY() + view.getHeight());
        Matrix toPhoto = new Matrix();
        // The inverted image matrix maps screen pixels back into photo pixels. If a 2000-px photo
        // is shown 1000 px wide, a 300-px sticker covers 600 photo pixels.
        photoView.getImageMatrix().invert(toPhoto);
        toPhoto.mapRect(rect);
        // Canvas needs a mutable bitmap. The copy leaves the previous photo bitmap untouched.
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // view.draw applies neither the view's alpha nor its scale, since the parent applies
        // those, so they are added here. For example, alpha 0.4 gives 102.
        paint.setAlpha((int) (view.getAlpha() * 255));
        // Scaling by -1 about the rectangle's centre mirrors the layer in place; a positive scale
        // gives 1 and changes nothing.
        canvas.scale(Math.signum(view.getScaleX()), 1, rect.centerX(), rect.centerY());
        canvas.drawBitmap(layer, null, rect, paint);
        canvasLayout.removeView(view);
        photo = result;
        photoView.setImageBitmap(photo);
    }

    /**
     * Moves the view it is set on with the finger.
     */
    private static class DragListener implements View.OnTouchListener {
        /**
         * Raw screen coordinates are used, because the view's own coordinates move with it while
         * it is dragged. They are updated on every event, including the down, so the first move is
         * measured from the touch point.
         */
        private float lastX, lastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
                v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
            }
            lastX = event.getRawX();
            lastY = event.getRawY();
            // Consuming the down event is what keeps the move events coming.
            return true;
        }
    }
}
