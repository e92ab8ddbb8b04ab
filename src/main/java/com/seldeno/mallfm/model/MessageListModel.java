/*
 * Holds one page of a conversation together with the other user, and fetches such a page by that
 * user's id and a page number. The reply is decoded through a keyless decoder.
 */
package com.seldeno.mallfm.model;

import com.seldeno.android.async.IPromise;
import com.seldeno.android.json.annotation.JSONCollection;
import com.seldeno.android.remote.Http;
import com.seldeno.android.remote.IContentDecoder;
import com.seldeno.mallfm.constant.ApiUrl;

import java.util.List;

/**
 * One page of the conversation with fromUser, oldest message first.
 */
public class MessageListModel {
    @JSONCollection(type = MessageModel.class)
    private List<MessageModel> messages;
    /**
     * The other party of the conversation, decoded from the same reply as messages.
     */
    private UserModel fromUser;

    private static IContentDecoder<MessageListModel> decoder =
            new IContentDecoder.BeanDecoder<>(MessageListModel.class);

    public List<MessageModel> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageModel> messages) {
        this.messages = messages;
    }

    public UserModel getFromUser() {
        return fromUser;
    }

    public void setFromUser(UserModel fromUser) {
        this.fromUser = fromUser;
    }

    /**
     * Page 1 holds the newest messages; higher pages go back in time.
     */
    public static IPromise get(String userId, int page) {
        // userId is a String here, unlike the Long ids used elsewhere. Both it and page go as
        // query params to the single MESSAGE path.
        return Http.instance().get(ApiUrl.MESSAGE).param("userId", userId).param("page", page).contentDecoder(decoder).run();
    }
}
