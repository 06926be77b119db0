/*
 * One comment on a story as the backend returns it. Jackson takes property names from the getters,
 * so getNews_id maps the JSON key news_id, and created is parsed through NewsDate.
 */
package com.selmerex.dto;

public class Comment {
    private long id;
    private long news_id;
    private String username;
    private String body;
    private NewsDate created;
    private int likes;
    private int dislikes;

    public long getId() {
        return id;
    }

    public long getNews_id() {
        return news_id;
    }

    public String getUsername() {
        return username;
    }

    public String getBody() {
        return body;
    }

    public NewsDate getCreated() {
        return created;
    }

    public int getLikes() {
        return likes;
    }

    public int getDislikes() {
        return dislikes;
    }
}
