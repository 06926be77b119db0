/*
 * Lists filter labels as rows, with two sentinel strings turning a row into a divider or an
 * external link entry. The same string checks drive getItemViewType and onBindViewHolder, so a
 * label's text alone decides its layout. Clicking a text row passes its label and position to the
 * listener and records it in pressedPosition. It then redraws all rows, so only that row takes the
 * highlight colour.
 */
package com.selmerex.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.R;
import com.selmerex.ui.adapters.vh.FilterVH;

import java.util.ArrayList;

public class FiltersAdapter extends RecyclerView.Adapter<FilterVH> {

    private static final int TEXT_ITEM = 0;
    private static final int DIVIDER = 1;
    private static final int PROGNOZZER = 2;

    private ArrayList<String> data;

    private Context context;
    /**
     * Index of the highlighted row. It starts at 2 and returns to 2 when the all-news label is
     * clicked, so the row at index 2 is the default selection.
     */
    private int pressedPosition = 2;
    private NewsFilterClickListener listener;

    public FiltersAdapter(ArrayList<String> data, Context context, NewsFilterClickListener clickListener) {
        this.data = data;
        this.context = context;
        this.listener = clickListener;
    }

    @Override
    public FilterVH onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case DIVIDER:
                return new FilterVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vertical_divider, parent, false));
            case PROGNOZZER:
                return new FilterVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prognozzer, parent, false));
            default:
                return new FilterVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final FilterVH holder, int position) {
        // Divider rows have no text or listener to bind.
        if (data.get(position).equals("DIVIDER")) {
            return;
        }

        if (data.get(position).equals("Prognozzer")) {
            holder.itemView.setOnClickListener(view -> {
                // Opens the URL held in a string resource in whichever app handles ACTION_VIEW.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.prognozzer_url)));
                context.startActivity(i);
            });
        } else {

            holder.text.setText(data.get(position));
            if (pressedPosition == position) {
                holder.text.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.regular_color));
            } else {
                holder.text.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.filter_text_color));
            }
            holder.itemView.setOnClickListener((view) -> {
                // The listener receives the label as currently shown and the position captured
                // when the row was bound.
                listener.applyFilter(holder.text.getText().toString(), position);

                if (!data.get(position).equals(holder.itemView.getContext().getString(R.string.all_news))) {
                    pressedPosition = position;
                } else {
                    pressedPosition = 2;
                }
                // A full rebind is used so the previously highlighted row also loses its colour.
                notifyDataSetChanged();

            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // These checks must match those in onBindViewHolder, or a row would be inflated with one
        // layout and bound as another.
        if (data.get(position).equals("DIVIDER")) {
            return DIVIDER;
        }

        if (data.get(position).equals("Prognozzer")) {
            return PROGNOZZER;
        }

        return TEXT_ITEM;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface NewsFilterClickListener {
        void applyFilter(String filter, int position);
    }
}
