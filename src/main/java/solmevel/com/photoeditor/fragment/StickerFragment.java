/*
 * Shows a horizontal list of sticker categories and, when one is tapped, copies that category's
 * stickers out of the shared StickerStore map and opens an IconFragment with them in the host's
 * container, on the back stack. The container id, the IconPickerListener and the category names
 * are set by newInstance. On recreation they are restored: names and container id from the saved
 * bundle, and the listener from the target fragment. The click path hands the same listener and
 * target fragment on to the IconFragment.
 */
package solmevel.com.photoeditor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import solmevel.com.photoeditor.StickerStore;
import solmevel.com.photoeditor.adapter.StickerAdapter;
import solmevel.com.photoeditor.adapter.sticker.IconAdapter;
import solmevel.com.photoeditor.ui.panel.IconFragment;

import com.DevAp.photoeditor.R;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * The StickerAdapter calls onStickerClick with the 0-based adapter position of the tapped
 * category.
 */
public class StickerFragment extends BaseFragment implements StickerAdapter.OnStickerClickListener {

    /**
     * Assigned in findViews, so it is null until onViewCreated has run.
     */
    private RecyclerView         stickerList;

    /**
     * The container id, listener and sticker names live in fields of this instance; a recreated
     * instance takes them back from its saved state and its target fragment. Create the fragment
     * through this method rather than with its constructor.
     */
    public static StickerFragment newInstance(Bundle bundle, ArrayList<String> stickers, IconAdapter.IconPickerListener listener, int container) {
        StickerFragment fragment = new StickerFragment();
        fragment.containerId = container;
        fragment.listener = listener;
        fragment.stickerNames = stickers;
        fragment.setArguments(bundle);
        return fragment;
    }

    private Bundle args;
    /**
     * After recreation this is the target fragment cast to IconPickerListener. Any target fragment
     * set on this fragment must therefore implement that interface, or onCreate throws
     * ClassCastException.
     */
    private IconAdapter.IconPickerListener listener;
    private RelativeLayout bottomBar;
    private ArrayList<String> stickerNames;
    /**
     * View id in the host layout whose content the IconFragment replaces.
     */
    private int containerId;
    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bundle is present only when the fragment is recreated. On first creation the fields
        // keep the values newInstance gave them.
        if (savedInstanceState != null) {
            stickerNames = savedInstanceState.getStringArrayList("sticker_names");
            containerId = savedInstanceState.getInt("container_id");
            listener = (IconAdapter.IconPickerListener) getTargetFragment();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones read back in onCreate.
        outState.putStringArrayList("sticker_names", stickerNames);
        outState.putInt("container_id", containerId);
    }

    @Override
    public void onReady() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must run before setupStickerList, which uses stickerList. getView() returns
        // the inflated view only once onCreateView has returned, which is why this work is here.
        findViews();
        setupStickerList();
    }

    private void setupStickerList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        stickerList.setLayoutManager(layoutManager);
        // This fragment is the adapter's click listener, so taps arrive in onStickerClick.
        StickerAdapter stickerAdapter = new StickerAdapter(getActivity(), stickerNames).withListener(this);
        stickerList.setAdapter(stickerAdapter);
    }

    private void findViews() {
        stickerList = (RecyclerView) getView().findViewById(R.id.sticker_rview);
        bottomBar = (RelativeLayout) getView().findViewById(R.id.sticker_bottombar);
    }

    public void hideBottomBar(){
        // Works only after onViewCreated; before that bottomBar is null.
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onStickerClick(int position) {
        ArrayList stickers = new ArrayList<>();
        // Maps the 0-based position to the map key "sticker" + (position + 1). For example,
        // position 0 reads "sticker1" and position 10 reads "sticker11". A position above 10
        // matches no case, leaving stickers empty, and the IconFragment then opens with no
        // stickers.
        switch (position + 1) {
            case 1:
                stickers.clear();
                // The map must hold a list for this key. If the key is missing, get returns null
                // and size() throws.
                List stickerList1 = StickerStore.stickerMap.get("sticker1");
                // Copies the elements one by one, so the IconFragment gets its own list rather
                // than the store's.
                for (int i = 0; i < stickerList1.size(); i++) {
                    stickers.add(stickerList1.get(i));
                }
                break;
            case 2:
                stickers.clear();
                List stickerList2 = StickerStore.stickerMap.get("sticker2");
                for (int i = 0; i < stickerList2.size(); i++) {
                    stickers.add(stickerList2.get(i));
                }
                break;
            case 3:
                stickers.clear();
                List stickerList3 = StickerStore.stickerMap.get("sticker3");
                for (int i = 0; i < stickerList3.size(); i++) {
                    stickers.add(stickerList3.get(i));
                }
                break;
            case 4:
                stickers.clear();
                List stickerList4 = StickerStore.stickerMap.get("sticker4");
                for (int i = 0; i < stickerList4.size(); i++) {
                    stickers.add(stickerList4.get(i));
                }
                break;
            case 5:
                stickers.clear();
                List stickerList5 = StickerStore.stickerMap.get("sticker5");
                for (int i = 0; i < stickerList5.size(); i++) {
                    stickers.add(stickerList5.get(i));
                }
                break;
            case 6:
                stickers.clear();
                List stickerList6 = StickerStore.stickerMap.get("sticker6");
                for (int i = 0; i < stickerList6.size(); i++) {
                    stickers.add(stickerList6.get(i));
                }
                break;
            case 7:
                stickers.clear();
                List stickerList7 = StickerStore.stickerMap.get("sticker7");
                for (int i = 0; i < stickerList7.size(); i++) {
                    stickers.add(stickerList7.get(i));
                }
                break;
            case 8:
                stickers.clear();
                List stickerList8 = StickerStore.stickerMap.get("sticker8");
                for (int i = 0; i < stickerList8.size(); i++) {
                    stickers.add(stickerList8.get(i));
                }
                break;
            case 9:
                stickers.clear();
                List stickerList9 = StickerStore.stickerMap.get("sticker9");
                for (int i = 0; i < stickerList9.size(); i++) {
                    stickers.add(stickerList9.get(i));
                }
                break;
            case 10:
                stickers.clear();
                List stickerList10 = StickerStore.stickerMap.get("sticker10");
                for (int i = 0; i < stickerList10.size(); i++) {
                    stickers.add(stickerList10.get(i));
                }
                break;
            case 11:
                stickers.clear();
                List stickerList11 = StickerStore.stickerMap.get("sticker11");
                for (int i = 0; i < stickerList11.size(); i++) {
                    stickers.add(stickerList11.get(i));
                }
                break;

        }
        // Passes the copied sticker list and this fragment's listener; no argument bundle is
        // given.
        IconFragment iconFragment = IconFragment.newInstance(null, stickers, listener);
        // Hands on this fragment's own target, so a recreated IconFragment can recover the
        // listener the same way onCreate does here.
        iconFragment.setTargetFragment(getTargetFragment(), 0);
        // The four animations are for enter, exit, pop-enter and pop-exit. The back-stack entry
        // lets Back return to the sticker list.
        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.menu_up, R.anim.menu_down, R.anim.menu_pop_enter, R.anim.menu_pop_exit)
            .replace(containerId, iconFragment)
            .addToBackStack(IconFragment.class.getSimpleName())
            .commit();
    }
}
