/*
 * Shows a grid of icons, given as strings, with a picker listener, and closes from an exit button.
 * newInstance sets the icon list and the listener. Across recreation, the list round-trips through
 * saved state under "icons" and the listener is taken from the target fragment. The grid adapter
 * is built in onViewCreated, after bindViews finds the grid.
 */
package solmevel.com.photoeditor.ui.panel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

import solmevel.com.photoeditor.adapter.sticker.IconAdapter;
import solmevel.com.photoeditor.fragment.BaseFragment;

import com.DevAp.photoeditor.R;

public class IconFragment extends BaseFragment implements View.OnClickListener {

    private ArrayList<String> icons = new ArrayList<>();
    private IconAdapter.IconPickerListener listener = null;

    private GridView iconGrid;

    public static IconFragment newInstance(Bundle args, ArrayList<String> icons, IconAdapter.IconPickerListener listener) {

        IconFragment fragment = new IconFragment();

        fragment.listener = listener;
        fragment.icons = icons;

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Uses the same key that onSaveInstanceState writes, replacing the list set by
            // newInstance, which does not survive recreation.
            icons = savedInstanceState.getStringArrayList("icons");
            listener = (IconAdapter.IconPickerListener) getTargetFragment();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("icons", icons);
    }

    @Override
    public void onReady() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_icon, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();

        setupAdapter();
    }

    private void setupAdapter() {

        // The adapter receives the current list, either from newInstance or from restored state;
        // the listener is null if none was supplied.
        IconAdapter iconAdapter = new IconAdapter(getActivity(), icons)
                .setListener(listener);
        iconGrid.setAdapter(iconAdapter);

    }

    private void bindViews() {

        iconGrid = (GridView) getView().findViewById(R.id.sticker_gridview);
        getView().findViewById(R.id.btn_icon_exit).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the exit button registers this handler, so any click here pops the top back stack
        // entry.
        getFragmentManager().popBackStack();
    }
}
