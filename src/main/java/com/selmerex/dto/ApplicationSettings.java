/*
 * Immutable holder of a single image prefix string, set only through the constructor.
 */
package com.selmerex.dto;

public class ApplicationSettings {
    private final String imagePrefix;

    public ApplicationSettings(String imagePrefix) {
        this.imagePrefix = imagePrefix;
    }

    public String getImagePrefix() {
        return imagePrefix;
    }
}
