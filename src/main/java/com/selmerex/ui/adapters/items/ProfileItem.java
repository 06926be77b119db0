/*
 * Base for profile-screen rows: a type constant fixed at construction tells the rows apart, and
 * subclasses add the data each kind of row shows.
 */
package com.selmerex.ui.adapters.items;

public class ProfileItem {
    public static final int DIVIDER = 0;
    public static final int PROFILE_IMAGE = 1;
    public static final int BLUE_HEADER = 2;
    public static final int INPUT_FIELD = 3;
    public static final int NOTIFICATIONS = 4;
    public static final int TAG_NOTIFICATIONS = 5;
    public static final int SIMPLE_HEADER = 6;
    public static final int TEXT_ITEM = 7;

    private int type;

    public ProfileItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
