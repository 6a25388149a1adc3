/*
 * Shows the photos in MediaUtil.photos in a swipeable pager, starting at the index given to
 * newInstance. The user can delete, open, share or leave the photo on screen. A page listener
 * keeps currentIndex and currentPath in step with the visible page, and the buttons act on those
 * two fields. Each page is a PhotoView created on demand and filled by the image loader from the
 * photo's file path. Deleting and exiting both replace the main container with a new
 * StudioFragment and add that to the back stack.
 */
package solmevel.com.photoeditor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import solmevel.com.photoeditor.helper.GalleryHelper;
import solmevel.com.photoeditor.custom.view.viewpager.HackyViewPager;
import solmevel.com.photoeditor.util.DebugLog;
import solmevel.com.photoeditor.util.MediaUtil;

import com.DevAp.photoeditor.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class PreviewFragment extends BaseFragment implements View.OnClickListener {
    private HackyViewPager viewPager;
    private AdView adView;
    private String currentPath;
    /**
     * currentIndex and currentPath follow the page on screen. initialPosition is only the starting
     * page.
     */
    private int currentIndex = 0, initialPosition;

    public static PreviewFragment newInstance(int currentIndex){
        PreviewFragment fragment = new PreviewFragment();
        // Held in a field rather than in the arguments, so a fragment recreated by the system
        // starts at index 0.
        fragment.initialPosition = currentIndex;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReady() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pre_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the soft keyboard hidden while this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setHasOptionsMenu(true);

        initAdView();
        initViewPager();
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(getActivity());
        viewPager.setAdapter(adapter);
        // This has to follow setAdapter. The page listener is added only after this call, so the
        // starting values are set by hand below.
        viewPager.setCurrentItem(initialPosition);
        // initialPosition must be a valid index into MediaUtil.photos, or this call throws.
        currentPath = MediaUtil.photos.get(initialPosition)
                .getPath();
        currentIndex = initialPosition;

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Paths are read by index from the shared list, so that list must keep its entries
                // while this screen is open.
                currentPath = MediaUtil.photos.get(i)
                        .getPath();
                currentIndex = i;

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    private void initViewPager() {
        viewPager = (HackyViewPager) getView().findViewById(R.id.view_pager);
        getView().findViewById(R.id.btn_preview_delete).setOnClickListener(this);
        getView().findViewById(R.id.btn_preview_gallery).setOnClickListener(this);
        getView().findViewById(R.id.btn_preview_share).setOnClickListener(this);
        getView().findViewById(R.id.btn_preview_exit).setOnClickListener(this);
    }

    private void initAdView() {
        adView = (AdView)getView().findViewById(R.id.preview_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onDestroyView() {
        adView.destroy();
        super.onDestroyView();
    }

    class PreviewPagerAdapter extends PagerAdapter {
        private Context context;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPhotoView (container, position);
        }

        public PreviewPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The page count is the current size of MediaUtil.photos.
            return MediaUtil.photos.size();
        }

        public View createPhotoView(ViewGroup container, int position) {
            PhotoView imageView = new PhotoView(container.getContext());
            // The image loader is given a file URI built by prefixing the photo's path.
            ImageLoader.getInstance().displayImage("file:///"+ MediaUtil.photos.get(position).getPath(), imageView);
            // The view has to be added to the container here. destroyItem removes it again, and
            // isViewFromObject depends on this same view being the returned object.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_preview_delete: {
                showAlertDialog(getString(R.string.Confirm),  getString(R.string.delete_image),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Deletes the current photo through the content resolver, then
                                // passes the same path to GalleryHelper.removeImage.
                                MediaUtil.deleteImage(getActivity()
                                        .getContentResolver(), MediaUtil.photos.get(currentIndex).getPath());
                                GalleryHelper.removeImage(getActivity(), MediaUtil.photos.get(currentIndex).getPath());
                                // Tell the calling fragment that an image was deleted
                                Intent galleryIntent = new Intent();
                                // The fragment that opened this screen must be set as the target,
                                // or this call throws. That fragment receives request code 69 with
                                // RESULT_OK.
                                getTargetFragment().onActivityResult(69, Activity.RESULT_OK,
                                        galleryIntent);
                                Toast.makeText(getActivity(),
                                        getString(R.string.delete_photo_success),
                                        Toast.LENGTH_SHORT).show();

                                // Puts a new StudioFragment on top of the back stack instead of
                                // popping this screen.
                                getActivity()
                                        .getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(R.id.container_main, new StudioFragment())
                                        .addToBackStack("StudioFragment")
                                        .commit();
                            }
                        },
                        getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        },
                        getString(R.string.no));

                break;
            }


            case R.id.btn_preview_gallery: {
                // currentPath, not currentIndex, picks the file here and for sharing.
                MediaUtil.openInGallery(getActivity(), new File(currentPath));
                break;
            }

            case R.id.btn_preview_share: {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(new File(currentPath)));
                getActivity().startActivity(Intent.createChooser(share, "Share Image!"));
                break;
            }

            case R.id.btn_preview_exit: {
                DebugLog.log("btn_preview_exit");
                // Leaves the same way as after a deletion, with a new StudioFragment put on the
                // back stack.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_main, new StudioFragment()).addToBackStack("StudioFragment").commit();
                break;
            }
        }
    }
}
