/*
 * Lets the user tune one image through a chain of GPU adjustment filters driven by a single seek
 * bar, then renders the result and hands it back. onViewCreated binds the views, starts the ad,
 * and loads BitmapHolder.sourceBitmap into the GPUImageView, whose filter is a FilterGroup that
 * starts with one brightness filter. A tool button records the chosen tool, highlights its icon,
 * and restores that tool's seek bar range and last saved position. Each progress change is routed
 * to the tool's apply method, which updates or appends that tool's filter in the shared group and
 * asks the view to redraw. Save runs the whole group over the original bitmap, stores the result
 * in BitmapHolder.resultBitmap, notifies the SaveCallback and pops the fragment.
 */
package solmevel.com.photoeditor.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import solmevel.com.lib_filter.filter.FilterValues;
import solmevel.com.lib_filter.filter.callback.BitmapCallback;
import solmevel.com.lib_filter.filter.gpu.FilterApplier;
import solmevel.com.lib_filter.filter.gpu.GPUImageView;
import solmevel.com.lib_filter.filter.gpu.adjust.BrightnessFilter;
import solmevel.com.lib_filter.filter.gpu.adjust.ContrastFilter;
import solmevel.com.lib_filter.filter.gpu.adjust.ExtraAdjustFilter;
import solmevel.com.lib_filter.filter.gpu.adjust.HueFilter;
import solmevel.com.lib_filter.filter.gpu.adjust.SaturationFilter;
import solmevel.com.lib_filter.filter.gpu.adjust.SharpenFilter;
import solmevel.com.lib_filter.filter.gpu.adjust.TemperatureFilter;
import solmevel.com.lib_filter.filter.gpu.core.BaseFilter;
import solmevel.com.lib_filter.filter.gpu.core.FilterGroup;
import solmevel.com.lib_filter.filter.gpu.effect.VignetteFilter;
import solmevel.com.photoeditor.bitmap.BitmapHolder;
import solmevel.com.photoeditor.util.DebugLog;

