/*
 * Blur editor that reads an image path stored under "img_path" in the default shared preferences,
 * loads that image, and shows it in a BlurShapeView added in code to the container. The view is
 * sized to fit the preview area while keeping the image's aspect ratio. Picking an adapter item
 * changes the view's shape. Releasing the seek bar passes the stored intensity to the view as its
 * blur size. Save renders the view into a new bitmap of the source's full pixel size and publishes
 * it in BitmapHolder.resultBitmap. onDestroyView releases the view, then recycles the source
 * bitmap this fragment loaded.
 */
package solmevel.com.photoeditor.fragment;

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

import solmevel.com.photoeditor.adapter.BlurAdapter;
import solmevel.com.photoeditor.bitmap.BitmapHolder;
import solmevel.com.photoeditor.bitmap.BitmapLoader;
import solmevel.com.photoeditor.custom.view.blur.BlurShapeView;
import solmevel.com.photoeditor.util.Analytics;
import solmevel.com.photoeditor.util.DebugLog;
import solmevel.com.photoeditor.util.ScreenUtils;

import com.DevAp.photoeditor.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Editor screen that shows the shared image through a BlurShapeView and hands the drawn result
 * back through BlurCallback. The callback is set in newInstance, and a recreated instance takes it
 * back from its target fragment. Without one, save stores the result but neither notifies nor closes.
 */
