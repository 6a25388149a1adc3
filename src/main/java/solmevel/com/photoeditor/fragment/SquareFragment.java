/*
 * Runs the square-format editing screen. It shows the shared BitmapHolder.sourceBitmap in a square
 * container over a blurred background made from a square crop of the same image. The seek bar sets
 * the blur radius as 55 times progress/100. Border mode hides the background and the slider;
 * leaving it resets the photo's transform. Save renders the container into a new bitmap, puts it
 * in BitmapHolder.resultBitmap, notifies the listener, leaves, and then recycles the shared
 * source.
 */
package solmevel.com.photoeditor.fragment;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import solmevel.com.photoeditor.bitmap.BitmapBlurrer;
import solmevel.com.photoeditor.bitmap.BitmapHolder;
import solmevel.com.photoeditor.custom.view.dialog.ProgressDialogFactory;
import solmevel.com.photoeditor.custom.view.square.IgnoreRecycleImageView;
import solmevel.com.photoeditor.custom.view.square.SquareCropper;
import solmevel.com.photoeditor.custom.view.square.SquareTouchListener;
import solmevel.com.photoeditor.util.DebugLog;
import solmevel.com.photoeditor.util.ScreenUtils;

import com.DevAp.photoeditor.R;

import java.util.HashMap;
import java.util.Map;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class SquareFragment extends BaseFragment implements View.OnClickListener,
        DiscreteSeekBar.OnProgressChangeListener {

    /**
     * Progress runs from 0 to 200, so the ratio runs from 0 to 2 and the blur radius reaches 110.
     */
    public static final int MAX_PROGRESS = 200;

    private SquareListener listener;

    private IgnoreRecycleImageView backgroundImage;
    private ImageView squareImage;
    private FrameLayout squareContainer;
    private ImageView blurImage, borderImage;
    private RelativeLayout squareLayout;
    private Bitmap sourceBitmap;
    private DiscreteSeekBar seekBar;
    private boolean borderMode = false;
    /**
     * The starting value 30 gives ratio 0.3 and radius (int) 16.5 = 16. It is updated only when
     * the user releases the slider.
     */
    private int progress = 30;
    private boolean firstRun = true;
    private Bitmap resultBitmap;
    /**
     * Owned here and recycled before each rebuild, unless it is the source bitmap itself.
     */
    private Bitmap blurBitmap;
    private int squareSize, maxSquareSize;
    /**
     * Captured right after the image is set, so leaving border mode can restore it.
     */
    private Matrix originalMatrix;
    private DisplayMetrics displayMetrics;
    /**
     * Created with the fragment, so its delayed runnables run on the thread that built the
     * fragment.
     */
    private Handler handler = new Handler();

    public interface SquareListener {
        void onSquareSaved();
    }

    public static SquareFragment newInstance(SquareListener listener) {
        SquareFragment fragment = new SquareFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A target fragment that is not a SquareListener throws ClassCastException here; with
            // no target the listener stays null.
            listener = (SquareListener) getTargetFragment();
        }
    }

    @Override
    public void onReady() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_square, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        setupImage();
    }

    private void bindViews() {
        backgroundImage = (IgnoreRecycleImageView) getView().findViewById(R.id.img_bg);
        squareImage = (ImageView) getView().findViewById(R.id.img_square);
        squareContainer = (FrameLayout) getView().findViewById(R.id.container_square);
        seekBar = (DiscreteSeekBar) getView().findViewById(R.id.square_seekbar);
        blurImage = (ImageView) getView().findViewById(R.id.img_square_blur);
        borderImage = (ImageView) getView().findViewById(R.id.img_square_border);
        squareLayout = (RelativeLayout) getView().findViewById(R.id.bg_square);

        getView().findViewById(R.id.btn_square_blur).setOnClickListener(this);
        getView().findViewById(R.id.btn_square_border).setOnClickListener(this);
        getView().findViewById(R.id.btn_square_exit).setOnClickListener(this);
        getView().findViewById(R.id.btn_square_save).setOnClickListener(this);

        blurImage.setImageResource(R.drawable.square_1_press);
        seekBar.setMax(MAX_PROGRESS);
        seekBar.setOnProgressChangeListener(this);

        // The square side is the screen height minus 210 (160 before Gingerbread), passed through
        // dpToPx and then capped at the display width. For example, 1700 against a width of 1080
        // gives a 1080x1080 container. The layout params are changed in place before the first
        // layout pass.
        squareSize = ScreenUtils.dpToPx(getActivity(), ScreenUtils.getScreenHeight(getActivity()) - 210);

        if (!isGingerbreadOrLater()) {
            squareSize = ScreenUtils.dpToPx(getActivity(), ScreenUtils.getScreenHeight(getActivity()) - 160);
        }

        maxSquareSize = ScreenUtils.getDisplayWidth(getActivity());

        if (squareSize > maxSquareSize) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) squareContainer.getLayoutParams();
            layoutParams.width = maxSquareSize;
            layoutParams.height = maxSquareSize;
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) squareContainer.getLayoutParams();
            layoutParams.width = squareSize;
            layoutParams.height = squareSize;
        }
    }

    private void setupImage() {
        // This is the same object as BitmapHolder.sourceBitmap, so recycling one makes the other
        // unusable.
        sourceBitmap = BitmapHolder.sourceBitmap;
        squareImage.setImageBitmap(sourceBitmap);
        originalMatrix = squareImage.getImageMatrix();

        DebugLog.log("mIgSquare " + squareImage.getImageMatrix());

        squareImage.setOnTouchListener(new SquareTouchListener());

        DebugLog.log("mIgBackground 2222 " + squareImage.getMatrix());
        // Shrinks an almost-square image to 90% after 300 ms, so the background shows around it. A
        // side difference under 10 px counts as square, for example 1000x995.
        if (Math.abs(sourceBitmap.getWidth() - sourceBitmap.getHeight()) < 10) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    squareImage.setScaleX(0.9f);
                    squareImage.setScaleY(0.9f);
                }
            }, 300);
        }
        // Setting progress 30 does not trigger a blur through onProgressChanged, because that only
        // reacts to 0, so the first blur is applied explicitly here.
        seekBar.setProgress(progress);
        applyBlur(progress / (float) 100);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private boolean isGingerbreadOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }


    /**
     * The image view is cleared first so it never draws a bitmap recycled below. The background is
     * rebuilt from a 400x400 crop of the source, or from a 200x200 crop if that fails. With ratio
     * 0 the unblurred crop is shown. A recycled or missing source leaves the background empty.
     */
    private void applyBlur(float ratio) {
        backgroundImage.setImageBitmap(null);

        if (sourceBitmap != blurBitmap && blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
            blurBitmap = null;
        }

        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
        squareLayout.post(new Runnable() {
            @Override
            public void run() {

            }
        });
            blurBitmap = SquareCropper.crop(sourceBitmap, 400, 400);
            if (blurBitmap == null || blurBitmap.isRecycled()) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Square_Blur_Crop_mBitmapBackground_IsNull", String.valueOf(sourceBitmap.getWidth()) + "_"
                        + String.valueOf(sourceBitmap.getHeight()));
                try {
                    blurBitmap = SquareCropper.crop(sourceBitmap, 200, 200);
                    if (blurBitmap == null || blurBitmap.isRecycled()) {
                        params = new HashMap<String, String>();
                        params.put("Square_Blur_Crop_mBitmapBackground_IsNull", String.valueOf(sourceBitmap.getWidth()) + "_"
                                + String.valueOf(sourceBitmap.getHeight()));
                    }
                } catch (Exception e) {
                }
            }
            // Ratio 0 skips the blur but keeps a valid crop. Only a failed crop is dropped here.
            if (ratio == 0 || blurBitmap == null || blurBitmap.isRecycled()) {
                if (blurBitmap == null || blurBitmap.isRecycled()) {
                    backgroundImage.setImageBitmap(null);
                    blurBitmap = null;
                }
            } else {
                if (sourceBitmap != blurBitmap) {
                    DebugLog.log("mBitmapSquare  1");
                    // The radius is the truncated 55 x ratio, for example 0.3 gives 16 and 2.0
                    // gives 110. The last argument is true only when the crop is a separate bitmap
                    // from the source.
                    blurBitmap = BitmapBlurrer.blur(blurBitmap, 1f, (int) (55 * ratio), true);
                    DebugLog.log("mBitmapSquare  2");
                } else {
                    blurBitmap = BitmapBlurrer.blur(blurBitmap, 1f, (int) (55 * ratio), false);
                }
            }

            // Whatever survived is shown; a null or recycled result leaves the background empty.
            if (blurBitmap == null || blurBitmap.isRecycled()) {
                backgroundImage.setImageBitmap(null);
                blurBitmap = null;
            } else {
                backgroundImage.setImageBitmap(blurBitmap);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_square_exit:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_square_save:
                // The output takes the background view's current size and captures everything the
                // container draws, including the user's moves of the photo. A view not yet laid
                // out has size 0, and createBitmap rejects that.
                resultBitmap = Bitmap.createBitmap(backgroundImage.getWidth(), backgroundImage.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultBitmap);
                squareContainer.draw(canvas);

                if (resultBitmap != sourceBitmap && resultBitmap != null && !resultBitmap.isRecycled()) {
                    // The result is stored even when there is no listener; only notifying, leaving
                    // and recycling the source wait for one.
                    BitmapHolder.resultBitmap = resultBitmap;

                    if (listener != null) {

                        listener.onSquareSaved();
                        getActivity().getSupportFragmentManager().popBackStack();
                        // The source is recycled once the screen leaves. It is the same object as
                        // BitmapHolder.sourceBitmap, so that reference is unusable too.
                        if (resultBitmap != sourceBitmap && sourceBitmap != null && !sourceBitmap.isRecycled()) {
                            sourceBitmap.recycle();
                        }
                        sourceBitmap = null;
                    }
                }
                break;
            // Shows the background and slider again without re-blurring; the last blurBitmap is
            // kept.
            case R.id.btn_square_blur:
                blurImage.setImageResource(R.drawable.square_1_press);
                borderImage.setImageResource(R.drawable.square_2_normal);
                backgroundImage.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                borderMode = false;
                break;
            // Each press toggles border mode, and the blur icon is set to normal every time.
            // Leaving border mode resets the photo's matrix, rotation and translation, and sets
            // scale 0.9 after 100 ms for an almost-square image, or 1 otherwise.
            case R.id.btn_square_border:
                blurImage.setImageResource(R.drawable.square_1_normal);
                if (!borderMode) {
                    borderMode = !borderMode;
                    borderImage.setImageResource(R.drawable.square_2_press);
                    backgroundImage.setVisibility(View.GONE);
                    seekBar.setVisibility(View.GONE);
                } else {
                    borderMode = !borderMode;
                    borderImage.setImageResource(R.drawable.square_2_normal);
                    backgroundImage.setVisibility(View.VISIBLE);
                    squareImage.setImageMatrix(originalMatrix);
                    squareImage.setRotation(0);
                    if (Math.abs(sourceBitmap.getWidth() - sourceBitmap.getHeight()) < 10) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                squareImage.setScaleX(0.9f);
                                squareImage.setScaleY(0.9f);
                            }
                        }, 100);
                    } else {
                        squareImage.setScaleX(1);
                        squareImage.setScaleY(1);
                    }
                    squareImage.setTranslationX(0);
                    squareImage.setTranslationY(0);
                    seekBar.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // Reads the widget directly instead of using value. Only a drop to 0 applies right away,
        // showing the unblurred crop; other values wait for onStopTrackingTouch.
        float ratio = (float) this.seekBar.getProgress() / 100;
        if (ratio == 0) {
            applyBlur(ratio);
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        // Blurs once, on release, instead of on every step. For example, 150 gives ratio 1.5 and
        // radius 82.
        progress = this.seekBar.getProgress();
        applyBlur(((float) this.seekBar.getProgress()) / 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs the same blur as applyBlur on a worker thread and writes the result straight into
     * blurBitmap. A progress dialog shows only from onPreExecute to onPostExecute.
     */
    private class SquareBlurTask extends AsyncTask<Void, Void, Void> {

        private Bitmap source;
        private float ratio;
        private boolean smooth;
        /**
         * Built when the task is constructed, so the fragment must be attached to an activity at
         * that point.
         */
        ProgressDialog progressDialog = ProgressDialogFactory.create(getActivity(), null);

        public SquareBlurTask(Bitmap source, float ratio, boolean smooth) {
            super();
            this.source = source;
            this.ratio = ratio;
            this.smooth = smooth;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only blurBitmap is replaced; the background image view is not updated by this task.
            blurBitmap = BitmapBlurrer.blur(source, 1f, (int) (55 * ratio), smooth);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
        }
    }
}
