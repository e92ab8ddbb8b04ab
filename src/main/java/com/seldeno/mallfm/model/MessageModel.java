/*
 * Holds one private message as a bean and sends the two message requests. send posts the recipient
 * and the text and passes the answer through the shared decoder, so its promise yields a
 * MessageModel. mark posts the sender and a message id without a content decoder.
 */
package com.seldeno.mallfm.model;

import com.seldeno.android.async.IPromise;
import com.seldeno.android.remote.Http;
import com.seldeno.android.remote.IContentDecoder;
import com.seldeno.mallfm.constant.ApiUrl;

/**
 * One private message.
 */
public class MessageModel {
    private Long id;
    private Long fromUserId;
    private String content;
    private String createdAt;

    /**
     * Static, so one decoder built for MessageModel with the key "message" serves every send call.
     */
    private static IContentDecoder<MessageModel> decoder =
            new IContentDecoder.BeanDecoder<>(MessageModel.class, "message");

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(Long fromUserId) {
        this.fromUserId = fromUserId;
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

    /**
     * done gets the sent message.
     */
    public static IPromise send(Long toUserId, String content) {
        // The recipient is only a request parameter; the returned MessageModel carries the sender
        // id, fromUserId, as the server reports it.
        return Http.instance().post(ApiUrl.SEND_MESSAGE).param("toUserId", toUserId).param("content", content).contentDecoder(decoder).run();
    }

    /**
     * Marks the conversation with fromUserId read up to messageId.
     */
    public static IPromise mark(Long fromUserId, Long messageId) {
        // Both ids go as parameters, and no decoder is set, unlike send.
        return Http.instance().post(ApiUrl.MESSAGE_MARK).param("fromUserId", fromUserId).param("messageId", messageId).run();
    }
}
