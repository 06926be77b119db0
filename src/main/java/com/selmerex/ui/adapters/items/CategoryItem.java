/*
 * Wraps a Category for a list row, exposing its name and icon URL and matching search text against
 * the name.
 */
package com.selmerex.ui.adapters.items;

import com.selmerex.dto.Category;

public class CategoryItem implements SearchableItem {

    private final Category category;

    public CategoryItem(Category category) {
        this.category = category;
    }

    public Category getCategory() {
        return category;
    }

    public String getName() {
        return category.getName();
    }

    /**
     * Image URL of a favorite, which is kept in the category's url.
     */
    public String getIcon() {
        return category.getUrl();
    }

    @Override
    public boolean contains(String text) {
        // The match is a case-insensitive substring test: the name "Football" matches "foot". A
        // null name never matches, and the query must not be null.
        return getName() != null && getName().toLowerCase().contains(text.toLowerCase());
    }
}
