/*
 * Groups one month's episodes under its month label. It sends no request of its own and is filled
 * when decoded inside a larger reply. The JSONCollection annotation gives the element type of
 * contents.
 */
package com.seldeno.mallfm.model;

import com.seldeno.android.json.annotation.JSONCollection;

import java.util.List;

/**
 * The episodes of one month.
 */
public class ContentGroupModel {
    private String month;
    @JSONCollection(type = ContentModel.class)
    private List<ContentModel> contents;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public List<ContentModel> getContents() {
        return contents;
    }

    public void setContents(List<ContentModel> contents) {
        this.contents = contents;
    }
}
