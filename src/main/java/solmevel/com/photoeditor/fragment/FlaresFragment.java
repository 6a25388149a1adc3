/*
 * Shows BitmapHolder.sourceBitmap in a TagImageView with a FlareView layer above it. Picking an
 * adapter item loads that provider group's flares into the FlareView at the current alpha. Moving
 * the seek bar changes that alpha live. When the FlareView reports a size change, a delayed task
 * resizes it to the image's drawn rectangle, so the flare layer covers only the visible picture.
 * On save, the flare layer is stretched over the source bitmap's full pixel size.
 */
package solmevel.com.photoeditor.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import solmevel.com.photoeditor.adapter.FlareAdapter;
import solmevel.com.photoeditor.bitmap.BitmapHolder;
import solmevel.com.photoeditor.custom.view.flares.Flare;
import solmevel.com.photoeditor.custom.view.flares.FlareGroup;
import solmevel.com.photoeditor.custom.view.flares.FlareGroupProvider;
import solmevel.com.photoeditor.custom.view.flares.FlareView;
import solmevel.com.photoeditor.custom.view.flares.TagImageView;
import solmevel.com.photoeditor.util.Analytics;

import com.DevAp.photoeditor.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Overlays a chosen flare group on BitmapHolder.sourceBitmap. Save draws the flare layer onto a mutable
 * copy and publishes that copy in BitmapHolder.resultBitmap, leaving the source bitmap unchanged.
 */
public class FlaresFragment extends Fragment implements View.OnClickListener, FlareAdapter.Listener, FlareView.SizeChangedListener, DiscreteSeekBar.OnProgressChangeListener {
	public interface FlaresCallback {
		void onFlaresSaved();
	}
	private RecyclerView filtersRecycler;
	private TagImageView flareImageView;
	private FlareView flareView;
	private Bitmap bitmap;
	private FlareAdapter adapter;
	private FlaresCallback callback;
	private FlareGroupProvider flareProvider;
	private DiscreteSeekBar seekBar;
	/**
	 * Group alpha from 0 to 100, matching the seek bar maximum set in initViews; it starts at
	 * full.
	 */
	private int intensity = 100;
	private AdView adView;
	public static FlaresFragment newInstance(FlaresCallback callback) {
		FlaresFragment fragment = new FlaresFragment();
		fragment.callback = callback;
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			callback = (FlaresCallback) getTargetFragment();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_flares, container, false);
	}
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Analytics.initFlares();
		initViews();
		initAdView();
		// Must follow initViews, because it sets the bitmap on flareImageView, which initViews
		// looks up.
		loadDefaultImage();
		initRecycler();
	}
	private void initAdView() {
		adView = (AdView) getView().findViewById(R.id.flares_adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	private void initRecycler() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
			getContext(),
			LinearLayoutManager.HORIZONTAL,
			false
		);
		filtersRecycler.setLayoutManager(linearLayoutManager);
		adapter = new FlareAdapter(getActivity(),
			Analytics.flareItems).setListener(this);
		filtersRecycler.setAdapter(adapter);
	}
	private void initViews() {
		seekBar = (DiscreteSeekBar) getView().findViewById(R.id.flares_seekbar);
		filtersRecycler = (RecyclerView) getView().findViewById(R.id.flares_rview);
		flareView = (FlareView) getView().findViewById(R.id.flare_view);
		flareImageView = (TagImageView) getView().findViewById(R.id.flare_image);
		getView().findViewById(R.id.btn_flares_exit).setOnClickListener(this);
		getView().findViewById(R.id.btn_flares_save).setOnClickListener(this);
		seekBar.setMax(100);
		seekBar.setProgress(intensity);
		seekBar.setOnProgressChangeListener(this);
		flareView.setSizeChangedListener(this);
		// onFlareSelected uses adapter positions directly as indices into this provider, although
		// the adapter is built from Analytics.flareItems.
		flareProvider = new FlareGroupProvider(getActivity());
		Flare[] flareList = new Flare[flareProvider.getCount()];
		for(int i = 0; i < flareProvider.getCount(); i++) {
			flareList[i] = flareProvider.get(i);
		}
	}
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {

		// match the flare layer to the drawn image area once layout has settled
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(flareView == null || flareImageView == null) {
					return;
				}
				flareImageView.invalidate();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flareView.getLayoutParams();
				if (params != null) {
					RectF imageRect = flareImageView.getDrawImageRect();
					float imageHeight = imageRect.height();
					float imageWidth = imageRect.width();
					// Adding .5 before truncating rounds to the nearest pixel: 719.6 becomes 720.
					params.height = (int) (imageHeight + .5f);
					params.width = (int) (imageWidth + .5f);
					flareView.setLayoutParams(params);
				}
			}
		}, 100);
	}
	@Override
	public void onFlareSelected(int lastPosition, int currentPosition) {
		// The cast requires the provider's entry at this position to be a FlareGroup.
		FlareGroup flareGroup = (FlareGroup) flareProvider.get(currentPosition);
		flareView.setFlareGroup(flareGroup.getFlares());
		flareView.setGroupAlpha(intensity);
		// Both the previous and the new position are refreshed, so the old item and the new item
		// are both redrawn.
		adapter.notifyItemChanged(lastPosition);
		adapter.notifyItemChanged(currentPosition);
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	private void loadDefaultImage() {
		bitmap = BitmapHolder.sourceBitmap;
		flareImageView.setImageBitmap(bitmap);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_flares_exit:
				getActivity().getSupportFragmentManager().popBackStack();
				break;
			case R.id.btn_flares_save:
				// A mutable ARGB_8888 copy is needed for Canvas drawing and leaves the shared
				// source bitmap untouched.
				Bitmap tempBm = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				Canvas canvas = new Canvas(tempBm);
				Bitmap flareBitmap = flareView.getFlareBitmap();
				if(flareBitmap != null && !flareBitmap.isRecycled()) {
					// A null source rect takes the whole flare bitmap and stretches it to the full
					// image. A 720x540 on-screen layer over a 2000x1500 bitmap is scaled by about
					// 2.78. If there is no flare bitmap, the copy is saved without flares.
					canvas.drawBitmap(flareBitmap, null, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
				}
				if(tempBm != bitmap && tempBm != null && !tempBm.isRecycled()) {
					BitmapHolder.resultBitmap = tempBm;
					if (callback != null) {
						callback.onFlaresSaved();
						getActivity().getSupportFragmentManager().popBackStack();
					}
				}

				break;
		}
	}
	@Override
	public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
		intensity = value;
		// Unlike the blur screen, the alpha is applied on every progress change, not only on
		// release.
		flareView.setGroupAlpha(intensity);
	}
	@Override
	public void onStartTrackingTouch(DiscreteSeekBar seekBar) {}
	@Override
	public void onStopTrackingTouch(DiscreteSeekBar seekBar) {}
	@Override
	public void onDestroyView() {
		// The ad view is released together with this fragment's view.
		adView.destroy();
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
