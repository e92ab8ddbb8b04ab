/*
 * Represents a page of anchors decoded from the server, where hasNext tells whether a further page
 * exists. The static methods fetch all anchors, a keyword search or the starred anchors. Each
 * returns a promise that resolves to an AnchorListModel through the shared decoder.
 */
package com.seldeno.mallfm.model;

import com.seldeno.android.async.IPromise;
import com.seldeno.android.json.annotation.JSONCollection;
import com.seldeno.android.remote.Http;
import com.seldeno.android.remote.IContentDecoder;
import com.seldeno.mallfm.constant.ApiUrl;

import java.util.List;

public class AnchorListModel {
    @JSONCollection(type = AnchorModel.class)
    private List<AnchorModel> anchors;

    private boolean hasNext;

    private int page;
    /**
     * Single decoder instance reused by getByPage, search and getStarredByPage.
     */
    private static IContentDecoder<AnchorListModel> decoder =
            new IContentDecoder.BeanDecoder<>(AnchorListModel.class);

    public List<AnchorModel> getAnchors() {
        return anchors;
    }

    public void setAnchors(List<AnchorModel> anchors) {
        this.anchors = anchors;
    }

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

    public static IPromise getByPage(int page) {
        return Http.instance().get(ApiUrl.ANCHORS).param("page", page).contentDecoder(decoder).run();
    }

    public static IPromise search(String keyword, int page) {
        // The keyword is sent as the q parameter together with page. To get the second page of the
        // same search, pass the same keyword with page 2.
        return Http.instance().get(ApiUrl.ANCHORS_SEARCH).param("q", keyword).param("page", page).contentDecoder(decoder).run();
    }

    public static IPromise getStarredByPage(int page) {
        return Http.instance().get(ApiUrl.STARRED_ANCHOR).param("page", page).contentDecoder(decoder).run();
    }

}
