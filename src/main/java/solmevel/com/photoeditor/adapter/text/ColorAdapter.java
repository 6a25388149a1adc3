/*
 * Turns an array of colour ints into a row of swatches, each inflated item_color view painted with
 * its colour as background. A tap sends that colour, not its index, to the TextStyleListener's
 * onColorClick. Taps made while no listener is set are ignored.
 */
package solmevel.com.photoeditor.adapter.text;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import solmevel.com.photoeditor.listener.TextStyleListener;

import com.DevAp.photoeditor.R;

/**
 * A swatch for each text colour.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.Holder> {

    private final Activity activity;
    /**
     * ARGB colour ints; 0xFFFF0000, for instance, gives an opaque red swatch.
     */
    private final int[] colors;
    private TextStyleListener listener;

    public ColorAdapter(Activity activity, int[] colors) {
        this.activity = activity;
        this.colors = colors;
    }

    public ColorAdapter setListener(TextStyleListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.itemView.setBackgroundColor(colors[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The colour is looked up by the holder's position at click time instead of
                    // the position captured when the row was bound.
                    listener.onColorClick(colors[holder.getAdapterPosition()]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
