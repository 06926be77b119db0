/*
 * Holds the optional text view of a filter strip row.
 */
package com.selmerex.ui.adapters.vh;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/** Filter strip row; divider and Prognozzer rows have no text. */
public class FilterVH extends RecyclerView.ViewHolder {

    @Nullable
    @BindView(R.id.text)
    public TextView text;

    public FilterVH(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
