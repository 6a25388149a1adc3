package solmevel.com.photoeditor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.DevAp.photoeditor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The sticker packs as a strip of images, one asset path (such as "sticker/1/1.png") each.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {

    private final Activity activity;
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

    /**
     * Decodes an image from the assets, or returns null when it can't be read.
     */
    public static Bitmap loadAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.item_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(loadAsset(activity, names.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStickerClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    public interface OnStickerClickListener {
        void onStickerClick(int position);
    }
}
