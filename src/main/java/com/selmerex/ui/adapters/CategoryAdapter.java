/*
 * Binds category rows in a searchable list: each row shows a name and an icon, and when clicks are
 * enabled it either opens category details or reports the choice to a filter callback. How the
 * icon is drawn depends on two things. A favourite with a non-zero id loads the item's own icon.
 * Any other row depends on the thirdLevelNavigation flag, which either fetches an SVG by category
 * id or hides the icon and shrinks the row. setContext must run before any third-level row binds,
 * because it supplies both the context for bundled drawables and the SVG request builder.
 */
package com.selmerex.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selmerex.R;
import com.selmerex.dto.Category;
import com.selmerex.ui.activities.CategoryDetailsActivity;
import com.selmerex.ui.adapters.items.CategoryItem;
import com.selmerex.ui.adapters.vh.CategoryViewHolder;
import com.selmerex.ui.svg.SvgSoftwareLayerSetter;

import java.util.List;

public class CategoryAdapter extends SearchableRecyclerViewAdapter<CategoryItem, CategoryViewHolder> {
    /**
     * When false, rows never get a click listener, so neither details nor the filter callback can
     * be reached from this adapter.
     */
    private final boolean clickEnabled;
    /**
     * Chooses between the gray colour and the filter text colour for every row name.
     */
    private final boolean darkText;
    private Context context;
    private boolean thirdLevelNavigation;
    public static final int SERBIA_ID = 20;
    private FilterListener filterListener;
    /**
     * Built once in setContext and reused for each SVG load; it decodes into PictureDrawable with
     * centerInside scaling.
     */
    private RequestBuilder<PictureDrawable> requestBuilder;

    public boolean isThirdLevelNavigation() {
        return thirdLevelNavigation;
    }

    /**
     * Read at bind time, so rows already bound keep their old icon mode until they are rebound.
     */
    public void setThirdLevelNavigation(boolean thirdLevelNavigation) {
        this.thirdLevelNavigation = thirdLevelNavigation;
    }

    public CategoryAdapter(List<CategoryItem> data, boolean darkText, boolean clickEnabled, FilterListener listener) {
        super(data);
        this.darkText = darkText;
        this.clickEnabled = clickEnabled;
        this.filterListener = listener;

    }

    /**
     * Replaces the Glide request builder on each call, tying its requests to the lifecycle of the
     * given context.
     */
    public void setContext(Context context) {
        this.context = context;

        RequestOptions requestOptions = new RequestOptions().centerInside();

        requestBuilder = Glide.with(context)
                .as(PictureDrawable.class)
                .apply(requestOptions)
                .listener(new SvgSoftwareLayerSetter());

    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));

    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        final CategoryItem item = getItem(position);
        // Only a favourite with a non-zero id takes the else branch; id 0 is treated like a
        // non-favourite even when it is flagged as favourite.
        if (!item.getCategory().isFavorite() || item.getCategory().getCategoryId() == 0) {
            if (thirdLevelNavigation) {
                // The id is narrowed to int for the switch. Four ids use bundled drawables, and
                // any other id requests an SVG named after the id, so id 300 requests 300.svg.
                switch ((int) item.getCategory().getCategoryId()) {
                    case 254:
                        Drawable myDrawable = context.getResources().getDrawable(R.drawable.liverpool);
                        holder.icon.setImageDrawable(myDrawable);
                        break;

                    case 265:
                        myDrawable = context.getResources().getDrawable(R.drawable.totenhem);
                        holder.icon.setImageDrawable(myDrawable);
                        break;

                    case 673:
                        myDrawable = context.getResources().getDrawable(R.drawable.juventus);
                        holder.icon.setImageDrawable(myDrawable);
                        break;

                    case 674:
                        myDrawable = context.getResources().getDrawable(R.drawable.lazio);
                        holder.icon.setImageDrawable(myDrawable);
                        break;

                    default:
                        Uri uri = Uri.parse("https://cdn.sportnews.example/upload/club_icons/" + item.getCategory().getCategoryId() + ".svg");
                        requestBuilder
                                .load(uri)
                                .into(holder.icon);
                        break;
                }




            } else {
                // Without third-level navigation the icon is hidden, the name is pinned to the
                // layout's top and the layout's maximum height is capped at 30 pixels; the
                // favourite branch below undoes this for recycled holders.
                holder.icon.setVisibility(View.GONE);
                ConstraintSet constraintSet = new ConstraintSet();
                // clone copies the holder's current constraints, so only the two changes below are
                // layered on top of them.
                constraintSet.clone(holder.categoryLayout);
                constraintSet.connect(R.id.category_name_text, ConstraintSet.TOP, R.id.category_layout, ConstraintSet.TOP, 0);
                constraintSet.constrainMaxHeight(R.id.category_layout, 30);
                constraintSet.applyTo(holder.categoryLayout);

            }
        } else {
            // A holder recycled from a row without third-level navigation gets its icon and the
            // layout's own constraints back; only then is the layout read again.
            if (holder.icon.getVisibility() == View.GONE) {
                holder.icon.setVisibility(View.VISIBLE);
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(holder.itemView.getContext(), R.layout.item_category);
                constraintSet.applyTo(holder.categoryLayout);
            }
            // Favourites load the item's own icon, with both the source data and the decoded
            // result cached on disk.
            Glide.with(holder.itemView.getContext())
                    .load(item.getIcon())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.icon);
        }

        holder.text.setText(item.getName());
        if (darkText) {
            holder.text.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.gray));
        } else {
            holder.text.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.filter_text_color));

        }

        // With no filter callback, a click opens the details screen for this category; with a
        // callback, the category is handed to filterChanged instead.
        if (clickEnabled) {
            if (filterListener == null) {
                holder.itemView.setOnClickListener((view) -> {
                    CategoryDetailsActivity.openDetails(holder.itemView.getContext(), item.getCategory());
                });
            } else {
                holder.itemView.setOnClickListener((view) -> {
                    filterListener.filterChanged(item.getCategory());
                });
            }
        }

    }

    /**
     * Callback for screens that use category rows to pick a filter instead of navigating away.
     */
    public interface FilterListener {
        void filterChanged(Category category);
    }
}
