/*
 * A news-list row that wraps one Comment and is excluded from search.
 */
package com.selmerex.ui.adapters.items;

import com.selmerex.dto.Comment;

public class CommentItem extends NewsItem {

    private final Comment comment;

    public CommentItem(Comment comment) {
        // Comments have no story or category of their own, so both are null.
        super(null, null, COMMENT_ITEM);
        this.comment = comment;
    }

    public Comment getComment() {
        return comment;
    }

    @Override
    public boolean contains(String query) {
        // Always false, so searching a list never keeps comment rows.
        return false;
    }
}
