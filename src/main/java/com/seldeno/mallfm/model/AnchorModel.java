/*
 * A plain bean for one anchor that can fetch an anchor by id. get builds the path with
 * ApiUrl.anchors and decodes the reply through the shared static decoder. The nested content field
 * is a ContentModel, so one reply carries both the anchor and that programme.
 */
package com.seldeno.mallfm.model;

import com.seldeno.android.async.IPromise;
import com.seldeno.android.remote.Http;
import com.seldeno.android.remote.IContentDecoder;
import com.seldeno.mallfm.constant.ApiUrl;

/**
 * An anchor (presenter). content is the programme the anchor is on now, or null.
 */
public class AnchorModel {
    private Long id;
    private String name;
    private String description;
    private String imageUrl;
    private String signature;
    private int fansNum;
    private boolean starred;
    private ContentModel content;

    /**
     * Shared by every get call and built with the "anchor" key, like the decoders of the other
     * single-item models.
     */
    private static IContentDecoder<AnchorModel> decoder =
            new IContentDecoder.BeanDecoder<>(AnchorModel.class, "anchor");

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public ContentModel getContent() {
        return content;
    }

    public void setContent(ContentModel content) {
        this.content = content;
    }

    public static IPromise get(Long anchorId) {
        // Each call sends a new request and done receives a new AnchorModel; nothing is kept
        // between calls.
        return Http.instance().get(ApiUrl.anchors(anchorId)).contentDecoder(decoder).run();
    }
}
