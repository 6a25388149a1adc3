/*
 * Shows four fixed actions, opacity, flip, delete and done, as text rows inflated from item_word.
 * The row at position p shows TITLES[p], and a tap hands p to the listener. The ITEM_ constants
 * therefore double as positions and must stay in the same order as TITLES. Taps made before a
 * listener is set are ignored.
 */
package solmevel.com.photoeditor.adapter.sticker;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DevAp.photoeditor.R;

/**
 * The actions on a placed sticker, shown as words; a tap reports the item's constant.
 */
public class EditorAdapter extends RecyclerView.Adapter<EditorAdapter.Holder> {

    /**
     * Each constant equals its row's position and its index in TITLES.
     */
    public static final int ITEM_OPACITY = 0;
    public static final int ITEM_FLIP = 1;
    public static final int ITEM_DELETE = 2;
    public static final int ITEM_DONE = 3;

    /**
     * String resource ids, in the same order as the ITEM_ constants.
     */
    private static final int[] TITLES = {R.string.sticker_opacity, R.string.sticker_flip,
            R.string.sticker_delete, R.string.sticker_done};

    private final Activity activity;
    private EditorItemListener listener;

    public EditorAdapter(Activity activity) {
        this.activity = activity;
    }

    public EditorAdapter setListener(EditorItemListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.item_word, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ((TextView) holder.itemView).setText(TITLES[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Read at click time; since the row set never changes, the value is always one
                    // of the ITEM_ constants.
                    listener.onEditorItemSelected(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at four rows, one per title.
        return TITLES.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    public interface EditorItemListener {
        void onEditorItemSelected(int item);
    }
}
