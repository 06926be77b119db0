/*
 * Holds the icon, name and container views of a category row.
 */
package com.selmerex.ui.adapters.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CategoryViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.icon)
    public ImageView icon;

    @BindView(R.id.category_name_text)
    public TextView text;

    @BindView(R.id.category_layout)
    public ConstraintLayout categoryLayout;

    public CategoryViewHolder(View view) {
        super(view);
        // Binding runs after super so ButterKnife fills the public @BindView fields from this
        // row's view. The fields must stay non-private for the generated binding to set them.
        ButterKnife.bind(this, view);
    }
}
