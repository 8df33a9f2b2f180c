/*
 * Shows two-color gradient swatches in a RecyclerView and reports taps by position to a
 * GradientSelectListener. It reuses the item_list_color row layout and paints the view_color child
 * top to bottom from the entry's two colors.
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

public class GradientColorAdapter extends RecyclerView.Adapter<GradientColorAdapter.GradientViewHolder> {

    Context context;
    /**
     * Each entry is two color strings joined by a comma, such as #FF0000,#0000FF. Fewer than two
     * parts throws ArrayIndexOutOfBoundsException, and spaces around the comma stay in the
     * strings, which Color.parseColor rejects.
     */
    List<String> colorPairs;
    GradientSelectListener listener;

    public GradientColorAdapter(Context context, List<String> colorPairs, GradientSelectListener listener) {
        this.context = context;
        this.colorPairs = colorPairs;
        this.listener = listener;
    }

    @NonNull
    @Override
    public GradientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GradientViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GradientViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        String colorPair = colorPairs.get(position);
        String[] colors = colorPair.split(",");
        // For #FF0000,#0000FF, the swatch runs from red at the top to blue at the bottom, with
        // corners rounded by 20 pixels.
        int startColor = Color.parseColor(colors[0]);
        int endColor = Color.parseColor(colors[1]);

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {startColor, endColor});
        gd.setCornerRadius(20f);

        holder.gradientView.setBackgroundDrawable(gd);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bind-time position is passed back as the index into colorPairs.
                listener.onGradientSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return colorPairs.size();
    }

    public class GradientViewHolder extends RecyclerView.ViewHolder {

        View gradientView;

        public GradientViewHolder(@NonNull View itemView) {
            super(itemView);
            gradientView = itemView.findViewById(R.id.view_color);
        }
    }

    public interface GradientSelectListener {
        void onGradientSelected(Integer position);
    }
}