import com.DevAp.photoeditor.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.LinkedList;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class AdjustFragment extends BaseFragment implements View.OnClickListener, DiscreteSeekBar.OnProgressChangeListener {

    /**
     * Tool ids kept in selectedTool; the value 0 there means no button tapped yet, and both seek
     * bar listeners treat it like BRIGHTNESS.
     */
    private final static int BRIGHTNESS = 1;
    private final static int CONTRAST = 2;
    private final static int SATURATION = 3;
    private final static int HUE = 4;
    private final static int TEMPERATURE = 5;
    private final static int SHARP = 6;
    private final static int VIGNETTE = 7;

    /**
     * Set by newInstance, or taken from the target fragment in onCreate when the fragment is
     * re-created; the save handler reads it.
     */
    private SaveCallback callback;

    private AdView adView;
    private DiscreteSeekBar seekBar;

    /**
     * Buttons 1 to 7 map in order to the tool ids BRIGHTNESS through VIGNETTE, in both onClick and
     * highlightButton.
     */
    private ImageView imageButton1, imageButton2, imageButton3, imageButton4, imageButton5, imageButton6, imageButton7;

    private GPUImageView gpuImageView;
    /**
     * The same object is installed in gpuImageView; the apply methods read the list through
     * gpuImageView.getFilter() but append to this field, and these agree only while the view holds
     * this group.
     */
    private FilterGroup filterGroup;

    private int selectedTool = 0;
    private RelativeLayout mainContent;
    private RelativeLayout adjustContainer;

    /**
     * Last released seek bar position for each tool, restored when its button is tapped; the first
     * four start mid-range (50 of 0..100), the last three at 0.
     */
    private int progress1 = 50;
    private int progress2 = 50;
    private int progress3 = 50;
    private int progress4 = 50;
    private int progress5 = 0;
    private int progress6 = 0;
    private int progress7 = 0;

    private boolean userTouched = false;
    private LinearLayout bottomBar;

    private int reserved;
    private int reservedCount = 0;
    private float reservedRatio;

    /**
     * Both originalBitmap and defaultBitmap are set from BitmapHolder.sourceBitmap; the save
     * handler renders from originalBitmap.
     */
    private Bitmap originalBitmap;
    private Bitmap currentBitmap;
    private Bitmap defaultBitmap;

    /**
     * The callback lives only in a field, not in the arguments Bundle. A fragment re-created by
     * the framework takes it back from its target fragment, and the save handler checks for null.
     */
    public static AdjustFragment newInstance(SaveCallback callback) {
        AdjustFragment fragment = new AdjustFragment();
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on re-creation; the cast throws ClassCastException if the target fragment does not
        // implement SaveCallback, and leaves callback null if no target was set.
        if (savedInstanceState != null) {
            callback = (SaveCallback) getTargetFragment();
        }
    }




    /**
     * Required by BaseFragment; this fragment does its setup in onViewCreated instead.
     */
    @Override public void onReady() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_adjust, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindViews must run before setupImages, which uses the gpuImageView it looks up.
        bindViews();
        setupAds();

        setupImages();

    }

    private void bindViews() {

        // getView() is non-null here because bindViews is only called from onViewCreated.
        imageButton1 = (ImageView) getView().findViewById(R.id.img_adjust_1);
        imageButton2 = (ImageView) getView().findViewById(R.id.img_adjust_2);
        imageButton3 = (ImageView) getView().findViewById(R.id.img_adjust_3);
        imageButton4 = (ImageView) getView().findViewById(R.id.img_adjust_4);
        imageButton5 = (ImageView) getView().findViewById(R.id.img_adjust_5);
        imageButton6 = (ImageView) getView().findViewById(R.id.img_adjust_6);
        imageButton7 = (ImageView) getView().findViewById(R.id.img_adjust_7);

        getView().findViewById(R.id.btn_adjust_exit).setOnClickListener(this);
        getView().findViewById(R.id.btn_adjust_save).setOnClickListener(this);
        imageButton1.setOnClickListener(this);
        imageButton2.setOnClickListener(this);
        imageButton3.setOnClickListener(this);
        imageButton4.setOnClickListener(this);
        imageButton5.setOnClickListener(this);
        imageButton6.setOnClickListener(this);
        imageButton7.setOnClickListener(this);

        // The first icon starts highlighted to match selectedTool 0, which the listeners treat as
        // brightness.
        imageButton1.setImageResource(R.drawable.ic_adjust_1_press);

        gpuImageView = (GPUImageView) getView().findViewById(R.id.img_adjust_gpu);

        // ===== bottom bar =====
        bottomBar = (LinearLayout) getView().findViewById(R.id.adjust_bottombar);

        mainContent = (RelativeLayout) getView().findViewById(R.id.conten_main_adjust);
        adjustContainer = (RelativeLayout) getView().findViewById(R.id.container_adjust);

        List<BaseFilter> filters = new LinkedList<BaseFilter>();
        // Starting with a brightness filter at 0.0f means applyBrightness finds and updates it
        // instead of appending a second one.
        filters.add(new BrightnessFilter(0.0f));

        filterGroup = new FilterGroup(filters);
        gpuImageView.setFilter(filterGroup);

        // ========== discrete seek bar ===========
        seekBar = (DiscreteSeekBar) getView().findViewById(R.id.adjust_seekbar);
        // The range 0..100 at 50 matches the starting value of progress1, the brightness slot.
        seekBar.setMax(100);
        seekBar.setMin(0);
        seekBar.setProgress(50);
        seekBar.setOnProgressChangeListener(this);

    }

    private void setupAds() {
        // Loaded once per view; onDestroyView destroys this AdView.
        adView = (AdView) getView().findViewById(R.id.adView_adjust);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void setupImages() {
        // The fragment takes whatever bitmap BitmapHolder.sourceBitmap holds when its view is
        // created.
        originalBitmap = BitmapHolder.sourceBitmap;
        gpuImageView.setImage(originalBitmap);
        defaultBitmap = BitmapHolder.sourceBitmap;
        currentBitmap = originalBitmap;



    }




    @Override
    public void onClick(View v) {

        // Set on every click, including exit and save.
        userTouched = true;

        switch (v.getId()) {

            case R.id.btn_adjust_exit:
                // Leaves without saving; the filters and slider slots go away with the fragment.
                getActivity().getSupportFragmentManager().popBackStack();
                break;

            case R.id.btn_adjust_save: {

                // Renders originalBitmap through the filter currently in the view, the full group,
                // rather than reading back the displayed frame.
                applyFilterAndSave(originalBitmap, gpuImageView.getFilter(), new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {

                        // The result is stored before onSaved runs; when callback is null the
                        // result is still stored but the fragment is not popped.
                        BitmapHolder.resultBitmap = bitmap;
                        if (callback != null) {
                            callback.onSaved();
                            getActivity().getSupportFragmentManager().popBackStack();
                        }

                    }
                });
                break;
            }

            // Each tool case sets selectedTool before changing the seek bar, so any progress
            // notification from the bar goes to the new tool.
            case R.id.img_adjust_1:
                selectedTool = BRIGHTNESS;
                highlightButton(BRIGHTNESS);
                setSeekBarRange(100, 0, progress1);
                break;

            case R.id.img_adjust_2:
                selectedTool = CONTRAST;
                highlightButton(CONTRAST);
                setSeekBarRange(100, 0, progress2);
                break;

            case R.id.img_adjust_3:
                selectedTool = SATURATION;
                highlightButton(SATURATION);
                setSeekBarRange(100, 0, progress3);
                break;

            case R.id.img_adjust_4:
                selectedTool = HUE;
                highlightButton(HUE);
                setSeekBarRange(100, 0, progress4);
                break;

            case R.id.img_adjust_5:
                selectedTool = TEMPERATURE;
                highlightButton(TEMPERATURE);
                // Temperature uses a 25..50 range instead of 0..100, so FilterValues.toTemperature
                // gets values from that band.
                setSeekBarRange(50, 25, progress5);
                break;

            case R.id.img_adjust_6:
                selectedTool = SHARP;
                highlightButton(SHARP);
                setSeekBarRange(100, 0, progress6);
                break;

            case R.id.img_adjust_7:
                selectedTool = VIGNETTE;
                highlightButton(VIGNETTE);
                setSeekBarRange(100, 0, progress7);
                break;

        }
    }

    /**
     * Shows the press drawable on exactly one of the seven icons and the normal drawable on the
     * rest; an unknown type leaves every icon as it was.
     */
    private void highlightButton(int type) {
        switch (type) {
            case BRIGHTNESS:
                imageButton1.setImageResource(R.drawable.ic_adjust_1_press);
                imageButton2.setImageResource(R.drawable.ic_adjust_2_normal);
                imageButton3.setImageResource(R.drawable.ic_adjust_3_normal);
                imageButton4.setImageResource(R.drawable.ic_adjust_4_normal);
                imageButton5.setImageResource(R.drawable.ic_adjust_5_normal);
                imageButton6.setImageResource(R.drawable.ic_adjust_6_normal);
                imageButton7.setImageResource(R.drawable.ic_adjust_7_normal);
                break;
            case CONTRAST:
                imageButton1.setImageResource(R.drawable.ic_adjust_1_normal);
                imageButton2.setImageResource(R.drawable.ic_adjust_2_press);
                imageButton3.setImageResource(R.drawable.ic_adjust_3_normal);
                imageButton4.setImageResource(R.drawable.ic_adjust_4_normal);
                imageButton5.setImageResource(R.drawable.ic_adjust_5_normal);
                imageButton6.setImageResource(R.drawable.ic_adjust_6_normal);
                imageButton7.setImageResource(R.drawable.ic_adjust_7_normal);
                break;
            case SATURATION:
                imageButton1.setImageResource(R.drawable.ic_adjust_1_normal);
                imageButton2.setImageResource(R.drawable.ic_adjust_2_normal);
                imageButton3.setImageResource(R.drawable.ic_adjust_3_press);
                imageButton4.setImageResource(R.drawable.ic_adjust_4_normal);
                imageButton5.setImageResource(R.drawable.ic_adjust_5_normal);
                imageButton6.setImageResource(R.drawable.ic_adjust_6_normal);
                imageButton7.setImageResource(R.drawable.ic_adjust_7_normal);
                break;
            case HUE:
                imageButton1.setImageResource(R.drawable.ic_adjust_1_normal);
                imageButton2.setImageResource(R.drawable.ic_adjust_2_normal);
                imageButton3.setImageResource(R.drawable.ic_adjust_3_normal);
                imageButton4.setImageResource(R.drawable.ic_adjust_4_press);
                imageButton5.setImageResource(R.drawable.ic_adjust_5_normal);
                imageButton6.setImageResource(R.drawable.ic_adjust_6_normal);
                imageButton7.setImageResource(R.drawable.ic_adjust_7_normal);
                break;
            case TEMPERATURE:
                imageButton1.setImageResource(R.drawable.ic_adjust_1_normal);
                imageButton2.setImageResource(R.drawable.ic_adjust_2_normal);
                imageButton3.setImageResource(R.drawable.ic_adjust_3_normal);
                imageButton4.setImageResource(R.drawable.ic_adjust_4_normal);
                imageButton5.setImageResource(R.drawable.ic_adjust_5_press);
                imageButton6.setImageResource(R.drawable.ic_adjust_6_normal);
                imageButton7.setImageResource(R.drawable.ic_adjust_7_normal);
                break;
            case SHARP:
                imageButton1.setImageResource(R.drawable.ic_adjust_1_normal);
                imageButton2.setImageResource(R.drawable.ic_adjust_2_normal);
                imageButton3.setImageResource(R.drawable.ic_adjust_3_normal);
                imageButton4.setImageResource(R.drawable.ic_adjust_4_normal);
                imageButton5.setImageResource(R.drawable.ic_adjust_5_normal);
                imageButton6.setImageResource(R.drawable.ic_adjust_6_press);
                imageButton7.setImageResource(R.drawable.ic_adjust_7_normal);
                break;
            case VIGNETTE:
                imageButton1.setImageResource(R.drawable.ic_adjust_1_normal);
                imageButton2.setImageResource(R.drawable.ic_adjust_2_normal);
                imageButton3.setImageResource(R.drawable.ic_adjust_3_normal);
                imageButton4.setImageResource(R.drawable.ic_adjust_4_normal);
                imageButton5.setImageResource(R.drawable.ic_adjust_5_normal);
                imageButton6.setImageResource(R.drawable.ic_adjust_6_normal);
                imageButton7.setImageResource(R.drawable.ic_adjust_7_press);
                break;
        }
    }

    /**
     * Changes the bounds and the position together so each tool gets its own scale and its stored
     * value.
     */
    private void setSeekBarRange(int max, int min, int progress) {
        seekBar.setMax(max);
        seekBar.setMin(min);
        seekBar.setProgress(progress);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The ad is destroyed before super.onDestroyView, while its view still exists.
        adView.destroy();
        super.onDestroyView();
    }

    /**
     * Runs on every move, so the preview updates live; the position is only stored in a progress
     * slot later, in onStopTrackingTouch.
     */
    @Override public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        DebugLog.log("onProgressChanged: " + value);
        // no tool chosen yet: the seek bar starts on brightness
        if (selectedTool == 0) {
            applyBrightness(value);
        } else

        switch (selectedTool) {
            case BRIGHTNESS:
                applyBrightness(value);
                break;

            case CONTRAST:
                applyContrast(value);
                break;

            case SATURATION:
                applySaturation(value);
                break;

            case HUE:
                applyHue(value);
                break;

            case TEMPERATURE:
                applyTemperature(value);
                break;

            case SHARP:
                applySharpness(value);
                break;

            case VIGNETTE:
                applyVignette(value);
                break;

        }
    }

    @Override public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    /**
     * Stores the released position in the current tool's slot, so reopening that tool restores it;
     * changes made without a touch release are not stored.
     */
    @Override public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

        if (selectedTool == 0) {
            progress1 = seekBar.getProgress();
        } else

        switch (selectedTool) {
            case BRIGHTNESS:
                progress1 = seekBar.getProgress();
                break;

            case CONTRAST:
                progress2 = seekBar.getProgress();
                break;

            case SATURATION:
                progress3 = seekBar.getProgress();
                break;

            case HUE:
                progress4 = seekBar.getProgress();
                break;

            case TEMPERATURE:
                progress5 = seekBar.getProgress();
                break;

            case SHARP:
                progress6 = seekBar.getProgress();
                break;

            case VIGNETTE:
                progress7 = seekBar.getProgress();
                break;

        }
    }


    /**
     * Forwards the rendered bitmap unchanged to the wrapped callback.
     */
    class FilterResultCallback implements BitmapCallback {

        private final BaseFilter filter;
        private final BitmapCallback callback;

        FilterResultCallback(BaseFilter filter, BitmapCallback callback) {
            this.filter = filter;

            this.callback = callback;
        }

        @Override public void onBitmapReady(Bitmap bitmap) {
            callback.onBitmapReady(bitmap);
        }
    }

    private void applyFilterAndSave(final Bitmap toBitmap,final BaseFilter filter, final BitmapCallback callback) {
        // FilterApplier renders toBitmap through the filter and delivers the result to the wrapped
        // callback.
        FilterApplier.apply(toBitmap, filter, new FilterResultCallback(filter, callback));
    }

    /**
     * Each apply method follows one pattern: map the seek bar value through FilterValues, update
     * every filter of its class already in the group, otherwise append a new one and reinstall the
     * group, then request a redraw. So the chain keeps the order in which tools were first used:
     * moving contrast first appends a ContrastFilter after the initial brightness filter, and
     * later contrast moves only update it.
     */
    private void applyBrightness(int value) {
        float brightValue = FilterValues.toBrightness(value);
        Boolean isExisted = false;
        // The cast relies on the view's filter still being the FilterGroup installed in bindViews.
        List<BaseFilter> filterGroupList = ((FilterGroup) gpuImageView.getFilter()).getFilters();
        for (BaseFilter filter : filterGroupList) {
            if (filter instanceof BrightnessFilter) {
                ((BrightnessFilter) filter).setBrightness(brightValue);
                isExisted = true;
            }
        }
        // Reinstalling the group after an append makes the view use the longer chain.
        if (! isExisted) {
            filterGroup.addFilter(new BrightnessFilter(brightValue));
            gpuImageView.setFilter(filterGroup);
        }
        // Needed even when only a value changed, so the view draws a new frame with it.
        gpuImageView.requestRender();
    }

    private void applyContrast(int value) {
        float contrastValue = FilterValues.toContrast(value);
        Boolean isExisted = false;
        List<BaseFilter> filterGroupList = ((FilterGroup) gpuImageView.getFilter()).getFilters();
        for (BaseFilter filter : filterGroupList) {
            if (filter instanceof ContrastFilter) {
                ((ContrastFilter) filter).setContrast(contrastValue);
                isExisted = true;
            }
        }
        if (! isExisted) {
            filterGroup.addFilter(new ContrastFilter(contrastValue));
            gpuImageView.setFilter(filterGroup);
        }
        gpuImageView.requestRender();
    }

    private void applySaturation(int value) {
        float saturaValue = FilterValues.toSaturation(value);
        Boolean isExisted = false;
        List<BaseFilter> filterGroupList = ((FilterGroup) gpuImageView.getFilter()).getFilters();
        for (BaseFilter filter : filterGroupList) {
            if (filter instanceof SaturationFilter) {
                ((SaturationFilter) filter).setSaturation(saturaValue);
                isExisted = true;
            }
        }
        if (! isExisted) {
            filterGroup.addFilter(new SaturationFilter(saturaValue));
            gpuImageView.setFilter(filterGroup);
        }
        gpuImageView.requestRender();
    }

    private void applyHue(int value) {
        float hueValue = FilterValues.toHue(value);
        Boolean isExisted = false;
        List<BaseFilter> filterGroupList = ((FilterGroup) gpuImageView.getFilter()).getFilters();
        for (BaseFilter filter : filterGroupList) {
            if (filter instanceof HueFilter) {
                ((HueFilter) filter).setHue(hueValue);
                isExisted = true;
            }
        }
        if (! isExisted) {
            filterGroup.addFilter(new HueFilter(hueValue));
            gpuImageView.setFilter(filterGroup);
        }
        gpuImageView.requestRender();
    }

    /**
     * Same update-or-append pattern as the other tools, for ExtraAdjustFilter, using
     * FilterValues.toExtraAdjust.
     */
    private void applyExtraAdjust(int value) {
        float extraValue = FilterValues.toExtraAdjust(value);
        Boolean isExisted = false;
        List<BaseFilter> filterGroupList = ((FilterGroup) gpuImageView.getFilter()).getFilters();
        for (BaseFilter filter : filterGroupList) {
            if (filter instanceof ExtraAdjustFilter) {
                ((ExtraAdjustFilter) filter).setValue(extraValue);
                isExisted = true;
            }
        }
        if (! isExisted) {
            filterGroup.addFilter(new ExtraAdjustFilter(extraValue));
            gpuImageView.setFilter(filterGroup);
        }
        gpuImageView.requestRender();
    }

    protected void applyTemperature(int value) {
        float tempValue = FilterValues.toTemperature(value);
        Boolean isExisted = false;
        List<BaseFilter> filterGroupList = ((FilterGroup) gpuImageView.getFilter()).getFilters();
        for (BaseFilter filter : filterGroupList) {
            if (filter instanceof TemperatureFilter) {
                ((TemperatureFilter) filter).setTemperature(tempValue);
                isExisted = true;
            }
        }
        if (! isExisted) {
            // The two 1.0f arguments are fixed at creation; later calls only change the
            // temperature.
            filterGroup.addFilter(new TemperatureFilter(tempValue, 1.0f, 1.0f));
            gpuImageView.setFilter(filterGroup);
        }
        gpuImageView.requestRender();
    }

    private void applySharpness(int progress) {
        float sharpValue = FilterValues.toSharpness(progress);
        Boolean isExisted = false;
        List<BaseFilter> filterGroupList = ((FilterGroup) gpuImageView.getFilter()).getFilters();
        for (BaseFilter filter : filterGroupList) {
            if (filter instanceof SharpenFilter) {
                ((SharpenFilter) filter).setSharpness(sharpValue);
                isExisted = true;
            }
        }
        if (! isExisted) {
            // The second 1.0f argument is fixed at creation; later calls only change the
            // sharpness.
            filterGroup.addFilter(new SharpenFilter(sharpValue, 1.0f));
            gpuImageView.setFilter(filterGroup);
        }
        gpuImageView.requestRender();
    }

     protected void applyVignette(int value) {
        float vignetteValue = FilterValues.toVignette(value);
        Boolean isExisted = false;
        List<BaseFilter> filterGroupList = ((FilterGroup) gpuImageView.getFilter()).getFilters();
        for (BaseFilter filter : filterGroupList) {
            if (filter instanceof VignetteFilter) {
                ((VignetteFilter) filter).setVignette(vignetteValue);
                isExisted = true;
            }
        }
        if (! isExisted) {
            // a newly added vignette starts from the slider value
            VignetteFilter vignetteFilter = new VignetteFilter();
            vignetteFilter.setVignette(vignetteValue);
            filterGroup.addFilter(vignetteFilter);
            gpuImageView.setFilter(filterGroup);
        }
         gpuImageView.requestRender();
    }



    /**
     * Called after BitmapHolder.resultBitmap has been set to the rendered result.
     */
    public interface SaveCallback {
        /**
         * Called from the save handler; the handler then pops this fragment off the back stack.
         */
        void onSaved();
    }


}
