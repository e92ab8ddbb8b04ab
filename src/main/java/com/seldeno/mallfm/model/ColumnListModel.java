/*
 * Carries one page of columns with its page number and hasNext flag, as decoded from the server.
 * Each static method returns a promise from a GET that sends the page as a query parameter: all
 * columns, starred, subscribed, recently listened, or a keyword search. ListenProgramFragment uses
 * getByPage, appending getColumns to its grid and reading isHasNext to show or hide its more
 * button.
 */
package com.seldeno.mallfm.model;

import com.seldeno.android.async.IPromise;
import com.seldeno.android.json.annotation.JSONCollection;
import com.seldeno.android.remote.Http;
import com.seldeno.android.remote.IContentDecoder;
import com.seldeno.mallfm.constant.ApiUrl;

import java.util.List;

public class ColumnListModel {
    @JSONCollection(type = ColumnModel.class)
    private List<ColumnModel> columns;

    /**
     * False tells callers there is no further page, and ListenProgramFragment hides its more
     * button on it.
     */
    private boolean hasNext;

    private int page;

    /**
     * One decoder is shared by all five fetches, so their responses must all have the same page
     * shape.
     */
    private static IContentDecoder<ColumnListModel> decoder =
            new IContentDecoder.BeanDecoder<>(ColumnListModel.class);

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

    public List<ColumnModel> getColumns() {
        return columns;
    }

    public void setColumns(List<ColumnModel> columns) {
        this.columns = columns;
    }

    public static IPromise getByPage(int page) {
        return Http.instance().get(ApiUrl.COLUMNS).param("page", page).contentDecoder(decoder).run();
    }

    public static IPromise getStarredByPage(int page) {
        return Http.instance().get(ApiUrl.STARRED_COLUMNS).param("page", page).contentDecoder(decoder).run();
    }

    public static IPromise getSubscribedByPage(int page) {
        return Http.instance().get(ApiUrl.SUBSCRIBED_COLUMNS).param("page", page).contentDecoder(decoder).run();
    }

    public static IPromise search(String keyword, int page) {
        // Search sends the keyword as q alongside page, both as query parameters.
        return Http.instance().get(ApiUrl.COLUMNS_SEARCH).param("q", keyword).param("page", page).contentDecoder(decoder).run();
    }

    public static IPromise getRecentListenByPage(int page) {
        return Http.instance().get(ApiUrl.RECENT_LISTENED_COLUMNS).param("page", page).contentDecoder(decoder).run();
    }
}
