/*
 * Shows a list of color strings as rounded swatches in a RecyclerView and reports taps by position
 * to a ColorSelectListener supplied by the caller. Each row inflates item_list_color, paints its
 * view_color child with a drawable built from its entry, and gets a click handler that passes back
 * the row position.
 */
package app.clock.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drameto.clock.live.wallpaper.smartclock.R;

import java.util.List;

public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.ColorViewHolder> {

    Context context;
    /**
     * Each entry must be a string Color.parseColor accepts, such as #RRGGBB or #AARRGGBB; any
     * other string throws IllegalArgumentException while the row is bound.
     */
    List<String> colors;
    ColorSelectListener listener;

    public ColorListAdapter(Context context, List<String> colors, ColorSelectListener listener) {
        this.context = context;
        this.colors = colors;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        String colorHex = colors.get(position);
        int startColor = Color.parseColor(colorHex);
        // Both stops come from the same string, so the TOP_BOTTOM gradient paints one solid color,
        // and the GradientDrawable supplies the 20-pixel rounded corners.
        int endColor = Color.parseColor(colorHex);

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {startColor, endColor});
        gd.setCornerRadius(20f);

        holder.colorView.setBackgroundDrawable(gd);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound, so the listener receives the
                // index into colors that the row had at its last bind.
                listener.onColorSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        View colorView;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.view_color);
        }
    }

    public interface ColorSelectListener {
        void onColorSelected(Integer position);
    }
}
