/*
 * A profile row that carries only a text string, set once in the constructor.
 */
package com.selmerex.ui.adapters.items;

public class TextItem extends ProfileItem {

    private String text;

    public TextItem(String text) {
        super(TEXT_ITEM);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
