/*
 * Shows font resources as numbered sample rows and tracks the chosen font through the static
 * CreateAndEditClockActivity.selectedIndex, which the adapter reads to paint row backgrounds and
 * writes when a row is tapped. A tap on a different row updates that index, rebinds the old and
 * new rows, and then tells the FontSelectListener.
 */
package app.clock.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drameto.clock.live.wallpaper.smartclock.MyActivity.ClockCustom.CreateAndEditClockActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;

import java.util.List;

public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.FontViewHolder> {

    Context context;
    List<Integer> fontIds;
    FontSelectListener listener;

    public FontListAdapter(Context context, List<Integer> fontIds, FontSelectListener listener) {
        this.context = context;
        this.fontIds = fontIds;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FontViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_font, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FontViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Numbers are 1-based and padded to two digits: position 0 shows 01, position 8 shows 09,
        // and position 9 shows 10.
        if(position < 9) {
            holder.numberView.setText("0" + (position + 1));
        }else{
            holder.numberView.setText("" + (position + 1));
        }

        // The same typeface styles both the number and the sample text, so each row previews its
        // own font.
        Typeface selectedTypeFace = ResourcesCompat.getFont(context, fontIds.get(position));
        holder.numberView.setTypeface(selectedTypeFace);
        holder.textView.setTypeface(selectedTypeFace);

        // The selection lives in a static field, so it outlives any one adapter instance, and a
        // change made elsewhere appears only when the rows rebind.
        if(position == CreateAndEditClockActivity.selectedIndex){
            holder.container.setBackgroundDrawable(context.getDrawable(R.drawable.bg_item_font_select));
        }else {
            holder.container.setBackgroundDrawable(context.getDrawable(R.drawable.bg_item_font_unselect));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row that is already selected does nothing, and the listener is not
                // called.
                if (position != CreateAndEditClockActivity.selectedIndex) {
                    int previousIndex = CreateAndEditClockActivity.selectedIndex;
                    CreateAndEditClockActivity.selectedIndex = position;
                    // Both rows are rebound so the old one switches to the unselected background
                    // and the new one to the selected background; for example, moving from 2 to 5
                    // rebinds rows 2 and 5.
                    notifyItemChanged(previousIndex);
                    notifyItemChanged(position);
                    listener.onFontSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontIds.size();
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {

        TextView numberView;
        TextView textView;
        LinearLayout container;

        public FontViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_layout);
            numberView = itemView.findViewById(R.id.tv_number);
            textView = itemView.findViewById(R.id.tv_text);
        }
    }

    public interface FontSelectListener {
        void onFontSelected(Integer position);
    }
}
