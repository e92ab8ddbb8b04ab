/*
 * A plain bean for one message from the station to the user, holding its id, title, text and
 * creation time as the server sends them.
 */
package com.seldeno.mallfm.model;

/**
 * A message from the station to the user.
 */
public class SystemMessageModel {
    /**
     * A boxed Long, null until filled.
     */
    private Long id;
    private String title;
    private String content;
    private String createdAt;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
