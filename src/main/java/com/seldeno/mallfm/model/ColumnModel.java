/*
 * Describes one column with its channel, texts, image, anchors, star state and play time.
 * getAnchorStrings joins the names in the decoded anchor list. get fetches a single column, and
 * subscribe changes the user's subscription on the server.
 */
package com.seldeno.mallfm.model;

import com.seldeno.android.async.IPromise;
import com.seldeno.android.json.annotation.JSONCollection;
import com.seldeno.android.remote.Http;
import com.seldeno.android.remote.IContentDecoder;
import com.seldeno.mallfm.constant.ApiUrl;

import java.util.List;

public class ColumnModel {
    private Long id;
    private Long channelId;
    private String name;
    private String description;
    private String imageUrl;
    /**
     * A plain string from the response, kept apart from the anchors list; getAnchorStrings does
     * not read it.
     */
    private String anchor;
    @JSONCollection(type = AnchorModel.class)
    private List<AnchorModel> anchors;
    private boolean starred;
    private String playAt;
    /**
     * A primitive int, so it defaults to 0 when not set.
     */
    private int starredNum;
    private String summary;

    /**
     * Appends each anchor's name with no separator, so anchors named A and B give "AB". A null
     * list and an empty list both give the empty string. A null name is appended as the text
     * "null" by Java string concatenation.
     */
    public String getAnchorStrings() {
        String anchorNames = "";
        if(anchors != null){
            for(AnchorModel anchor : anchors){
                anchorNames += anchor.getName();
            }
        }
        return anchorNames;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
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

    public List<AnchorModel> getAnchors() {
        return anchors;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public void setAnchors(List<AnchorModel> anchors) {
        this.anchors = anchors;
    }

    public String getPlayAt() {
        return playAt;
    }

    public void setPlayAt(String playAt) {
        this.playAt = playAt;
    }

    public int getStarredNum() {
        return starredNum;
    }

    public void setStarredNum(int starredNum) {
        this.starredNum = starredNum;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Used only by get; subscribe sends its request without any content decoder.
     */
    private static IContentDecoder<ColumnModel> decoder =
            new IContentDecoder.BeanDecoder<>(ColumnModel.class, "column");

    /**
     * A single PUT serves both directions, with the cancel flag sent as a parameter. No content
     * decoder is attached, unlike get.
     */
    public static IPromise subscribe(Long columnId, boolean cancel) {
        return Http.instance().put(ApiUrl.subscribe(columnId)).param("cancel", cancel).run();
    }

    public static IPromise get(Long id) {
        return Http.instance().get(ApiUrl.column(id)).contentDecoder(decoder).run();
    }

}
