package com.seldeno.mallfm.model;

/**
 * The live channel of the home page with its current and next content (either may be null).
 */
public class LiveChannelModel {
    private Long id;
    private ContentModel content;
    private ContentModel nextContent;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ContentModel getContent() {
        return content;
    }

    public void setContent(ContentModel content) {
        this.content = content;
    }

    public ContentModel getNextContent() {
        return nextContent;
    }

    public void setNextContent(ContentModel nextContent) {
        this.nextContent = nextContent;
    }
}
