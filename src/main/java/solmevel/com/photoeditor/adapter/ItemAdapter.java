/*
 * Subclasses fill icons through addIcon in their constructors. In onItemClick they decide how
 * selected changes and which rows refresh. This base class binds each row as a TextView, with its
 * icon on top and the highlight colour behind it.
 */
package solmevel.com.photoeditor.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DevAp.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A tool's list of pictures, the selected one highlighted; a tap goes to onItemClick.
 */
public abstract class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * An opaque ARGB colour (alpha FF), also used by OverlayAdapter for its highlight.
     */
    static final int HIGHLIGHT = 0xFF00897B;

    protected final Activity activity;
    protected final List<Drawable> icons = new ArrayList<>();
    /**
     * Starts at 0, so the first item is highlighted unless a subclass changes it, as FlareAdapter
     * does with -1.
     */
    protected int selected;

    ItemAdapter(Activity activity) {
        this.activity = activity;
    }

    protected void addIcon(Bitmap bitmap) {
        icons.add(new BitmapDrawable(activity.getResources(), bitmap));
    }

    protected abstract void onItemClick(int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(
                activity.getLayoutInflater().inflate(R.layout.item_tool, parent, false)) {
        };
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is tapped, not when it is bound, so it stays
                // correct after items move. It can be RecyclerView.NO_POSITION (-1) during a
                // layout change.
                onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A background of 0 is fully transparent, which clears any highlight left over from a
        // recycled row.
        holder.itemView.setBackgroundColor(position == selected ? HIGHLIGHT : 0);
        ((TextView) holder.itemView).setCompoundDrawablesWithIntrinsicBounds(null,
                position < icons.size() ? icons.get(position) : null, null, null);
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }
}
