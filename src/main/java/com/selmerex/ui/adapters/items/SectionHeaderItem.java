/*
 * Collapsible section header in a news list, holding a title, a count returned as text, its child
 * items and an expanded flag. It carries no story and never matches a search.
 */
package com.selmerex.ui.adapters.items;

import java.util.ArrayList;
import java.util.List;

public class SectionHeaderItem extends NewsItem {

    private String name;
    /**
     * Defaults to 6 until setCount is called.
     */
    private int count = 6;
    private List<NewsItem> items = new ArrayList<>();
    private boolean expanded;

    public SectionHeaderItem(String name) {
        super(null, null, SECTION_HEADER_ITEM);
        this.name = name;
    }

    @Override
    public boolean contains(String query) {
        return false;
    }

    public String getTitle() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCount() {
        return String.valueOf(count);
    }

    /**
     * Stores the given list itself, so later changes to that list show through getItems.
     */
    public void setItems(List<NewsItem> items) {
        this.items = items;
    }

    public List<NewsItem> getItems() {
        return items;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

}
