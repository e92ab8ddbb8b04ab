/*
 * Holds one programme or episode and the requests built around it. get fetches one by id, next and
 * previous step from an id to its neighbour, getCurrent asks for what is on air, and listenContent
 * records a listen. The four fetches decode into a ContentModel through one shared decoder.
 * listenContent sets no decoder, so its promise gets the reply undecoded. Checking hasNext or
 * hasPrevious first tells a caller whether next or previous has anything to give.
 */
package com.seldeno.mallfm.model;

import com.seldeno.android.async.IPromise;
import com.seldeno.android.json.annotation.JSONCollection;
import com.seldeno.android.remote.Http;
import com.seldeno.android.remote.IContentDecoder;
import com.seldeno.mallfm.constant.ApiUrl;

import java.util.List;

/**
 * One programme or on-demand episode. duration is in seconds; hasNext and hasPrevious tell
 * whether next and previous have an episode to give.
 */
public class ContentModel {
    private Long id;
    private String name;
    private String description;
    private String imageUrl;
    private String audioUrl;
    private Long channelId;
    private Long columnId;
    private ColumnModel column;
    /**
     * anchor is a plain string, while anchors holds decoded AnchorModel objects; the two are
     * separate fields.
     */
    private String anchor;
    /**
     * The annotation gives the element type, which List loses at run time.
     */
    @JSONCollection(type = AnchorModel.class)
    private List<AnchorModel> anchors;
    private String startAt;
    private String endAt;
    /**
     * Given in seconds, so a half-hour episode has 1800.
     */
    private int duration;
    private boolean hasNext;
    private boolean hasPrevious;

    /**
     * Built with the "content" key and shared by get, next, previous and getCurrent.
     */
    private static IContentDecoder<ContentModel> decoder =
            new IContentDecoder.BeanDecoder<>(ContentModel.class, "content");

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

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public Long getColumnId() {
        return columnId;
    }

    public void setColumnId(Long columnId) {
        this.columnId = columnId;
    }

    public ColumnModel getColumn() {
        return column;
    }

    public void setColumn(ColumnModel column) {
        this.column = column;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public List<AnchorModel> getAnchors() {
        return anchors;
    }

    public void setAnchors(List<AnchorModel> anchors) {
        this.anchors = anchors;
    }

    public String getStartAt() {
        return startAt;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public String getEndAt() {
        return endAt;
    }

    public void setEndAt(String endAt) {
        this.endAt = endAt;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public boolean isHasPrevious() {
        return hasPrevious;
    }

    public void setHasPrevious(boolean hasPrevious) {
        this.hasPrevious = hasPrevious;
    }

    public static IPromise get(Long id) {
        return Http.instance().get(ApiUrl.content(id)).contentDecoder(decoder).run();
    }

    public static IPromise next(Long id) {
        // The id is that of the episode being left, and done receives its neighbour. previous
        // works the same way in the other direction.
        return Http.instance().get(ApiUrl.nextContent(id)).contentDecoder(decoder).run();
    }

    public static IPromise previous(Long id) {
        return Http.instance().get(ApiUrl.previousContent(id)).contentDecoder(decoder).run();
    }

    /**
     * The content on air now; done gets null when nothing is on.
     */
    public static IPromise getCurrent() {
        // A fixed path with no id; the server decides which content is current.
        return Http.instance().get(ApiUrl.CURRENT_CONTENT).contentDecoder(decoder).run();
    }

    /**
     * Records the content in the user's recent listening.
     */
    public static IPromise listenContent(Long contentId) {
        // Sends contentId as a param to the LISTEN_COLUMN path. With no decoder set, done receives
        // the undecoded reply.
        return Http.instance().post(ApiUrl.LISTEN_COLUMN).param("contentId", contentId).run();
    }
}
