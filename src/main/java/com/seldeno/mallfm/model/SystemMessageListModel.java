/*
 * Holds the system messages of one server response and fetches them. getSystemMessage sends a GET
 * to the system-message URL and passes the body to a shared bean decoder, which builds an instance
 * of this class; the caller gets that instance through the returned promise.
 */
package com.seldeno.mallfm.model;

import com.seldeno.android.async.IPromise;
import com.seldeno.android.json.annotation.JSONCollection;
import com.seldeno.android.remote.Http;
import com.seldeno.android.remote.IContentDecoder;
import com.seldeno.mallfm.constant.ApiUrl;

import java.util.List;

public class SystemMessageListModel {
    private static IContentDecoder<SystemMessageListModel> decoder = new IContentDecoder.BeanDecoder<>(SystemMessageListModel.class);

    /**
     * Tells the bean decoder to build each element of this list as a SystemMessageModel.
     */
    @JSONCollection(type = SystemMessageModel.class)
    private List<SystemMessageModel> messages;

    public List<SystemMessageModel> getMessages() {
        return messages;
    }

    public void setMessages(List<SystemMessageModel> messages) {
        this.messages = messages;
    }

    public static IPromise getSystemMessage() {
        return Http.instance().get(ApiUrl.SYSTEM_MESSAGE).contentDecoder(decoder).run();
    }
}
