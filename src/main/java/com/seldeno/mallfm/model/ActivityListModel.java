/*
 * Holds one decoded page of activities, with its page number and hasNext flag. The static fetches
 * each return a promise that yields such a page. All three send the page as a "page" query
 * parameter and share one bean decoder, differing only in endpoint: all activities, those of one
 * column, or those of the current user.
 */
package com.seldeno.mallfm.model;

import com.seldeno.android.async.IPromise;
import com.seldeno.android.json.annotation.JSONCollection;
import com.seldeno.android.remote.Http;
import com.seldeno.android.remote.IContentDecoder;
import com.seldeno.mallfm.constant.ApiUrl;

import java.util.List;

public class ActivityListModel {
    @JSONCollection(type = ActivityModel.class)
    private List<ActivityModel> activities;

    /**
     * Created once and shared by every fetch in this class; it turns each response into an
     * ActivityListModel.
     */
    private static IContentDecoder<ActivityListModel> decoder = new IContentDecoder.BeanDecoder<>(
            ActivityListModel.class);
    private boolean hasNext;
    private int page;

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

    public List<ActivityModel> getActivities() {
        return activities;
    }

    public void setActivities(List<ActivityModel> activities) {
        this.activities = activities;
    }

    public static IPromise getListByPage(int page) {
        return Http.instance().get(ApiUrl.ACTIVITIES).param("page", page).contentDecoder(decoder).run();
    }

    public static IPromise getActivitiesByColumnId(Long columnId, int page) {
        // The column id goes into the URL built by ApiUrl, and the page goes into the query
        // string.
        return Http.instance().get(ApiUrl.activitiesByColumnId(columnId)).param("page", page).contentDecoder(decoder).run();
    }

    public static IPromise getActivitiesByUser(int page) {
        return Http.instance().get(ApiUrl.ACTIVITY_USER).param("page", page).contentDecoder(decoder).run();
    }
}
