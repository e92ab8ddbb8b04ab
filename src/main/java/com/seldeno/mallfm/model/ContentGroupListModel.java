/*
 * Holds content groups with page info decoded from the server. One fetch pages through an anchor's
 * contents, and the other loads a column's contents in one request with no page parameter. Both go
 * through one shared decoder, so their responses have the same shape.
 */
package com.seldeno.mallfm.model;

import com.seldeno.android.async.IPromise;
import com.seldeno.android.json.annotation.JSONCollection;
import com.seldeno.android.remote.Http;
import com.seldeno.android.remote.IContentDecoder;
import com.seldeno.mallfm.constant.ApiUrl;

import java.util.List;

public class ContentGroupListModel {
    private boolean hasNext;

    private int page;

    @JSONCollection(type = ContentGroupModel.class)
    private List<ContentGroupModel> contents;

    private static IContentDecoder<ContentGroupListModel> decoder =
            new IContentDecoder.BeanDecoder<>(ContentGroupListModel.class);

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

    public List<ContentGroupModel> getContents() {
        return contents;
    }

    public void setContents(List<ContentGroupModel> contents) {
        this.contents = contents;
    }

    public static IPromise getListByAnchorsId(Long id, int page) {
        return Http.instance().get(ApiUrl.anchorContent(id)).param("page", page).contentDecoder(decoder).run();
    }

    /**
     * Sends no page parameter, unlike getListByAnchorsId, so callers get one response per column
     * and do not page.
     */
    public static IPromise getContentsByColumnId(Long columnId) {
        return Http.instance().get(ApiUrl.contents(columnId)).contentDecoder(decoder).run();
    }
}
