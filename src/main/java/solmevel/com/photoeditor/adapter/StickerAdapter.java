/*
 * Decodes each sticker asset as its row is bound and reports taps by position. The listener is
 * optional, and a tap with no listener set does nothing.
 */
package solmevel.com.photoeditor.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.DevAp.photoeditor.R;

import java.util.ArrayList;

import solmevel.com.photoeditor.bitmap.BitmapLoader;

/**
 * The sticker packs as a strip of images, one asset path (such as "sticker/1/1.png") each.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {

    private final Activity activity;
    /**
     * Asset paths, kept by reference; changes to the list appear only after a notify call.
     */
    private final ArrayList<String> names;
    private OnStickerClickListener listener;

    public StickerAdapter(Activity activity, ArrayList<String> names) {
        this.activity = activity;
        this.names = names;
    }

    public StickerAdapter withListener(OnStickerClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.item_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(BitmapLoader.loadAsset(activity, names.get(position)));
        // A new click listener is set at each bind, replacing the one from the row's previous
        // position; it reads the position at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can return NO_POSITION (-1) while the list is changing,
                    // and that value is passed on as it is.
                    listener.onStickerClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    /**
     * Holds no view references, since the item view itself is the ImageView.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    public interface OnStickerClickListener {
        void onStickerClick(int position);
    }
}
