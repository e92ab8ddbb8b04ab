/*
 * Holds one page of weibo entries for an anchor, with its page number and whether another page
 * follows, and fetches it. getListByAnchorId sends a GET to the anchor's weibo URL with the page
 * as a query parameter, and the shared bean decoder turns the response into an instance of this
 * class, delivered through the returned promise.
 */
package com.seldeno.mallfm.model;

import com.seldeno.android.async.IPromise;
import com.seldeno.android.json.annotation.JSONCollection;
import com.seldeno.android.remote.Http;
import com.seldeno.android.remote.IContentDecoder;
import com.seldeno.mallfm.constant.ApiUrl;

import java.util.List;

public class WeiboListModel {
    private static IContentDecoder<WeiboListModel> decoder = new IContentDecoder.BeanDecoder<>(WeiboListModel.class);

    /**
     * Decoded from the response; reports whether the server has a page after this one.
     */
    private boolean hasNext;
    private int page;
    @JSONCollection(type = WeiboModel.class)
    private List<WeiboModel> weibo;

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<WeiboModel> getWeibo() {
        return weibo;
    }

    public void setWeibo(List<WeiboModel> weibo) {
        this.weibo = weibo;
    }

    /**
     * The anchor id goes into the URL built by ApiUrl.weibo, and the page number is sent as the
     * page parameter.
     */
    public static IPromise getListByAnchorId(Long anchorId, int page) {
        return Http.instance().get(ApiUrl.weibo(anchorId)).param("page", page).contentDecoder(decoder).run();
    }
}
