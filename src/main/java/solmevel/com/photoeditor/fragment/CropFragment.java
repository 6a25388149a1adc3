/*
 * Crop, rotate and flip editor that works on a single bitmap field. Each rotate or flip builds a
 * fresh Matrix around the bitmap centre, replaces bitmap with a transformed copy, shows it, and
 * then resets matrix to identity. Crop writes the current bitmap to a JPEG in internal storage and
 * starts UCrop on it. UCrop's output goes to a fixed file in the cache directory. loadImage and
 * onCropCanceled are public entry points: the first reloads the bitmap from a path, the second
 * shows the current bitmap again. Each button tap also shows a pressed icon for 100 ms.
 */
package solmevel.com.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import solmevel.com.photoeditor.bitmap.BitmapHolder;
import solmevel.com.photoeditor.bitmap.BitmapLoader;
import solmevel.com.photoeditor.util.DebugLog;

import com.DevAp.photoeditor.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * Crop, rotate and flip screen. The image is loaded from the "crop_image" path in the arguments,
 * or taken from BitmapHolder.sourceBitmap when there are none. Each rotate or flip replaces bitmap with
 * a transformed copy, and save publishes the final bitmap in BitmapHolder.resultBitmap.
 */
public class CropFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * The bundle becomes the fragment's arguments, which loadImageFromArgs reads for the
	 * "crop_image" path.
	 */
	public static CropFragment newInstance(Bundle bundle, CropCallback callback) {
		CropFragment fragment = new CropFragment();
		fragment.callback = callback;
		fragment.setArguments(bundle);
		return fragment;
	}
	public interface CropCallback {
		void onCropSaved();
	}
	private CropCallback callback;
	/**
	 * Base name of UCrop's output file in the cache directory; startCropActivity appends ".jpg".
	 */
	private static final String TEMP_FILE_NAME = "SampleCropImage";
	private ImageView editImage;
	private ImageView cropIcon;
	private ImageView rotateLeftIcon;
	private ImageView rotateRightIcon;
	private ImageView flipHorizontalIcon;
	private ImageView flipVerticalIcon;
	private Bitmap bitmap;
	private int mode;
	/**
	 * Kept at identity between operations, because each transform resets it after use.
	 */
	private Matrix matrix = new Matrix();
	/**
	 * Shared by every delayed icon reset posted in highlightButton.
	 */
	private Handler handler = new Handler();
	private String tempPath;
	private AdView adView;
	private String sourcePath;
	private DisplayMetrics metrics;
	private String previewPath;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// A null target leaves callback null, so save then publishes the bitmap but does not
			// notify or close the screen.
			callback = (CropCallback) getTargetFragment();
		}
	}
	@Override
	public void onReady() {

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_edit, container, false);
	}
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
		initAdView();
		// Must follow initViews, because it shows the loaded bitmap in editImage.
		loadImageFromArgs();
	}
	private void initAdView() {
		adView = (AdView) getView().findViewById(R.id.edit_adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	private void initViews() {
		editImage = (ImageView) getView().findViewById(R.id.img_edit);
		cropIcon = (ImageView) getView().findViewById(R.id.img_edit_crop);
		rotateLeftIcon = (ImageView) getView().findViewById(R.id.img_edit_rotateL);
		rotateRightIcon = (ImageView) getView().findViewById(R.id.img_edit_rotateR);
		flipHorizontalIcon = (ImageView) getView().findViewById(R.id.img_edit_flipR);
		flipVerticalIcon = (ImageView) getView().findViewById(R.id.img_edit_flipT);
		getView().findViewById(R.id.btn_crop).setOnClickListener(this);
		getView().findViewById(R.id.btn_rotate_left).setOnClickListener(this);
		getView().findViewById(R.id.btn_rotate_right).setOnClickListener(this);
		getView().findViewById(R.id.btn_flip_left).setOnClickListener(this);
		getView().findViewById(R.id.btn_flip_top).setOnClickListener(this);
		getView().findViewById(R.id.btn_edit_exit).setOnClickListener(this);
		getView().findViewById(R.id.btn_edit_save).setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_edit_exit:
				getActivity().getSupportFragmentManager().popBackStack();
				break;
			case R.id.btn_edit_save:
				// Applies the current matrix, the identity: each rotate or flip is already in
				// bitmap.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				// The bitmap is published even without a callback; only the notify and the pop
				// depend on it.
				BitmapHolder.resultBitmap = bitmap;
				if(callback != null) {
					callback.onCropSaved();
					getActivity().getSupportFragmentManager().popBackStack();
				}
				break;
			case R.id.btn_crop:
				highlightButton(1);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				// The current bitmap, with every rotate and flip applied, is what UCrop receives
				// as its source.
				startCropActivity(saveBitmapToFile(getActivity(), bitmap));
				break;
			case R.id.btn_rotate_left:
				highlightButton(2);
				rotateLeft();
				break;
			case R.id.btn_rotate_right:
				highlightButton(3);
				rotateRight();
				break;
			case R.id.btn_flip_left:
				highlightButton(4);
				flipHorizontal();
				break;
			case R.id.btn_flip_top:
				highlightButton(5);
				flipVertical();
				break;
		}
	}
	private void rotateRight() {
		matrix = new Matrix();
		// Rotating by 90 degrees swaps the dimensions: an 800x600 bitmap becomes 600x800.
		// Filtering is enabled for the resampling.
		matrix.postRotate(90,  bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		editImage.setImageBitmap(bitmap);
		// Resetting to identity keeps save and crop, which also pass matrix to createBitmap, from
		// applying the rotation a second time.
		matrix = new Matrix();
	}
	private void rotateLeft() {
		matrix = new Matrix();
		// Same as rotateRight, but with -90 degrees, so the image turns the other way.
		matrix.postRotate(-90, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		editImage.setImageBitmap(bitmap);
		matrix = new Matrix();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();

    	DebugLog.log("onDestroy");
	}
	@Override
	public void onDestroyView() {
		adView.destroy();
		super.onDestroyView();
	}
	/**
	 * Numbers 1 to 5 map to crop, rotate left, rotate right, flip horizontal and flip vertical.
	 * Any other number does nothing. Each case shows the pressed drawable and restores the normal
	 * one 100 ms later.
	 */
	private void highlightButton(int number) {
		switch (number) {
			case 1:
				cropIcon.setImageResource(R.drawable.ic_edit_crop_press);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						cropIcon.setImageResource(R.drawable.ic_edit_crop);
					}
				}, 100);
				break;
			case 2:
				rotateLeftIcon.setImageResource(R.drawable.ic_edit_rotate1_press);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						rotateLeftIcon.setImageResource(R.drawable.ic_edit_rotate1);
					}
				}, 100);
				break;
			case 3:
				rotateRightIcon.setImageResource(R.drawable.ic_edit_rotate2_press);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						rotateRightIcon.setImageResource(R.drawable.ic_edit_rotate2);
					}
				}, 100);
				break;
			case 4:
				flipHorizontalIcon.setImageResource(R.drawable.ic_edit_flip1_press);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						flipHorizontalIcon.setImageResource(R.drawable.ic_edit_flip1);
					}
				}, 100);
				break;
			case 5:
				flipVerticalIcon.setImageResource(R.drawable.ic_edit_flip2_press);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						flipVerticalIcon.setImageResource(R.drawable.ic_edit_flip2);
					}
				}, 100);
				break;
		}
	}
	public void loadImageFromArgs() {
		DebugLog.log("setImageView ", " " + getArguments());
		// With no arguments the shared BitmapHolder.sourceBitmap is used directly instead of being
		// loaded from a path.
		if(getArguments() != null) {
			sourcePath = getArguments().getString("crop_image", null);
			DebugLog.log("setImageView ", " " + sourcePath);
			metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			BitmapLoader loader = new BitmapLoader(getActivity());
			// If the key is missing, sourcePath is null and is passed to the loader as is. The
			// second argument is the display width in pixels.
			bitmap = loader.load(sourcePath, metrics.widthPixels);
			DebugLog.log("mBitmapEdit " + bitmap);
		} else {
			DebugLog.log("mBitmapEdit ", "11111   " + bitmap);
			// The holder's bitmap object itself is used. Rotate and flip create new bitmaps, so
			// they do not draw on that object.
			bitmap = BitmapHolder.sourceBitmap;
		}
		editImage.setImageBitmap(bitmap);
	}
	/**
	 * Replaces the working bitmap, so any earlier rotate or flip is discarded.
	 */
	public void loadImage(String pathSource) {
		metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		BitmapLoader loader = new BitmapLoader(getActivity());
		bitmap = loader.load(pathSource, metrics.widthPixels);
		editImage.setImageBitmap(bitmap);
	}
	/**
	 * Redisplays the current bitmap without changing it.
	 */
	public void onCropCanceled() {
		editImage.setImageBitmap(bitmap);
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	/**
	 * The destination is always the same cache file name, so each crop overwrites the previous
	 * output. The result is delivered to the activity, not this fragment, under UCrop.REQUEST_CROP.
	 */
	private void startCropActivity(@NonNull Uri uri) {
		String destinationFileName = TEMP_FILE_NAME;
		destinationFileName += ".jpg";
		UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getActivity().getCacheDir(), destinationFileName)));
		uCrop = applyCropOptions(uCrop);
		uCrop.start(getActivity(), UCrop.REQUEST_CROP);
	}
	/**
	 * Each call writes a new file named from a random int, which can be negative (for example
	 * "Image-42.jpeg"). Earlier files are not deleted here. Quality 100 keeps JPEG loss as low as
	 * possible. Any exception is printed and null is returned.
	 */
	public Uri saveBitmapToFile(Context context, Bitmap bitmap) {
		Uri uri = null;
		try {
			File outputFile = new File(getActivity().getFilesDir(),
				"Image" + new Random().nextInt() + ".jpeg");
			// openFileOutput takes only a file name and writes it into the files directory, so
			// outputFile is used only for its name here and for building the returned Uri.
			try (FileOutputStream out = context.openFileOutput(outputFile.getName(), Context.MODE_PRIVATE)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			}
			uri = Uri.fromFile(outputFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uri;
	}
	/**
	 * JPEG output, bottom controls visible, and a crop rectangle whose aspect ratio the user can
	 * change freely.
	 */
	private UCrop applyCropOptions(@NonNull UCrop uCrop) {
		UCrop.Options options = new UCrop.Options();
		options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
		options.setHideBottomControls(false);
		options.setFreeStyleCropEnabled(true);
		return uCrop.withOptions(options);
	}
	private void flipHorizontal() {
		matrix = new Matrix();
		int x = bitmap.getWidth() / 2;
		int y = bitmap.getHeight() / 2;
		// Mirroring y and then turning 180 degrees composes to scale(-1, 1) about the centre, so
		// left and right swap.
		matrix.postScale(1, -1, x, y);
		matrix.postRotate(180, x, y);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		editImage.setImageBitmap(bitmap);
		matrix = new Matrix();
	}
	private void flipVertical() {
		matrix = new Matrix();
		int x = bitmap.getWidth() / 2;
		int y = bitmap.getHeight() / 2;
		// Mirroring x and then turning 180 degrees composes to scale(1, -1) about the centre, so
		// top and bottom swap.
		matrix.postScale(-1, 1, x, y);
		matrix.postRotate(180, x, y);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		editImage.setImageBitmap(bitmap);
		matrix = new Matrix();
	}
}
