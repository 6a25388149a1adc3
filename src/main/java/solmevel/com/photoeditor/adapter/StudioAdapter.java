/*
 * Binds each PhotoItem of the list passed in to a row with a thumbnail, loaded from the item's
 * file path through the shared ImageLoader, and a mark drawn checked or unchecked from the item's
 * selected flag. A tap on the row reports its current adapter position to the click listener. A
 * long press or a tap on the mark first tells the item listener, then flips the item's flag and
 * rebinds that row so the mark redraws. The adapter keeps no selection state of its own: the flags
 * live in the PhotoItems, and the list is held by reference, so the caller sees every flip.
 */
package solmevel.com.photoeditor.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import solmevel.com.photoeditor.model.PhotoItem;

import com.DevAp.photoeditor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The studio's rows: a thumbnail and a selection mark per photo. A tap opens the photo; a long
 * press or a tap on the mark selects or deselects it.
 */
public class StudioAdapter extends RecyclerView.Adapter<StudioAdapter.PhotoHolder> {

    /**
     * Both methods get the item before its selection flips.
     */
    public interface OnStudioItemListener {
        /**
         * Called for a tap on the mark.
         */
        void onItemSelectionChanged(PhotoItem item);

        /**
         * Called for a long press on the row.
         */
        void onItemStateChanged(PhotoItem item);
    }

    public interface OnStudioItemClickListener {
        void onItemClick(int position);
    }

    private final Activity activity;
    /**
     * Held as given, not copied, so changes the caller makes show once a notify call rebinds the
     * rows.
     */
    private final List<PhotoItem> photos;
    private OnStudioItemListener listener;
    private OnStudioItemClickListener clickListener;

    public StudioAdapter(Activity activity, List<PhotoItem> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    public StudioAdapter withListener(OnStudioItemListener listener) {
        this.listener = listener;
        return this;
    }

    public void setOnItemClickListener(OnStudioItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(activity.getLayoutInflater().inflate(R.layout.item_studio, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        final PhotoItem item = photos.get(position);
        ImageLoader.getInstance().displayImage("file:///" + item.getPath(), holder.thumbnail);
        holder.mark.setImageResource(item.isSelected() ? R.drawable.ic_studio_checked : R.drawable.ic_studio_unchecked);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, so it stays right
                // after rows move without being rebound.
                clickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemStateChanged(item);
                toggle(item, holder);
                // Returning true consumes the long press, so no tap follows it.
                return true;
            }
        });
        holder.mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelectionChanged(item);
                toggle(item, holder);
            }
        });
    }

    private void toggle(PhotoItem item, PhotoHolder holder) {
        item.setSelected(!item.isSelected());
        // Rebinding the row redraws the mark from the new flag.
        notifyItemChanged(holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Looks both image views up once per inflated row, so binding need not search the layout
     * again.
     */
    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final ImageView mark;

        PhotoHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.iv_studio_photo);
            mark = (ImageView) view.findViewById(R.id.iv_studio_mark);
        }
    }
}
