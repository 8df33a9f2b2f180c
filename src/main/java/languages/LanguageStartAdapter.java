/*
 * Reuses LanguageAdapter's binding of text and background but replaces its click listener. A tap
 * therefore moves the highlight itself before reporting the code.
 */
package languages;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * The language list of the first-run screen. A tap moves the highlight to the tapped row and
 * hands its code to the listener; nothing is saved until the screen's Done button.
 */
public class LanguageStartAdapter extends LanguageAdapter {

    public LanguageStartAdapter(List<LanguageItem> languages, OnLanguageSelectedListener listener, Context context) {
        super(languages, listener, context);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        // The parent binds the text, the background and a click listener; the listener set below
        // overrides that one.
        super.onBindViewHolder(holder, position);
        // Read once per bind so the lambda holds the code rather than a position that may change.
        String code = languages.get(position).getCode();
        holder.itemView.setOnClickListener(v -> {
            setSelectedLanguage(code);
            listener.onLanguageSelected(code);
        });
    }
}
