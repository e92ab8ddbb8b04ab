/*
 * Wraps the list of message groups returned by the message-group endpoint. get sends a single
 * request with no paging, unlike most list models here, and resolves to this model via the static
 * decoder.
 */
package com.seldeno.mallfm.model;

import com.seldeno.android.async.IPromise;
import com.seldeno.android.json.annotation.JSONCollection;
import com.seldeno.android.remote.Http;
import com.seldeno.android.remote.IContentDecoder;
import com.seldeno.mallfm.constant.ApiUrl;

import java.util.List;

public class MessageGroupListModel {

    @JSONCollection(type = MessageGroupModel.class)
    List<MessageGroupModel> groups;

    private static IContentDecoder<MessageGroupListModel> decoder =
            new IContentDecoder.BeanDecoder<>(MessageGroupListModel.class);

    public List<MessageGroupModel> getGroups() {
        return groups;
    }

    public void setGroups(List<MessageGroupModel> groups) {
        this.groups = groups;
    }

    public static IPromise get() {
        return Http.instance().get(ApiUrl.MESSAGE_GROUP).contentDecoder(decoder).run();
    }
}
