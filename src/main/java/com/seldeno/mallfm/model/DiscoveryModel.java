/*
 * Pairs one content item and one activity fetched together from the discovery endpoint; get
 * returns a promise that resolves to this model through its static decoder.
 */
package com.seldeno.mallfm.model;

import com.seldeno.android.async.IPromise;
import com.seldeno.android.remote.Http;
import com.seldeno.android.remote.IContentDecoder;
import com.seldeno.mallfm.constant.ApiUrl;

public class DiscoveryModel {
    /**
     * Each nested model stays null unless the decoder fills it from the response.
     */
    private ContentModel content;

    private ActivityModel activity;

    private static IContentDecoder<DiscoveryModel> decoder =
            new IContentDecoder.BeanDecoder<>(DiscoveryModel.class);

    public static IPromise get() {
        return Http.instance().get(ApiUrl.DISCOVERY).contentDecoder(decoder).run();
    }

    public ContentModel getContent() {
        return content;
    }

    public void setContent(ContentModel content) {
        this.content = content;
    }

    public ActivityModel getActivity() {
        return activity;
    }

    public void setActivity(ActivityModel activity) {
        this.activity = activity;
    }
}
