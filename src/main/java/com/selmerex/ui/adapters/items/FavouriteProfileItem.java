package com.selmerex.ui.adapters.items;

/**
 * Holds only the favourite-team state contract that LoginFeature implements.
 */
public class FavouriteProfileItem {

    public interface StateListener {
        boolean isFavorite(String teamId);

        void setFavorite(String teamId, boolean isFavorite);

        boolean isReceiveNotifications(String teamId);

        void setReceiveNotifications(String teamId, boolean receive);
    }
}
