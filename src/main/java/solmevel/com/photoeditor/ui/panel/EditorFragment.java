/*
 * Shows a horizontal strip of editor items and passes the listener given at creation into the
 * adapter that renders them. The listener comes from newInstance on first creation, and from the
 * target fragment after the fragment is recreated from saved state. Once the view is inflated,
 * bindViews looks up the strip and the sticker bar, and then setupRecyclerView wires the adapter.
 */
package solmevel.com.photoeditor.ui.panel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import solmevel.com.photoeditor.adapter.sticker.EditorAdapter;

import com.DevAp.photoeditor.R;

public class EditorFragment extends Fragment {

    private EditorAdapter.EditorItemListener listener;
    private RecyclerView recyclerView;
    private RelativeLayout stickerBar;

    public static EditorFragment newInstance(Bundle args, EditorAdapter.EditorItemListener listener) {

        EditorFragment fragment = new EditorFragment();
        fragment.listener = listener;
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreation loses the field set by newInstance, so the target fragment stands in for
            // it; that fragment must implement EditorItemListener or this cast throws.
            listener = (EditorAdapter.EditorItemListener) getTargetFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_editer, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();

        // Must follow bindViews, which assigns recyclerView.
        setupRecyclerView();
    }

    private void setupRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        EditorAdapter adapter = new EditorAdapter(getActivity())
                .setListener(listener);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Only valid once the view exists, since stickerBar is assigned in bindViews.
     */
    public void hideStickerBar() {
        stickerBar.setVisibility(View.GONE);
    }

    private void bindViews() {

        recyclerView = (RecyclerView) getView().findViewById(R.id.editer_rview);
        stickerBar = (RelativeLayout) getView().findViewById(R.id.bottombar_edit_sticker);

    }
}