public class BlurFragment extends Fragment implements View.OnClickListener, BlurAdapter.Listener, DiscreteSeekBar.OnProgressChangeListener {
	/**
	 * Upper bound of the intensity seek bar, applied in initViews.
	 */
	public static final int MAX_BLUR = 100;
	public interface BlurCallback {
		void onBlurSaved();
	}
	private FrameLayout container;
	private RecyclerView recyclerView;
	private BlurAdapter adapter;
	private DiscreteSeekBar intensitySeekBar;
	private BlurShapeView blurShapeView;
	private Bitmap sourceBitmap;
	private Bitmap blurBitmap;
	private String imagePath;
	private BlurCallback callback;
	/**
	 * Shape index last chosen from the adapter; it stays 0 until the first selection, although
	 * applyBlur itself starts the view on shape 1.
	 */
	private int blurLevel = 0;
	/**
	 * Initial seek bar progress. It is updated on every move, but reaches the view only when the
	 * thumb is released.
	 */
	private int intensity = 70;
	private int screenWidth;
	private int screenHeight;
	private int previewWidth;
	private int previewHeight;
	private AdView adView;
	private DisplayMetrics metrics;
	public static BlurFragment newInstance(BlurCallback callback) {
		BlurFragment fragment = new BlurFragment();
		fragment.callback = callback;
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// A null target yields a null callback. A target that does not implement BlurCallback
			// makes this cast throw ClassCastException.
			callback = (BlurCallback) getTargetFragment();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_blur, container, false);
	}
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Analytics.initBlur();
		DebugLog.log("onViewCreated ");
		// The view is built here rather than inflated, and it must exist before applyBlur adds it
		// to the container.
		blurShapeView = new BlurShapeView(getActivity());
		initViews();
		initAdView();
		setupRecycler();
		// Must run after initViews, because applyBlur adds the view to the container field that
		// initViews looks up.
		applyBlur();
	}
	private void initAdView() {
		adView = (AdView) getView().findViewById(R.id.blur_adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	private void initViews() {
		recyclerView = (RecyclerView) getView().findViewById(R.id.blur_recycler);
		container = (FrameLayout) getView().findViewById(R.id.blur_container);
		intensitySeekBar = (DiscreteSeekBar) getView().findViewById(R.id.blur_intencity);
		getView().findViewById(R.id.btn_blur_exit).setOnClickListener(this);
		getView().findViewById(R.id.btn_blur_save).setOnClickListener(this);
		intensitySeekBar.setMax(MAX_BLUR);
		intensitySeekBar.setProgress(intensity);
		intensitySeekBar.setOnProgressChangeListener(this);
	}
	private void setupRecycler() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
			getContext(),
			LinearLayoutManager.HORIZONTAL,
			false
		);
		recyclerView.setLayoutManager(linearLayoutManager);
		adapter = new BlurAdapter(getActivity(),
			Analytics.blurItems).setListener(this);
		recyclerView.setAdapter(adapter);
	}
	private Bitmap loadBitmap() {
		// Null when no path has been stored; the value goes to the loader unchanged.
		imagePath = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("img_path", null);
		DebugLog.log("mImageBlur " + imagePath);
		metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		BitmapLoader loader = new BitmapLoader(getActivity().getApplicationContext());
		return loader.load(imagePath, metrics.widthPixels);
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	private void applyBlur() {
		sourceBitmap = loadBitmap();
		int bmpWidth = sourceBitmap.getWidth();
		int bmpHeight = sourceBitmap.getHeight();
		screenWidth = ScreenUtils.getScreenWidth(getActivity());
		screenHeight = ScreenUtils.getScreenHeight(getActivity());
		previewWidth = ScreenUtils.dpToPx(getActivity(), screenWidth);
		int verOther = 50 + 160;
		previewHeight = ScreenUtils.dpToPx(getActivity(), screenHeight - verOther);
		// scale the bitmap so that it fits inside the preview area
		float maxRatio = (float)previewWidth / previewHeight;
		float bitmapRatio = (float) bmpWidth / bmpHeight;
		int realWidth = previewWidth;
		int realHeight = previewHeight;
		float scaleRatio;
		// Fit by the limiting side. With a 1080x1500 preview (ratio 0.72), a 1000x2000 image
		// (ratio 0.5) scales by height: 1500/2000 = 0.75, giving 750x1500. A 2000x1000 image
		// (ratio 2) scales by width: 1080/2000 = 0.54, giving 1080x540.
		if(bitmapRatio <= maxRatio) {
			scaleRatio = (float)previewHeight / bmpHeight;
			realWidth = (int) (bmpWidth * scaleRatio);
		} else {
			scaleRatio = (float) previewWidth / bmpWidth;
			realHeight = (int) (bmpHeight * scaleRatio);
		}
		// Shape 1 is what the first adapter item selects, since onFilterSelected maps position to
		// position + 1.
		blurShapeView.setShape(1);
		long t = System.currentTimeMillis();
		blurShapeView.setImage(sourceBitmap, scaleRatio);
		long t2 = System.currentTimeMillis() - t;
		DebugLog.log("time blur " + t2);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(realWidth, realHeight);
		lp.gravity = Gravity.CENTER;
		// The view gets exactly the scaled size and is centred in the container.
		container.addView(blurShapeView, lp);

	}
	@Override
	public void onFilterSelected(int position) {
		// Adapter positions are offset by one, so position 0 selects shape 1.
		blurLevel = position + 1;
		blurShapeView.setShape(blurLevel);
		adapter.notifyItemChanged(position);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_blur_exit:
				getActivity().getSupportFragmentManager().popBackStack();
				break;
			case R.id.btn_blur_save:
				DebugLog.log("onDestroy ", "btn_splash_save");

				// The output uses the source's full pixel size, not the smaller preview size;
				// drawTo renders the view's content into it.
				Bitmap bitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				blurShapeView.drawTo(canvas);

				if (bitmap != sourceBitmap && bitmap != null && !bitmap.isRecycled()) {
					BitmapHolder.resultBitmap = bitmap;
					if(callback != null) {
						callback.onBlurSaved();
						getActivity().getSupportFragmentManager().popBackStack();
					}
				}
				break;
		 }
	}
	@Override
	public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
		intensity = value;
	}
	@Override
	public void onStartTrackingTouch(DiscreteSeekBar seekBar) {}
	@Override
	public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
		if (seekBar.getId() == R.id.blur_intencity) {
			// The blur size is applied once per drag rather than on every progress step.
			blurShapeView.setBlurSize(intensity, getActivity());
		}
	}
	@Override
	public void onDestroy() {
		DebugLog.log("onDestroy ");
		super.onDestroy();
		DebugLog.log("onDestroy ");
	}
	@Override
	public void onDestroyView() {
		if(blurShapeView != null) {
			// The view drops its image before release, so the source bitmap is no longer
			// referenced by the view when it is recycled below.
			blurShapeView.setImage(null, 0);
			blurShapeView.release();
		}
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
		}
		sourceBitmap = null;
		adView.destroy();
		super.onDestroyView();
	}
}
