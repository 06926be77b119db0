/*
 * Base for adapters whose rows are searchable items. It keeps the caller's list by reference and
 * answers item count and lookup by position from it, leaving view creation and binding to
 * subclasses.
 */
package com.selmerex.ui.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.ui.adapters.items.SearchableItem;

import java.util.List;

/** Adapter over a list of searchable items, kept by reference. */
public abstract class SearchableRecyclerViewAdapter<T extends SearchableItem, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<T> data;

    public SearchableRecyclerViewAdapter(List<T> data) {
        this.data = data;
    }

    public T getItem(int position) {
        // Reads straight from the shared list, so a position past its end throws.
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
