/*
 * Binds each FilterRes, cast to TextureFilterRes, to an image and a name, and tracks one selected
 * position. A tap moves the highlight by refreshing the old and new rows, then reports the
 * position to the listener.
 */
package solmevel.com.photoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.DevAp.photoeditor.R;

import java.util.List;

import solmevel.com.lib_filter.filter.gpu.FilterRes;
import solmevel.com.lib_filter.filter.gpu.TextureFilterRes;

/**
 * The overlay picker: each overlay's texture with its name. The selected item (the first one at
 * the start) is highlighted.
 */
public class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.Holder> {

    private final Context context;
    private final List<FilterRes> overlays;
    private OnItemSelectedListener listener;
    /**
     * Separate from ItemAdapter's selected; 0 highlights the first overlay before any tap.
     */
    private int selected = 0;

    public OverlayAdapter(Context context, List<FilterRes> overlays) {
        this.context = context;
        this.overlays = overlays;
    }

    public OverlayAdapter setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_overlay, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FilterRes overlay = overlays.get(position);
        // The cast requires every entry to be a TextureFilterRes; a plain FilterRes throws
        // ClassCastException. getTextureBitmap decodes the asset again on every bind, and a null
        // result leaves the image empty.
        holder.image.setImageBitmap(((TextureFilterRes) overlay).getTextureBitmap());
        holder.name.setText(overlay.getName());
        holder.itemView.setBackgroundColor(position == selected ? ItemAdapter.HIGHLIGHT : 0);
    }

    @Override
    public int getItemCount() {
        return overlays.size();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageView image;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img_overlay_item);
            name = (TextView) itemView.findViewById(R.id.txt_overlay_item);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Both refreshes are needed: the old row rebinds without the highlight and the new row
            // rebinds with it.
            notifyItemChanged(selected);
            selected = position;
            notifyItemChanged(position);
            listener.onItemSelected(position, position);
        }
    }

    /**
     * id is the overlay's position too: the overlays have no other id.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int id, int position);
    }
}
