package com.selmerex.ui.adapters.items;

/**
 * Profile row with the user's photo URL.
 */
public class AvatarItem extends ProfileItem {

    private String photoUrl;

    public AvatarItem(String photoUrl) {
        super(PROFILE_IMAGE);
        this.photoUrl = photoUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
