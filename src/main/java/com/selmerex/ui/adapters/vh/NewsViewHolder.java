/*
 * Serves as one RecyclerView holder for every news row layout. ButterKnife binds whichever
 * optional views the inflated layout contains and leaves the rest null. The constructor then
 * configures only the views it found. It sets up the web content settings, a horizontal snapping
 * highlights strip sized to a 16:9 ratio of the screen width, vertical layout managers for the
 * nested lists, and vuukleWebView. getScale separately turns the screen width into a percentage of
 * 360 pixels.
 */
package com.selmerex.ui.adapters.vh;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gemius.sdk.adocean.internal.billboard.BillboardAdView;
import com.github.abdularis.civ.CircleImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.selmerex.R;
import com.selmerex.ui.activities.RootActivity;
import com.selmerex.ui.decorator.CirclePagerIndicatorDecoration;
import com.selmerex.ui.widget.OddValuesView;
import com.selmerex.ui.widget.ScoreHeadersView;
import com.selmerex.ui.widget.ScorePartsView;
import com.nex3z.flowlayout.FlowLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.smarteist.autoimageslider.SliderView;

import rx.Subscription;

/**
 * General view holder for all news items
 */
public class NewsViewHolder extends RecyclerView.ViewHolder {

    @Nullable
    @BindView(R.id.imageSlider)
    public SliderView imageSlider;

    @Nullable
    @BindView(R.id.background)
    public ImageView background;

    @Nullable
    @BindView(R.id.background_post)
    public View backgroundPost;

    @Nullable
    @BindView(R.id.icon)
    public ImageView icon;

    @Nullable
    @BindView(R.id.reply)
    public TextView reply;

    @Nullable
    @BindView(R.id.count)
    public TextView count;

    @Nullable
    @BindView(R.id.time)
    public TextView time;

    @Nullable
    @BindView(R.id.title)
    public TextView title;

    @Nullable
    @BindView(R.id.intro)
    public TextView intro;

    @Nullable
    @BindView(R.id.sport)
    public TextView sport;

    @Nullable
    @BindView(R.id.type)
    public TextView type;

    @Nullable
    @BindView(R.id.text_html)
    public TextView textHtml;

    @Nullable
    @BindView(R.id.vuukle_web_view)
    public WebView vuukleWebView;

    @Nullable
    @BindView(R.id.comments)
    public TextView comments;

    @Nullable
    @BindView(R.id.text)
    public TextView text;

    @Nullable
    @BindView(R.id.email)
    public TextView email;

    @Nullable
    @BindView(R.id.line)
    public View line;

    @Nullable
    @BindView(R.id.select)
    public View select;

    @Nullable
    @BindView(R.id.name)
    public TextView name;

    @Nullable
    @BindView(R.id.gradient)
    public TextView gradient;

    /**
     * Not bound from the layout. It stays null until something outside this class assigns an Rx
     * subscription to the holder.
     */
    public Subscription subscription;

    @Nullable
    @BindView(R.id.game_name)
    public TextView gameName;

    @Nullable
    @BindView(R.id.odd_name)
    public TextView oddName;

    @Nullable
    @BindView(R.id.league_name)
    public TextView leagueName;

    @Nullable
    @BindView(R.id.match_time)
    public TextView matchTime;

    @Nullable
    @BindView(R.id.match_name)
    public TextView matchName;

    @Nullable
    @BindView(R.id.match_id)
    public TextView matchId;

    @Nullable
    @BindView(R.id.flow_layout)
    public FlowLayout flowLayout;

    @Nullable
    @BindView(R.id.ago)
    public TextView agoTime;

    @Nullable
    @BindView(R.id.odd_name_1)
    public TextView oddName1;

    @Nullable
    @BindView(R.id.odd_name_2)
    public TextView oddName2;

    @Nullable
    @BindView(R.id.odd_name_3)
    public TextView oddName3;

    @Nullable
    @BindView(R.id.sport_icon)
    public ImageView sportIcon;

    @Nullable
    @BindView(R.id.profile_icon)
    public ImageView profileIcon;

    @Nullable
    @BindView(R.id.journalist_icon)
    public CircleImageView journalistIcon;

    @Nullable
    @BindView(R.id.image_caption)
    public TextView imageCaption;

    /**
     * When this view is present, the constructor configures its settings and moves it and title to
     * the front.
     */
    @Nullable
    @BindView(R.id.web_content)
    public WebView content;

    @Nullable
    @BindView(R.id.src_image)
    public PhotoView srcImage;

    @Nullable
    @BindView(R.id.highlights)
    public RecyclerView highlightsList;

    @Nullable
    @BindView(R.id.sport_image_preview)
    public ImageView sportImagePreview;

    @Nullable
    @BindView(R.id.up)
    public ImageView upIcon;

    @Nullable
    @BindView(R.id.down)
    public ImageView downIcon;

    @Nullable
    @BindView(R.id.up_count)
    public TextView upCount;

