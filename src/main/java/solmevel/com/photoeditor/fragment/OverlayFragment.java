/*
 * Blends a texture or noise overlay onto the image in BitmapHolder.sourceBitmap and saves the
 * blend to BitmapHolder.resultBitmap. The "overlay" argument chooses which OverlayFilterManager
 * fills the horizontal picker. The first entry is applied at once with a mix of 0.4. Picking an
 * entry rebuilds the preview filter with the current overlayAlpha, and the seek bar sets
 * overlayAlpha to its progress divided by 100. Saving builds a new filter from the selected
 * overlay and alpha, hands it with the original bitmap to GPUFilter.asyncApplyFilter, and
 * applySavedBitmap receives the result.
 */
package solmevel.com.photoeditor.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import solmevel.com.lib_filter.filter.gpu.FilterRes;
import solmevel.com.lib_filter.filter.gpu.FilterResManager;
import solmevel.com.lib_filter.filter.gpu.GPUFilter;
import solmevel.com.lib_filter.filter.gpu.GPUImageView;
import solmevel.com.lib_filter.filter.gpu.OverlayFilterManager;
import solmevel.com.lib_filter.filter.gpu.TextureFilterRes;
import solmevel.com.lib_filter.filter.gpu.blend.MixBlendFilter;
import solmevel.com.lib_filter.filter.listener.OnPostFilteredListener;
import solmevel.com.photoeditor.adapter.OverlayAdapter;
import solmevel.com.photoeditor.bitmap.BitmapHolder;
import solmevel.com.photoeditor.util.Analytics;
import solmevel.com.photoeditor.util.DebugLog;

