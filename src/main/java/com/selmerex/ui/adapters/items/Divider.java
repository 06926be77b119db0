/*
 * An empty profile row used only for its divider layout.
 */
package com.selmerex.ui.adapters.items;

public class Divider extends ProfileItem {

    public Divider() {
        super(DIVIDER);
    }
}