    @Nullable
    @BindView(R.id.down_count)
    public TextView downCount;

    @Nullable
    @BindView(R.id.odds)
    public OddValuesView oddsContainer;

    @Nullable
    @BindView(R.id.favs_view)
    public RecyclerView favoritesView;

    @Nullable
    @BindView(R.id.editors_widget)
    public RecyclerView editorsPickView;

    @Nullable
    @BindView(R.id.marks_view)
    public RecyclerView playerRatingsView;

    @Nullable
    @BindView(R.id.youtube_player_view)
    public YouTubePlayerView youTubePlayerView;

    @Nullable
    @BindView(R.id.score_parts_view)
    public ScorePartsView scorePartsView;

    @Nullable
    @BindView(R.id.score_headers_view)
    public ScoreHeadersView scoreHeadersView;

    @Nullable
    @BindView(R.id.sofa_score_item)
    public WebView sofaScoreView;

    @Nullable
    @BindView(R.id.gemius_view)
    public BillboardAdView gemiusWebView;

    @Nullable
    @BindView(R.id.home)
    public TextView home;

    @Nullable
    @BindView(R.id.visitor)
    public TextView visitor;

    @Nullable
    @BindView(R.id.username)
    public TextView username;

    @Nullable
    @BindView(R.id.share_btn)
    public ImageView shareCommentBtn;


    /**
     * Binding must come first, because each later step decides what to set up by checking whether
     * a bound field is null.
     */
    public NewsViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        if (content != null) {
            // Title is raised before content, so if both share a parent, content ends up last in
            // the drawing order and on top of the title.
            if (title != null) title.bringToFront();
            content.bringToFront();
            content.setPadding(0, 0, 0, 0);
            content.setWebChromeClient(new WebChromeClient());
            // Overview mode zooms the page out so its full width fits the view.
            content.getSettings().setLoadWithOverviewMode(true);
            content.getSettings().setPluginState(WebSettings.PluginState.ON);
            // JavaScript is enabled and may open windows without a user action.
            content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            content.getSettings().setJavaScriptEnabled(true);
            content.getSettings().setAppCacheEnabled(true);
            // With file access off, the page cannot load file URLs from the device.
            content.getSettings().setAllowFileAccess(false);
            content.getSettings().setDomStorageEnabled(true);
            // Pinch zoom is enabled, while the on-screen zoom buttons are hidden.
            content.getSettings().setBuiltInZoomControls(true);
            content.getSettings().setDisplayZoomControls(false);
            // setMediaPlaybackRequiresUserGesture exists only from API 17, so older devices skip
            // it. Setting it to false lets media start without a tap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                content.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }
            // Mixed content mode exists only from API 21. Compatibility mode lets an HTTPS page
            // load some HTTP resources, such as images.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }
        // The strip scrolls sideways, and PagerSnapHelper stops on one item per fling. The
        // decoration and snap helper are attached once here. Holders are reused, and calling
        // addItemDecoration again would stack a second copy.
        if (highlightsList != null) {
            highlightsList.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            highlightsList.addItemDecoration(new CirclePagerIndicatorDecoration());
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(highlightsList);
            // The view's context must be a RootActivity, or the cast throws ClassCastException.
            // getSize fills size with the display size in pixels.
            Point size = new Point();
            ((RootActivity) view.getContext()).getWindowManager().getDefaultDisplay().getSize(size);
            // The height becomes 0.5625 of the screen width. For example, 1080 px wide gives
            // 607.5, which the int cast truncates to 607.
            ViewGroup.LayoutParams params = highlightsList.getLayoutParams();
            // 16:9 aspect ratio based on screen width
            params.height = (int) (size.x * 0.5625);
        }
        // Each nested list gets its vertical layout manager once per holder, not on every bind.
        if (favoritesView != null) {
            favoritesView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        }
        if (editorsPickView != null) {
            editorsPickView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        }
        if (playerRatingsView != null) {
            playerRatingsView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        }
        // With multiple windows supported, new-window requests go to the WebChromeClient's
        // onCreateWindow. The base class returns false there and creates no window.
        if (vuukleWebView != null) {
            vuukleWebView.getSettings().setJavaScriptEnabled(true);
            vuukleWebView.getSettings().setDomStorageEnabled(true);
            vuukleWebView.getSettings().setSupportMultipleWindows(true);
            vuukleWebView.setWebChromeClient(new WebChromeClient());
        }
    }

    /**
     * Returns the screen width as a percentage of 360 pixels. For example, 1080 px gives 3.0 × 100
     * = 300, and 800 px gives 222.2…, which is truncated to 222.
     */
    public int getScale() {
        // Reads the display through the item view's context, so no activity cast is needed here.
        Display display = ((WindowManager) itemView.getContext().getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        // Dividing by 360.0 keeps the fraction. Integer division would turn 800 into 2 and give
        // 200.
        Double val = width / 360.0;
        val = val * 100d;
        return val.intValue();
    }
}