import com.DevAp.photoeditor.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class OverlayFragment extends BaseFragment implements View.OnClickListener , OverlayAdapter.OnItemSelectedListener,
        DiscreteSeekBar.OnProgressChangeListener{

    private AdView adView;
    private GPUImageView gpuImageView;
    private DiscreteSeekBar seekBar;
    private RecyclerView overlayRecycler;
    private OverlayAdapter overlayAdapter;

    /**
     * Set by newInstance, or taken from the target fragment after recreation. It is notified once
     * a save has completed.
     */
    private OnOverlaySavedListener listener;
    /**
     * Source of overlay resources, built in setupFilters with 6 for TEXTURE and 5 for NOISE.
     */
    private OverlayFilterManager gpuFilterList;
    /**
     * originalBitmap is the unfiltered source, shown in the preview and used as the input for the
     * save. overlayBitmap is the texture of the selected overlay.
     */
    private Bitmap originalBitmap, overlayBitmap, cachedBitmap;
    private TextureFilterRes selectedOverlay;
    private String overlayType;
    private ArrayList<FilterRes> overlayFilters;
    private RelativeLayout overlayContainer;
    private int initialAlpha = 225;
    /**
     * Mix strength from 0 to 1, kept in step with the seek bar (progress 40 gives 0.4). Both the
     * preview and the save use it.
     */
    private float overlayAlpha = 0.4f;

    /**
     * The arguments must contain "overlay". The listener is held only in a field; a fragment
     * recreated from its arguments takes it back from its target fragment. Without one, saving
     * stores the result but neither notifies nor closes.
     */
    public static OverlayFragment newInstance(Bundle data, OnOverlaySavedListener listener){
        OverlayFragment fragment = new OverlayFragment();
        fragment.listener = listener;
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A recreated fragment no longer has the field that newInstance set, so the caller
            // must be registered as the target fragment. The cast throws if the target is not an
            // OnOverlaySavedListener, and a null target leaves listener null.
            listener = (OnOverlaySavedListener) getTargetFragment();
        }
    }

    @Override
    public void onReady() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_overlay, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Analytics.reset();
        Analytics.start();
        // The order matters. initViews finds gpuImageView and the recycler, setupBaseImage gives
        // the view its image, and setupFilters then fills the recycler and sets a filter on that
        // image.
        initViews();
        setupBaseImage();
        initAdView();
        setupFilters();
    }

    private void initAdView() {
        adView = (AdView) getView().findViewById(R.id.overlay_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    private void setupFilters() {
        // Only TEXTURE and NOISE are handled. For any other value, or none, overlayFilters stays
        // null, and the get(0) below then throws a NullPointerException.
        overlayType = getArguments().getString("overlay" , null);
        DebugLog.log("initRecyclerView "+ overlayType);
        if ("TEXTURE".equals(overlayType)){
            gpuFilterList = new OverlayFilterManager(getActivity() ,
                    6);
            initRecyclerView(gpuFilterList);
        } else if("NOISE".equals(overlayType)){
            gpuFilterList = new OverlayFilterManager(getActivity() ,
                    5);
            initRecyclerView(gpuFilterList);
        }

        // The first overlay is applied on entry. The cast requires every entry to be a
        // TextureFilterRes.
        selectedOverlay = (TextureFilterRes) overlayFilters.get(0);
        overlayBitmap = selectedOverlay.getTextureBitmap();
        gpuImageView.setFilter(GPUFilter
                .createFilterForType(getActivity(), selectedOverlay.getFilterType(),
                        overlayBitmap));
        // Matches the seek bar's starting progress of 40 and the initial overlayAlpha of 0.4.
        gpuImageView.getFilter().setMix(0.4f);
        gpuImageView.requestRender();

    }

    private void initRecyclerView(FilterResManager filterList) {
        int length = filterList.getCount();
        DebugLog.log("initRecyclerView "+length);
        overlayFilters = new ArrayList<FilterRes>();
        for (int i = 0; i < length; i++) {
            // Reads from the field gpuFilterList, which setupFilters sets to the same object it
            // passes in as filterList.
            overlayFilters.add(gpuFilterList
                    .getRes(i));
            DebugLog.log("initRecyclerView " + overlayFilters.get(i).getName());
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        overlayRecycler.setLayoutManager(layoutManager);
        overlayAdapter = new OverlayAdapter(
                getContext(), overlayFilters).setOnItemSelectedListener(this);
        overlayRecycler.setAdapter(overlayAdapter);
    }

    private void initViews() {
        overlayRecycler = (RecyclerView)getView().findViewById(R.id.overlay_recycler);
        seekBar = (DiscreteSeekBar) getView().findViewById(R.id.overlay_seekbar);
        gpuImageView = (GPUImageView) getView().findViewById(R.id.img_overlay_gpu);
        overlayContainer  = (RelativeLayout) getView().findViewById(R.id.container_overlay);
        getView().findViewById(R.id.btn_overlay_exit).setOnClickListener(this);
        getView().findViewById(R.id.btn_overlay_save).setOnClickListener(this);

        // Progress 0 to 100 maps to a mix of 0.0 to 1.0 in onProgressChanged.
        seekBar.setMax(100);
        seekBar.setProgress(40);
        seekBar.setOnProgressChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setupBaseImage() {
        originalBitmap = BitmapHolder.sourceBitmap;
        gpuImageView.setImage(originalBitmap);
    }

    @Override
    public void onItemSelected(int itemId, int position) {
        // position indexes overlayFilters, the same list the adapter was built from.
        selectedOverlay = (TextureFilterRes) overlayFilters.get(position);
        overlayBitmap = selectedOverlay.getTextureBitmap();
        gpuImageView.setFilter(GPUFilter
                .createFilterForType(getActivity(), selectedOverlay.getFilterType(),
                        overlayBitmap));
        // Uses overlayAlpha rather than a fixed 0.4, so the slider's current value carries over to
        // the newly picked overlay.
        gpuImageView.getFilter().setMix(overlayAlpha);
        gpuImageView.requestRender();
    }


    @Override
    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
        // Progress events that arrive before a filter exists are skipped, and overlayAlpha keeps
        // its previous value.
        if (gpuImageView.getFilter() != null){
            // The cast happens before the division, so 40 gives 0.4f rather than the integer 0.
            overlayAlpha = (float) value/ 100;
            gpuImageView.getFilter().setMix(overlayAlpha);
            gpuImageView.requestRender();
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

    }

    @Override
    public void onDestroyView() {
        // adView is assigned in initAdView during onViewCreated.
        adView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_overlay_exit: {
                // Leaves without saving, so BitmapHolder.resultBitmap is not changed.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            }

            case R.id.btn_overlay_save: {
                // The save builds its own filter instance instead of reusing the preview's. It has
                // the same filter type, texture and mix.
                MixBlendFilter originalFilter = GPUFilter
                        .createFilterForType(getActivity(), selectedOverlay.getFilterType(),
                                overlayBitmap);
                originalFilter.setMix(overlayAlpha);
                // The filter is applied to originalBitmap, not to the image the preview view
                // currently displays.
                GPUFilter.asyncApplyFilter(originalBitmap,
                        originalFilter, new OnPostFilteredListener() {
                            @Override
                            public void postFiltered(Bitmap bitmap) {
                                applySavedBitmap(bitmap);
                            }
                        });
                break;

            }
        }
    }

    /**
     * Does nothing when the filter returned the original bitmap, or a null or recycled one.
     * Otherwise it publishes the result first, then, while the screen is still shown, notifies the
     * listener and leaves.
     */
    protected void applySavedBitmap(Bitmap result) {
        if (result != originalBitmap) {
            if (result == null || result.isRecycled()) {
                return;
            }

            BitmapHolder.resultBitmap = result;

            // The screen may have been left while the filter ran.
            if (listener != null && isAdded()){
                listener.onOverlaySaved();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Implemented by the caller to react once BitmapHolder.resultBitmap holds the overlaid image.
     */
    public interface OnOverlaySavedListener{
        void onOverlaySaved();
    }
}
