/*
 * Holds one page of contents and fetches a page of recent listening, decoding it with a keyless
 * decoder like the other list models.
 */
package com.seldeno.mallfm.model;

import com.seldeno.android.async.IPromise;
import com.seldeno.android.json.annotation.JSONCollection;
import com.seldeno.android.remote.Http;
import com.seldeno.android.remote.IContentDecoder;
import com.seldeno.mallfm.constant.ApiUrl;

import java.util.List;

/**
 * One page of contents.
 */
public class ContentListModel {
    /**
     * The annotation gives the element type, because a List's generic type is erased at run time.
     */
    @JSONCollection(type = ContentModel.class)
    private List<ContentModel> contents;
    private boolean hasNext;
    private int page;

    private static IContentDecoder<ContentListModel> decoder =
            new IContentDecoder.BeanDecoder<>(ContentListModel.class);

    public List<ContentModel> getContents() {
        return contents;
    }

    public void setContents(List<ContentModel> contents) {
        this.contents = contents;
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

    public static IPromise getRecentListenByPage(int page) {
        // The path is RECENT_LISTENED_COLUMNS, but the items decode as ContentModel. The page
        // number goes as the "page" param.
        return Http.instance().get(ApiUrl.RECENT_LISTENED_COLUMNS).param("page", page).contentDecoder(decoder).run();
    }
}
