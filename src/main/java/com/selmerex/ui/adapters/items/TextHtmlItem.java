/*
 * Holds an HTML fragment for a story and renders it into a TextView as styled text. It never
 * matches a search query.
 */
package com.selmerex.ui.adapters.items;

import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import com.selmerex.dto.NewsStory;

public class TextHtmlItem extends NewsItem {

    private final String html;

    public TextHtmlItem(NewsStory story, String category, String html) {
        super(story, category, TEXT_HTML_ITEM);
        this.html = html;
    }

    public void populateHtml(TextView view) {
        // From API 24 (N) on, compact mode separates block-level elements with single line breaks.
        // Older devices use the one-argument form, which exists there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
        } else {
            //noinspection deprecation
            view.setText(Html.fromHtml(html));
        }
    }

    @Override
    public boolean contains(String query) {
        return false;
    }
}
