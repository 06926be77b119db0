/*
 * Contract for list items that report whether they match a search text.
 */
package com.selmerex.ui.adapters.items;

public interface SearchableItem {
    boolean contains(String text);
}
