/*
 * Request body for favorite news: Jackson writes it as an object holding a favorites array, which
 * starts empty.
 */
package com.selmerex.dto.favorites;

import java.util.ArrayList;
import java.util.List;

/**
 * Which favorites a favorite-news request covers.
 */
public class Condition {
    private List<Favorite> favorites = new ArrayList<>();

    public List<Favorite> getFavorites() {
        return favorites;
    }

    public void setFavorites(List<Favorite> favorites) {
        this.favorites = favorites;
    }
}
