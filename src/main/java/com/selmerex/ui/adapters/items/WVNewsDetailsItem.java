/*
 * Holds the HTML body and theme of a story shown in a web-view details row. The HTML can be
 * replaced after construction, but the theme is fixed.
 */
package com.selmerex.ui.adapters.items;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.selmerex.R;
import com.selmerex.dto.NewsStory;

public class WVNewsDetailsItem extends NewsItem {

    private String html;
    private final int theme;

    public WVNewsDetailsItem(NewsStory story, String category, String html, int theme) {
        super(story, category, WEBVIEW_DETAILS);
        this.html = html;
        this.theme = theme;
    }

    public String getHTMLContent() {
        return html;
    }

    public void setHtml(String html){
        this.html = html;
    }

    /**
     * Theme 1 gives the gray color resource. Any other value, including 0, gives plain white.
     */
    public int getBackgroundClor(Context context){
        return (theme == 1)?
                ContextCompat.getColor(context, R.color.gray):Color.WHITE;
    }

    @Override
    public boolean contains(String query) {
        return false;
    }
}
