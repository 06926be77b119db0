/*
 * Account data from the backend, also stored as JSON in preferences by UserRepository; jwt and
 * photo_url can be replaced after parsing, and jwt is what saveCurrentUser copies into the stored
 * token.
 */
package com.selmerex.dto;

import com.selmerex.dto.favorites.Favorite;

import java.util.ArrayList;
import java.util.List;

public class User {
    private long id;
    private String display_name;
    private String photo_url;
    private String jwt;
    /**
     * Empty unless the JSON lists favorites.
     */
    private List<Favorite> favorites = new ArrayList<>();

    public long getId() {
        return id;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getJwt() {
        return jwt;
    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }

    public List<Favorite> getFavorites() {
        return favorites;
    }
}
