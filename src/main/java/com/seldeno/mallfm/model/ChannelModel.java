/*
 * Describes one broadcast channel: its name, media URLs, frequency, a channel count, and the
 * content and column it is tied to. get and next both decode the response into a ChannelModel with
 * the same static decoder. They differ only in the URL that ApiUrl builds for the channel id.
 */
package com.seldeno.mallfm.model;

import com.seldeno.android.async.IPromise;
import com.seldeno.android.remote.Http;
import com.seldeno.android.remote.IContentDecoder;
import com.seldeno.mallfm.constant.ApiUrl;

public class ChannelModel {
    private Long id;
    private String name;
    private String description;
    private String imageUrl;
    private String audioUrl;
    /**
     * Nested models stay null unless the bean decoder sets them from the response, so readers must
     * allow for either being null.
     */
    private ContentModel content;
    private ColumnModel column;
    private String frequency;
    /**
     * A primitive int, so it reads 0 rather than null when never set.
     */
    private int totalChannels;
    private String contentName;
    /**
     * Unlike the list decoders in this package, it receives a second argument, "channel", just as
     * ColumnModel's decoder receives "column".
     */
    private static IContentDecoder<ChannelModel> decoder =
            new IContentDecoder.BeanDecoder<>(ChannelModel.class, "channel");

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

    public ContentModel getContent() {
        return content;
    }

    public void setContent(ContentModel content) {
        this.content = content;
    }

    public ColumnModel getColumn() {
        return column;
    }

    public void setColumn(ColumnModel column) {
        this.column = column;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public int getTotalChannels() {
        return totalChannels;
    }

    public void setTotalChannels(int totalChannels) {
        this.totalChannels = totalChannels;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public static IPromise get(Long channelId) {
        return Http.instance().get(ApiUrl.channel(channelId)).contentDecoder(decoder).run();
    }

    /**
     * Decodes exactly as get does, so callers can handle both results alike. Only the endpoint
     * from ApiUrl.next differs.
     */
    public static IPromise next(Long channelId) {
        return Http.instance().get(ApiUrl.next(channelId)).contentDecoder(decoder).run();
    }
}
