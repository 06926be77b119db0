/*
 * Exposes a story's tag list to a flow-layout row. It carries no category, and contains returns
 * true, so it matches every query.
 */
package com.selmerex.ui.adapters.items;

import com.selmerex.dto.NewsStory;
import com.selmerex.dto.Tag;

import java.util.List;

public class TagFlowItemLayout extends NewsItem {

    public TagFlowItemLayout(NewsStory story) {
        super(story, null, TAG_FLOW_ITEM);
    }

    public List<Tag> getTags() {
        return story.getTags();
    }

    @Override
    public boolean contains(String query) {
        return true;
    }
}
