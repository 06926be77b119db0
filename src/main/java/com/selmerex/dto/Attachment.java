/*
 * File attached to a news story, read from JSON inside NewsStory; NewsStory picks one attachment
 * by its type field.
 */
package com.selmerex.dto;

public class Attachment {
    private String model;
    private String type;
    private String filename;
    private NewsDate created;
    private NewsDate modified;

    public String getModel() {
        return model;
    }

    public String getType() {
        return type;
    }

    public String getFilename() {
        return filename;
    }

    public NewsDate getCreated() {
        return created;
    }

    public NewsDate getModified() {
        return modified;
    }
}
