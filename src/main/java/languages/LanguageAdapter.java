/*
 * Binds language rows to a RecyclerView, highlighting the row whose code equals selectedLanguage
 * and forwarding a tapped row's code to the listener. The selection is set from outside through
 * setSelectedLanguage, which redraws every row. A tap alone does not move the highlight in this
 * class.
 */
package languages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drameto.clock.live.wallpaper.smartclock.R;

import java.util.List;

/**
 * The language list of the settings screen. The row of the selected code is highlighted; a tap
 * hands the row's code to the listener, which saves it and closes the screen.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    /**
     * Package-private so that LanguageStartAdapter can read the list and the listener. The list is
     * kept, not copied, and adapter positions index into it.
     */
    List<LanguageItem> languages;
    OnLanguageSelectedListener listener;
    Context context;
    /**
     * Starts empty, so no row is highlighted until setSelectedLanguage is called.
     */
    String selectedLanguage = "";

    public LanguageAdapter(List<LanguageItem> languages, OnLanguageSelectedListener listener, Context context) {
        this.languages = languages;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Redraws every row because the previously highlighted position is not tracked.
     */
    public void setSelectedLanguage(String code) {
        selectedLanguage = code;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        LanguageItem item = languages.get(position);
        holder.nameText.setText(item.getName());
        // Every bind sets one of the two backgrounds, so a recycled view never keeps another row's
        // highlight. A null item code would throw here.
        if (item.getCode().equals(selectedLanguage)) {
            holder.nameText.setBackgroundDrawable(context.getDrawable(R.drawable.border_bg_select_item_language));
        } else {
            holder.nameText.setBackgroundDrawable(context.getDrawable(R.drawable.border_bg_not_select_item_language));
        }
        // Set again on each bind because a holder is reused for other rows; the listener captures
        // this row's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLanguageSelected(item.getCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public LanguageViewHolder(@NonNull View itemView) {
            super(itemView);
            // The view is looked up once per holder instead of once per bind.
            nameText = itemView.findViewById(R.id.tv_language_name);
        }
    }
}
