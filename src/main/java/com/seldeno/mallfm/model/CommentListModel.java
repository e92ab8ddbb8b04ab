/*
 * Holds one page of comments and fetches such a page either for a content or for a column. Both
 * requests send the page number as the "page" param and decode into this type through the same
 * keyless decoder.
 */
package com.seldeno.mallfm.model;

import com.seldeno.android.async.IPromise;
import com.seldeno.android.json.annotation.JSONCollection;
import com.seldeno.android.remote.Http;
import com.seldeno.android.remote.IContentDecoder;
import com.seldeno.mallfm.constant.ApiUrl;

import java.util.List;

/**
 * One page of comments.
 */
public class CommentListModel {
    @JSONCollection(type = CommentModel.class)
    private List<CommentModel> comments;
    /**
     * Whether another page can be asked for after this one.
     */
    private boolean hasNext;
    private int page;

    /**
     * Built with no key, unlike CommentModel's decoder, so the page is decoded from the body as a
     * whole.
     */
    private static IContentDecoder<CommentListModel> decoder =
            new IContentDecoder.BeanDecoder<>(CommentListModel.class);

    public List<CommentModel> getComments() {
        return comments;
    }

    public void setComments(List<CommentModel> comments) {
        this.comments = comments;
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

    public static IPromise getListByContentId(Long contentId, int page) {
        // page is sent exactly as given; this method does not check its range.
        return Http.instance().get(ApiUrl.commentsByContentId(contentId)).param("page", page).contentDecoder(decoder).run();
    }

    public static IPromise getListByColumnId(Long columnId, int page) {
        return Http.instance().get(ApiUrl.commentsByColumnId(columnId)).param("page", page).contentDecoder(decoder).run();
    }
}
