/*
 * A plain bean for one weibo post of an anchor, holding its id, text, image URL and creation time
 * as the server sends them.
 */
package com.seldeno.mallfm.model;

/**
 * One weibo post of an anchor.
 */
public class WeiboModel {
    /**
     * A boxed Long, null until filled.
     */
    private Long id;
    private String content;
    private String imageUrl;
    private String createdAt;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
