/*
 * Profile row of the blue header type whose title is the category string given at construction.
 */
package com.selmerex.ui.adapters.items;

public class SmallProfileHeader extends ProfileItem{
    private String category;

    public SmallProfileHeader(String category) {
        super(BLUE_HEADER);
        this.category = category;
    }

    public String getTitle (){
        return category;
    }
}
