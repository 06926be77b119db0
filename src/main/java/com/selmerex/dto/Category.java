/*
 * Category read from the backend lists and details. It is Serializable, so an instance can be
 * passed whole through Java serialization, and its setters let the favorite flag and other fields
 * be changed after parsing.
 */
package com.selmerex.dto;

import java.io.Serializable;

public class Category implements Serializable {
    private long categoryId;
    private String name;
    private String url;
    private boolean favorite;

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
