/*
 * News story as the backend sends it, with its attachments; getImageAttachment chooses one of them
 * by type. Getters with underscores keep the JSON keys, such as comments_count.
 */
package com.selmerex.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

public class NewsStory {
    private long id;
    private long news_id;
    private String title;
    private String url;
    private String content;
    private int primary_category;
    private int category_id;
    private String categoryName;
    private int comments_count;
    private int news_type_id;
    private int use_gif;
    private String dir;
    private String filename;
    private NewsDate publish_date;
    /**
     * Starts empty, so a story whose JSON has no attachments key yields an empty list and
     * getImageAttachment returns null.
     */
    private List<Attachment> attachments = new ArrayList<>();

    public long getId() {
        return id;
    }

    public long getNews_id() {
        return news_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public int getPrimary_category() {
        return primary_category;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getComments_count() {
        return comments_count;
    }

    public int getNews_type_id() {
        return news_type_id;
    }

    public int getUse_gif() {
        return use_gif;
    }

    public String getDir() {
        return dir;
    }

    public String getFilename() {
        return filename;
    }

    public NewsDate getPublish_date() {
        return publish_date;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    /**
     * The first attachment of type "Image", else the first attachment, else null.
     */
    @JsonIgnore
    public Attachment getImageAttachment() {
        // @JsonIgnore keeps this derived value out of JSON, so it is neither written as an
        // imageAttachment key nor expected when reading. Types compare case-insensitively: with
        // attachments of type file then IMAGE, the second is returned; with only file types, the
        // first.
        for (Attachment attachment : attachments) {
            if ("Image".equalsIgnoreCase(attachment.getType())) {
                return attachment;
            }
        }
        return attachments.isEmpty() ? null : attachments.get(0);
    }
}
