/*
 * Binds a list of news-related rows to RecyclerView rows. getItemViewType reports each item's own
 * type code, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the item
 * to its concrete class and fills the NewsViewHolder fields that layout has. Story and comment
 * rows attach click handlers that start other activities. Section headers expand or collapse in
 * place by editing the adapter's own list. Binding and toggle read the same list instance, and
 * each structural change ends with a full refresh.
 */
package com.selmerex.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selmerex.R;
import com.selmerex.dto.Comment;
import com.selmerex.ui.activities.CategoryDetailsActivity;
import com.selmerex.ui.activities.NewCommentActivity;
import com.selmerex.ui.activities.NewsDetailsActivity;
import com.selmerex.ui.adapters.items.BannerView;
import com.selmerex.ui.adapters.items.CommentItem;
import com.selmerex.ui.adapters.items.LiveMatchItem;
import com.selmerex.ui.adapters.items.NewsHeaderItem;
import com.selmerex.ui.adapters.items.NewsItem;
import com.selmerex.ui.adapters.items.NewsLargeItem;
import com.selmerex.ui.adapters.items.NewsSmallItem;
import com.selmerex.ui.adapters.items.SectionHeaderItem;
import com.selmerex.ui.adapters.items.SportHeaderItem;
import com.selmerex.ui.adapters.items.WVNewsDetailsItem;
import com.selmerex.ui.adapters.vh.NewsViewHolder;

import java.util.List;

