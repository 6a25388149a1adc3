/*
 * Runs the splash-shape editing screen. It loads the image at the path saved under "img_path",
 * scaled to the screen width, into a SplashShapeView fitted and centred in the container. A
 * horizontal thumbnail strip calls back into this fragment to change the 1-based shape number and
 * the style. Save draws the shape view into a bitmap the size of the source, puts it in the static
 * BitmapHolder.resultBitmap, notifies the listener and leaves. The fragment owns the source bitmap
 * and the ad banner and releases both in onDestroyView.
 */
package solmevel.com.photoeditor.fragment;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import solmevel.com.photoeditor.adapter.ThumbnailAdapter;
import solmevel.com.photoeditor.bitmap.BitmapHolder;
import solmevel.com.photoeditor.bitmap.BitmapLoader;
import solmevel.com.photoeditor.custom.view.splash.SplashShapeView;
import solmevel.com.photoeditor.util.Analytics;
import solmevel.com.photoeditor.util.BitmapRecycler;
import solmevel.com.photoeditor.util.DebugLog;
import solmevel.com.photoeditor.util.ScreenUtils;

import com.DevAp.photoeditor.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SplashFragment extends Fragment implements View.OnClickListener,
        ThumbnailAdapter.ThumbnailSelectListener {

    private SplashListener listener;
    private RecyclerView thumbnailList;
    private FrameLayout container;
    private ThumbnailAdapter thumbnailAdapter;
    private String imagePath;
    private DisplayMetrics metrics;
    private SplashShapeView shapeView;
    /**
     * Loaded in setupShapeView and recycled in onDestroyView, so it is valid only while the view
     * exists.
     */
    private Bitmap sourceBitmap;
    private int screenHeight;
    private int screenWidth;
    private int viewWidth;
    private int viewHeight;
    /**
     * Shape number as index + 1; it stays 0 until a thumbnail is picked, even though the view
     * starts on shape 1.
     */
    private int currentShape;

    private AdView adView;

    /**
     * Called after the saved bitmap has been placed in BitmapHolder.resultBitmap, so the receiver
     * can read it from there.
     */
    public interface SplashListener {

        void onImageSaved();
    }

    /**
     * The listener is kept only in this field, not in the arguments; a recreated instance takes it
     * back from its target fragment. Without it, save stores the bitmap but neither notifies nor
     * leaves.
     */
    public static SplashFragment newInstance(SplashListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A target fragment that does not implement SplashListener throws ClassCastException
            // here; with no target the listener stays null.
            listener = (SplashListener) getTargetFragment();
        }

        Analytics.initialize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first, because the recycler and shape setup use the views it looks
        // up.
        bindViews();
        bindAdView();
        setupRecyclerView();
        setupShapeView();
    }

    private void bindAdView(){
        adView = (AdView) getView().findViewById(R.id.splash_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void setupRecyclerView() {
        // The adapter reports selections back through this fragment's ThumbnailSelectListener
        // methods.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        thumbnailList.setLayoutManager(layoutManager);
        thumbnailAdapter = new ThumbnailAdapter(getActivity(), Analytics.currentMode).setListener(this);
        thumbnailList.setAdapter(thumbnailAdapter);
    }

    private void bindViews() {
        thumbnailList = (RecyclerView) getView().findViewById(R.id.splash_rview);
        container = (FrameLayout) getView().findViewById(R.id.splash_container);
        getView().findViewById(R.id.btn_splash_exit).setOnClickListener(this);
        getView().findViewById(R.id.btn_splash_save).setOnClickListener(this);
    }

    /**
     * A missing "img_path" is passed to the loader as null. The display width in pixels is the
     * target width.
     */
    private Bitmap loadSourceBitmap() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        imagePath = preferences.getString("img_path", null);

        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        BitmapLoader loader = new BitmapLoader(getActivity().getApplicationContext());

        return loader.load(imagePath, metrics.widthPixels);
    }

    /**
     * Fits the photo inside the view area while keeping its aspect ratio. For example, a view of
     * 1080x1500 (ratio 0.72) and a photo of 1000x2000 (ratio 0.5) fit by height: scale 0.75 and
     * width 750. A 2000x1000 photo fits by width instead: scale 0.54 and height 540.
     */
    private void setupShapeView() {
        sourceBitmap = loadSourceBitmap();
        shapeView = new SplashShapeView(getActivity());
        float photoWidth = sourceBitmap.getWidth();
        float photoHeight = sourceBitmap.getHeight();
        float scale, ratioView;
        int currentDisplayW, currentDisplayH;

        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        screenHeight = ScreenUtils.getScreenHeight(getActivity());

        viewWidth = ScreenUtils.dpToPx(getActivity(), screenWidth);
        // Takes 50 + 160 off the screen height before converting, leaving that space outside the
        // editing area.
        viewHeight = ScreenUtils.dpToPx(getActivity(), screenHeight - 50 - 160);

        ratioView = (float) viewWidth / viewHeight;
        currentDisplayW = viewWidth;
        currentDisplayH = viewHeight;
        if (photoWidth / photoHeight <= ratioView) {
            scale = viewHeight / photoHeight;
            currentDisplayW = (int) (photoWidth * scale);
        } else {
            scale = viewWidth / photoWidth;
            currentDisplayH = (int) (photoHeight * scale);
        }
        DebugLog.log("mCurSplashShape " + currentShape);
        // Every new view starts on shape 1, whatever currentShape holds.
        shapeView.setShape(1);
        shapeView.setImage(sourceBitmap, scale);
        // Sizing the view to the fitted photo, not the whole area, keeps the shape aligned with
        // the image once it is centred.
        FrameLayout.LayoutParams vp = new FrameLayout.LayoutParams(currentDisplayW, currentDisplayH);
        vp.gravity = Gravity.CENTER;
        container.addView(shapeView, vp);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Both rows are refreshed so the adapter can redraw the old and the new selection. For
     * example, newIndex 2 selects shape 3.
     */
    @Override
    public void onThumbnailSelected(int oldIndex, int newIndex) {
        currentShape = newIndex + 1;
        DebugLog.log("mCurSplashShape  ", "11111" + currentShape);
        shapeView.setShape(currentShape);
        thumbnailAdapter.notifyItemChanged(newIndex);
        thumbnailAdapter.notifyItemChanged(oldIndex);
    }

    @Override
    public void onShapeIndexClick(int index) {
        DebugLog.log("onChangeClickListener " + currentShape);
        shapeView.setShape(index + 1);
    }

    @Override
    public void onStyleModeChanged(SplashShapeView.ShapeStyle style) {
        DebugLog.log("StyleBtnMode " + style);
        shapeView.setStyleMode(style);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_splash_exit:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_splash_save:
                // The output uses the source's full pixel size, not the smaller on-screen size,
                // and the shape view draws its content onto that canvas.
                Bitmap bitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas bitmapCanvas = new Canvas(bitmap);
                shapeView.drawTo(bitmapCanvas);

                if (bitmap != sourceBitmap && bitmap != null && !bitmap.isRecycled()) {
                    // The new bitmap passes to BitmapHolder and is not recycled here.
                    BitmapHolder.resultBitmap = bitmap;
                    if (listener != null) {
                        listener.onImageSaved();
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Once the source is recycled here, a recreated view reloads it through setupShapeView.
        // Destroying the ad stops its loading along with the view.
        shapeView.release();
        BitmapRecycler.recycle(sourceBitmap);
        adView.destroy();
        DebugLog.log("onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        DebugLog.log("onDestroyView 111");
        super.onDestroy();
    }
}
