/*
 * An ad row that carries only a banner id and is never matched by search.
 */
package com.selmerex.ui.adapters.items;

/**
 * Ad banner row, identified by its banner id.
 */
public class BannerView extends NewsItem {

    private final String bannerId;

    public BannerView(String bannerId) {
        // A banner has no story and no category, so both are passed as null.
        super(null, null, GEMIUS);
        this.bannerId = bannerId;
    }

    public String getBannerId() {
        return bannerId;
    }

    @Override
    public boolean contains(String query) {
        // Search never matches a banner, so banners drop out of filtered lists.
        return false;
    }
}
