/*
 * Wraps a live post for the news list, exposing its title, time, HTML content and display styling.
 * The post's colour key is mapped twice: once to a background colour resource and once to a
 * matching text colour. Its icon name is turned into a drawable resource name. Live posts are
 * never matched by search.
 */
package com.selmerex.ui.adapters.items;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.selmerex.R;
import com.selmerex.dto.LivePost;

public class LivePostNewsItem extends NewsItem {
    private LivePost post;

    /**
     * No story or category is kept; all data comes from the wrapped post.
     */
    public LivePostNewsItem(LivePost post) {
        super(null, null, LIVE_POST);
        this.post = post;
    }

    @Override
    public boolean contains(String query) {
        return false;
    }

    public String getTitle() {
        return post.getTitle();
    }

    public String getTime() {
        return post.getTime();
    }

    public int getColor(Context context) {

        // Six known keys map to colour resources; any other key returns -1, which as an ARGB int
        // is opaque white.
        if (post.getColor().equals("bg-warning")) return ContextCompat.getColor(context, R.color.orange);
        else if (post.getColor().equals("bg-primary")) return ContextCompat.getColor(context, R.color.blue);
        else if (post.getColor().equals("crvena")) return ContextCompat.getColor(context, R.color.red);
        else if (post.getColor().equals("standardBoja")) return ContextCompat.getColor(context, R.color.light_gray);
        else if (post.getColor().equals("mozzartBoja")) return ContextCompat.getColor(context, R.color.colorPrimary);
        else if (post.getColor().equals("zelena")) return ContextCompat.getColor(context, R.color.green);
        else return -1;

    }

    public int getTextColor() {

        // Uses the same keys as getColor: each known background gets white text, and unknown keys
        // get black.
        if (post.getColor().equals("bg-warning")) return Color.WHITE;
        else if (post.getColor().equals("bg-primary")) return Color.WHITE;
        else if (post.getColor().equals("crvena")) return Color.WHITE;
        else if (post.getColor().equals("standardBoja")) return Color.WHITE;
        else if (post.getColor().equals("mozzartBoja")) return Color.WHITE;
        else if (post.getColor().equals("zelena")) return Color.WHITE;
        else return Color.BLACK;

    }

    public void getIconResourceByName(Context context, ImageView imageView) {

        try {
            if (!TextUtils.isEmpty(post.getIcon())) {
                // Example: icon "Yellow Card" becomes "ic_yellow_card"; hyphens also become
                // underscores, and the listed accented letters become their plain forms.
                String iconName = "ic_" + post.getIcon().toLowerCase().replace(" ", "_").replace("-", "_").
                        replace('ž', 'z').replace('š', 's').replace('đ', 'd').replace('č', 'c').replace('ć', 'c');
                // getIdentifier returns 0 when no drawable has that name.
                int resId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
                imageView.setImageResource(resId);
            } else imageView.setImageResource(R.drawable.ic_stopwatch);
        } catch (Exception ignored) {
            // Any exception while resolving or setting the image leaves the view empty.
            imageView.setImageDrawable(null);
        }
    }

    public String getHTML() {
        return post.getContent();
    }

    /**
     * Writes through to the wrapped post, so getHTML returns the new content afterwards.
     */
    public void setContent(String content) {
        post.setContent(content);
    }
}
