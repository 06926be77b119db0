/*
 * One followed item with id, name and image, read from a user's JSON and sent inside Condition.
 */
package com.selmerex.dto.favorites;

public class Favorite {
    private long id;
    private String name;
    private String image;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