/**
 * Shows any NewsItem list through NewsViewHolder, one row layout per item type. It keeps the list
 * instance it is given, so a presenter may patch that list and present it again.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsViewHolder> {

    /**
     * The same instance that toggle inserts into and removes from, so it must be a modifiable
     * list. An immutable list would throw on the first header tap.
     */
    private List<NewsItem> items;

    public NewsAdapter(List<NewsItem> items) {
        this.items = items;
    }

    /**
     * Swaps in a new list and redraws every row, because nothing is known about which positions
     * changed.
     */
    public void setItems(List<NewsItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type code is both the view type and the switch key in layoutFor and
        // onBindViewHolder, so the three must stay in step.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout's own layout params are kept.
        return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutFor(viewType), parent, false));
    }

    /**
     * Maps each type code to its row layout. An item type added to NewsItem needs a case here and
     * a matching case in onBindViewHolder.
     */
    private static int layoutFor(int type) {
        switch (type) {
            case NewsItem.LARGE_PREVIEW: return R.layout.item_news_large;
            case NewsItem.SMALL_PREVIEW: return R.layout.item_news_small;
            case NewsItem.SECTION_HEADER_ITEM: return R.layout.item_section_header;
            case NewsItem.SPORT_OFFER_ITEM: return R.layout.item_sport_header;
            case NewsItem.LIVE_MATCH_ITEM: return R.layout.item_live_match;
            case NewsItem.HEADER: return R.layout.item_news_header;
            case NewsItem.GEMIUS: return R.layout.item_banner;
            case NewsItem.WEBVIEW_DETAILS: return R.layout.item_web_content;
            case NewsItem.COMMENT_ITEM: return R.layout.item_comment;
            default: return 0;
        }
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        // The holder may be recycled from another row of the same type, so every field a type
        // shows is set again on each bind.
        NewsItem item = items.get(position);
        Context context = holder.itemView.getContext();
        switch (item.getType()) {
            case NewsItem.LARGE_PREVIEW:
                NewsLargeItem large = (NewsLargeItem) item;
                holder.title.setText(large.getTitle());
                holder.sport.setText(large.getSport());
                holder.comments.setText(large.getComments());
                Glide.with(context).load(large.getImageUrl()).into(holder.background);
                // Both preview types share the same click wiring, so it lives in openOnClick.
                openOnClick(holder, large);
                break;
            case NewsItem.SMALL_PREVIEW:
                NewsSmallItem small = (NewsSmallItem) item;
                holder.title.setText(small.getTitle());
                holder.sport.setText(small.getSport());
                holder.comments.setText(small.getComments());
                holder.agoTime.setText(small.getAgoTime(context));
                Glide.with(context).load(small.getImageUrl()).into(holder.background);
                openOnClick(holder, small);
                break;
            case NewsItem.SECTION_HEADER_ITEM:
                SectionHeaderItem header = (SectionHeaderItem) item;
                holder.title.setText(header.getTitle());
                holder.count.setText(header.getCount());
                // The header object is captured, not the position, so toggle looks up the header's
                // current index at tap time, after earlier expansions have shifted rows.
                holder.itemView.setOnClickListener(view -> toggle(header));
                break;
            case NewsItem.SPORT_OFFER_ITEM:
                SportHeaderItem sport = (SportHeaderItem) item;
                holder.sport.setText(sport.getSportName());
                holder.gameName.setText(sport.getGameName());
                Glide.with(context).load(sport.getImageUrl()).into(holder.sportIcon);
                break;
            case NewsItem.LIVE_MATCH_ITEM:
                LiveMatchItem match = (LiveMatchItem) item;
                holder.leagueName.setText(match.getLeague());
                holder.matchTime.setText(match.getTime());
                holder.home.setText(match.getHome());
                holder.visitor.setText(match.getVisitor());
                holder.gameName.setText(match.getGameName());
                break;
            case NewsItem.HEADER:
                NewsHeaderItem newsHeader = (NewsHeaderItem) item;
                holder.title.setText(newsHeader.getTitle());
                holder.time.setText(newsHeader.getFullDate());
                // The readings count is written only when the story has content.
                if (newsHeader.getNewsStory().getContent() != null) {
                    holder.count.setText(newsHeader.getReadingsCount(context));
                }
                break;
            case NewsItem.GEMIUS:
                // The banner id travels to the web view as its content description.
                holder.gemiusWebView.setContentDescription(((BannerView) item).getBannerId());
                break;
            case NewsItem.WEBVIEW_DETAILS:
                WVNewsDetailsItem details = (WVNewsDetailsItem) item;
                holder.content.setBackgroundColor(details.getBackgroundClor(context));
                // The HTML string is loaded directly with a UTF-8 charset so non-ASCII text in the
                // story is decoded correctly.
                holder.content.loadData(details.getHTMLContent(), "text/html; charset=utf-8", "UTF-8");
                break;
            case NewsItem.COMMENT_ITEM:
                Comment comment = ((CommentItem) item).getComment();
                holder.username.setText(comment.getUsername());
                holder.text.setText(comment.getBody());
                // An empty string is written when there is no creation time, which also clears any
                // time left over from a recycled row.
                holder.time.setText(comment.getCreated() != null ? comment.getCreated().getAgoTime(context) : "");
                // String.valueOf is needed because TextView.setText(int) would treat a number as a
                // string resource id.
                holder.upCount.setText(String.valueOf(comment.getLikes()));
                holder.downCount.setText(String.valueOf(comment.getDislikes()));
                // Reply opens the comment editor with both the story id and the parent comment id,
                // so the new comment is tied to this one.
                holder.reply.setOnClickListener(view -> context.startActivity(new Intent(context, NewCommentActivity.class)
                        .putExtra(NewCommentActivity.EXTRA_NEWS_ID, comment.getNews_id())
                        .putExtra(NewCommentActivity.EXTRA_COMMENT_ID, comment.getId())));
                break;
            default:
                break;
        }
    }

    /** A tap on a story row opens its details; a tap on its category label opens that category. */
    private static void openOnClick(NewsViewHolder holder, NewsItem item) {
        // The context is taken from the row view, which is the context startActivity is called on.
        Context context = holder.itemView.getContext();
        holder.itemView.setOnClickListener(view -> context.startActivity(new Intent(context, NewsDetailsActivity.class)
                .putExtra(NewsDetailsActivity.EXTRA_NEWS_ID, item.getNewsId())));
        holder.sport.setOnClickListener(view -> CategoryDetailsActivity.openDetails(context, item.getCategoryObj()));
    }

    /** Expands a section header by inserting its items right after it, or collapses it by removing them. */
    private void toggle(SectionHeaderItem header) {
        // A header no longer in the list gives -1, and the tap is then ignored.
        int position = items.indexOf(header);
        if (position < 0) return;
        if (header.isExpanded()) {
            // Collapsing removes the header's children wherever they are, by equality.
            items.removeAll(header.getItems());
        } else {
            // Expanding inserts the children right after the header. For example, a header at
            // index 3 with two children puts them at 4 and 5, and the row that was at 4 moves to
            // 6.
            items.addAll(position + 1, header.getItems());
        }
        // The flag is flipped only after the list edit, so the branch above reads the state from
        // before the tap.
        header.setExpanded(!header.isExpanded());
        // A full refresh is used because rows were inserted or removed in a block whose size
        // depends on the header.
        notifyDataSetChanged();
    }
}
