/*
 * Lists the photos held in the shared MediaUtil.photos list and lets the user select some of them
 * to share or delete. selectedCount tracks how many are selected, and the title text and the
 * share, delete and select-all buttons follow that count. Tapping a photo opens PreviewFragment
 * with request code 69; a RESULT_OK coming back clears every selection. The exit button reloads
 * the studio while any photo is selected, and otherwise finishes the activity. A banner ad is
 * loaded when the view is built and destroyed with it.
 */
package solmevel.com.photoeditor.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import solmevel.com.photoeditor.activity.FunctionActivity;
import solmevel.com.photoeditor.adapter.StudioAdapter;
import solmevel.com.photoeditor.model.PhotoItem;
import solmevel.com.photoeditor.util.DebugLog;
import solmevel.com.photoeditor.util.MediaUtil;

import com.DevAp.photoeditor.R;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StudioFragment extends BaseFragment implements View.OnClickListener, StudioAdapter.OnStudioItemListener {
    private RecyclerView           studioList                   = null;
    /**
     * Created only in the non-empty branch of loadItems, so it stays null when no photos were
     * found at load time.
     */
    private StudioAdapter          adapter                      = null;
    private AdView                 adView ;
    /**
     * Last item reported by the adapter; here it is read only by the delete log line.
     */
    private PhotoItem selectedItem;
    private LinearLayoutCompat createButton, selectAllButton, deleteButton, shareButton;
    private TextView titleView;
    /**
     * Toggled by select-all. Any deselection resets it to false, so the next select-all press
     * selects everything again.
     */
    private boolean allSelected;
    /**
     * Reset to zero on every load, on delete and on select-none.
     */
    private int selectedCount = 0;

    public static StudioFragment newInstance() {
        return new StudioFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_studio, container, false);
        // Keeps the soft keyboard hidden while the studio is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setHasOptionsMenu(true);
        setupAdView(view);
        // Views are bound here because onViewCreated reads titleView and createButton right away.
        bindViews(view);

        return view;
    }

    private void bindViews(View view) {
        studioList = (RecyclerView) view.findViewById(R.id.rc_studio);
        createButton = (LinearLayoutCompat) view.findViewById(R.id.btn_create_new);
        shareButton = (LinearLayoutCompat) view.findViewById(R.id.btn_studio_share);
        deleteButton = (LinearLayoutCompat) view.findViewById(R.id.btn_studio_delete);
        selectAllButton = (LinearLayoutCompat) view.findViewById(R.id.btn_studio_select_all);
        titleView = (TextView) view.findViewById(R.id.tv_studio);
        // The exit button is not kept in a field; only its click is handled.
        view.findViewById(R.id.btn_studio_exit).setOnClickListener(this);
        createButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
    }

    private void setupAdView(View view) {
        adView = (AdView) view.findViewById(R.id.studio_adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        titleView.setText(getString(R.string.my_studio));
        // Builds the adapter from a fresh load of the photo list.
        loadItems();
    }

    private void removeSelectedItems() {
        // Uses an explicit iterator so that iter.remove() can drop items during the loop without a
        // ConcurrentModificationException. marked is cleared on every item, whether it is kept or
        // removed.
        Iterator<PhotoItem> iter = MediaUtil.photos.iterator();
        while (iter.hasNext()) {
            PhotoItem item = iter.next();
            item.marked = false;
            if (item.isSelected()) {
                // The image is deleted through the content resolver first, then dropped from the
                // in-memory list.
                MediaUtil.deleteImage(
                        getActivity().getContentResolver(),
                        item.getPath());
                iter.remove();
            }
        }

        DebugLog.log("size", "" +
                MediaUtil.photos.size());
    }

    private void shareSelectedItems() {
        List<File> files = new ArrayList<File>();
        // Collects a File for each selected path, in list order; with nothing selected, an empty
        // list is passed to shareFiles.
        for (int i = 0; i < MediaUtil.photos.size(); i++) {
            if (MediaUtil.photos.get(i).isSelected()) {
                File file = new File(MediaUtil.photos.get(i).getPath());
                files.add(file);
            }
        }
        MediaUtil.shareFiles(files, getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 69 is the request code given to the preview screen
        if (requestCode == 69) {
            // Only on RESULT_OK are all selections cleared. The empty check below runs for any
            // result code.
            if (resultCode == Activity.RESULT_OK) {
                // Clears the flag on every photo so the list returns to the unselected state.
                for (int k = 0; k < MediaUtil.photos.size(); k++)
                    MediaUtil.photos.get(k).setSelected(false);

                titleView.setText(getString(R.string.my_studio));
                adapter.notifyDataSetChanged();
            }
            // Shows the create button when the list has become empty, for example after the
            // preview removed the last photo.
            if (MediaUtil.photos.isEmpty())
                createButton.setVisibility(View.VISIBLE);
        }
    }

    private void loadItems() {
        // Refills the shared MediaUtil.photos list from the content resolver, and the count starts
        // again at zero.
        MediaUtil.loadPhotos(getActivity().getContentResolver());
        selectedCount = 0;
        if (MediaUtil.photos.isEmpty()) createButton.setVisibility(View.VISIBLE);
        else {
            createButton.setVisibility(View.GONE);
            // The adapter wraps the shared list itself, so later changes to MediaUtil.photos
            // appear after notifyDataSetChanged.
            adapter = new StudioAdapter(getActivity(), MediaUtil.photos).withListener(this);
            adapter.setOnItemClickListener(new StudioAdapter.OnStudioItemClickListener() {
                @Override
                public void onItemClick(int photoPosition) {
                    PreviewFragment previewFragment = PreviewFragment.newInstance(photoPosition);
                    // Request code 69 matches the check in onActivityResult.
                    previewFragment.setTargetFragment(StudioFragment.this, 69);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_main, previewFragment).addToBackStack(PreviewFragment.class.getSimpleName()).commit();
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            studioList.setLayoutManager(linearLayoutManager);
            studioList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    private void showActionButtons() {
        shareButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.VISIBLE);
    }

    private void hideActionButtons() {
        shareButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        selectAllButton.setVisibility(View.GONE);
    }


    @Override
    public void onItemSelectionChanged(PhotoItem photoItem) {
        this.selectedItem = photoItem;
        // An item whose flag still reads false is treated as becoming selected and counts up. For
        // example, with a count of 1, deselecting that item brings it to 0, hides the action
        // buttons and restores the studio title.
        if (!photoItem.isSelected()) {
            selectedCount++;
            showActionButtons();
            titleView.setText(
                    getString(R.string.title_items, selectedCount));
        } else {
            selectedCount--;
            allSelected = false;
            if (selectedCount == 0) {
                hideActionButtons();
                titleView.setText(getString(R.string.my_studio));
            } else {
                showActionButtons();
                titleView.setText(
                        getString(R.string.title_items, selectedCount));
            }
        }
    }

    @Override
    public void onItemStateChanged(PhotoItem item) {
        this.selectedItem = item;
        // Same counting rule as onItemSelectionChanged, so both adapter callbacks keep
        // selectedCount and the title in step.
        if (!item.isSelected()) {
            selectedCount++;
            showActionButtons();
            titleView.setText(
                    getString(R.string.title_items, selectedCount));
        } else {
            selectedCount--;
            allSelected = false;
            if (selectedCount == 0) {
                hideActionButtons();
                titleView.setText(getString(R.string.my_studio));
            } else {
                showActionButtons();
                titleView.setText(
                        getString(R.string.title_items, selectedCount));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_studio_exit:
                // Scans the whole list; any single selected photo sets the flag.
                boolean hasSelected = false;
                for (int i = 0; i < MediaUtil.photos.size(); i++)
                    if (MediaUtil.photos.get(i).isSelected()) {
                        hasSelected = true;
                    }
                // with a selection active, reload the studio instead of leaving
                if (hasSelected) {
                    // A new StudioFragment replaces this one and goes on the back stack, which
                    // reloads the list.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_main, new StudioFragment()).addToBackStack("StudioFragment").commit();
                } else {
                    getActivity().finish();
                }
                break;

            case R.id.btn_studio_select_all:
                // The same button both selects all and clears all, alternating on each press.
                allSelected = !allSelected;
                // The count and title are assigned on every pass with the same values, so the
                // result equals a single assignment. With an empty list the loop does not run and
                // only allSelected changes.
                for (int i = 0; i < MediaUtil.photos.size(); i++) {
                    if (allSelected) {
                        MediaUtil.photos.get(i).setSelected(true);
                        // With 5 photos, for example, the count becomes 5 and the title shows 5
                        // items.
                        selectedCount = MediaUtil.photos.size();
                        titleView.setText(
                                getString(R.string.title_items, MediaUtil.photos.size()));
                    } else {
                        selectedCount = 0;
                        MediaUtil.photos.get(i).setSelected(false);
                        titleView.setText(getString(R.string.my_studio));
                        hideActionButtons();
                    }
                }
                adapter.notifyDataSetChanged();
                break;

            case R.id.btn_studio_delete:
                // The yes handler deletes the selected photos; the no handler only dismisses the
                // dialog.
                showAlertDialog(getString(R.string.Confirm),
                        getString(R.string.delete_image),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DebugLog.log("btn_studio_delete " + selectedItem);

                                // The count is reset before removal. loadItems afterwards reloads
                                // the list and builds a new adapter.
                                selectedCount = 0;
                                removeSelectedItems();
                                titleView.setText(getString(R.string.my_studio));
                                hideActionButtons();
                                if (MediaUtil.photos.isEmpty()) {
                                    createButton.setVisibility(View.VISIBLE);
                                }
                                loadItems();
                                Toast.makeText(getActivity(),
                                        getString(R.string.delete_photo_success), Toast.LENGTH_SHORT).show();
                            }
                        },
                        getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        }, getString(R.string.no));
                break;
            case R.id.btn_studio_share:

                shareSelectedItems();

                break;

            case R.id.btn_create_new:
                // Opens FunctionActivity in pick-image mode to start a new edit.
                Intent intent = new Intent(getActivity(), FunctionActivity.class);
                intent.putExtra(FunctionActivity.EXTRA_MODE, FunctionActivity.MODE_PICK_IMAGE);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the ad view before the fragment's view is torn down.
        adView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onReady() {

    }
}
