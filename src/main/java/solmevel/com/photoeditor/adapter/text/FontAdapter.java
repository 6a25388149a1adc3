/*
 * Shows one text row per font. fonts and titles are parallel lists: entry p of titles is drawn in
 * the family named by entry p of fonts. A tap passes that family name to the listener's
 * onFontClick. The item count comes from fonts alone, so titles needs at least as many entries.
 */
package solmevel.com.photoeditor.adapter.text;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import solmevel.com.photoeditor.listener.TextStyleListener;

import com.DevAp.photoeditor.R;

import java.util.List;

/**
 * The text fonts, each title drawn in its own font family.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.Holder> {

    private final Activity activity;
    private final List<String> fonts;
    private final List<String> titles;
    private TextStyleListener listener;

    public FontAdapter(Activity activity, List<String> fonts, List<String> titles) {
        this.activity = activity;
        this.fonts = fonts;
        this.titles = titles;
    }

    public FontAdapter setListener(TextStyleListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.item_word, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        TextView title = (TextView) holder.itemView;
        title.setText(titles.get(position));
        // Typeface.create looks the name up as a font family in normal style, so each title
        // previews its own font.
        title.setTypeface(Typeface.create(fonts.get(position), Typeface.NORMAL));
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends the family name, not the shown title, looked up by the position at
                    // click time.
                    listener.onFontClick(fonts.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
