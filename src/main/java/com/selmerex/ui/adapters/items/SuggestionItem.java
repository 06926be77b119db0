/*
 * Wraps one Suggestion for display in the news list. Most getters read one field of the wrapped
 * suggestion, and a few combine fields into match text, a type color, an HTML page or a match
 * link. The item is created with no story or category, and it matches no search query.
 */
package com.selmerex.ui.adapters.items;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.selmerex.R;
import com.selmerex.dto.Suggestion;

public class SuggestionItem extends NewsItem {

    private Suggestion suggestion;

    public SuggestionItem(Suggestion suggestion) {
        super(null, null, SUGGESTION);
        this.suggestion = suggestion;
    }

    public String getTime() {
        return suggestion.getStartTime();
    }

    public String getSuggestionType() {
        return suggestion.getSuggestionType();
    }

    /**
     * The comparison is exact and case-sensitive, and it is called on the literal, so a null type
     * gives orange rather than throwing. Every type other than the literal label also gives
     * orange.
     */
    public int getTypeColor(Context context) {
        if ("Fiksevi dana".equals(suggestion.getSuggestionType())) {
            return ContextCompat.getColor(context, R.color.green);
        }
        return ContextCompat.getColor(context, R.color.orange);
    }

    /**
     * The content is inserted between the fixed tags without escaping, so any markup it holds is
     * rendered. The body style makes the text white.
     */
    public String getHTML() {
        return "<html><body style = \"color: white;\">" + suggestion.getSuggestionContent() + "</body></html>";
    }

    public String getGameName() {
        return suggestion.getSuggestionOddGame();
    }

    public String getOddName() {
        return suggestion.getSuggestionOddValue();
    }

    public long getMatchId() {
        return suggestion.getMatchId();
    }

    public String getLeagueName() {
        return suggestion.getCompetition();
    }

    public String getMatchName() {
        // Joins the home and guest names with " : ", e.g. A and B give "A : B".
        return suggestion.getHome() + " : " + suggestion.getGuest();
    }

    /**
     * Concatenates the site_url resource, "match/" and the id, so the resource must end with a
     * slash for "match" to start a new path segment.
     */
    public String getMatchURI(Context context) {
        return context.getString(R.string.site_url) + "match/" + suggestion.getMatchId();
    }

    @Override
    public boolean contains(String query) {
        return false;
    }
}
