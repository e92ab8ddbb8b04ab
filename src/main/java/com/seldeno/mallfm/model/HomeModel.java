/*
 * Holds the whole home page and fetches it with one get on HOME. The reply is decoded into the
 * main and live channels plus the lists of banners, columns, anchors and campaigns, so all parts
 * of the page refresh together.
 */
package com.seldeno.mallfm.model;

import com.seldeno.android.async.IPromise;
import com.seldeno.android.json.annotation.JSONCollection;
import com.seldeno.android.remote.Http;
import com.seldeno.android.remote.IContentDecoder;
import com.seldeno.mallfm.constant.ApiUrl;

import java.util.List;

/**
 * Everything the home page shows, decoded from the whole body.
 */
public class HomeModel {
    private ChannelModel mainChannel;
    private LiveChannelModel liveChannel;
    /**
     * Each list names its element type in JSONCollection, because a List's generic type is erased
     * at run time.
     */
    @JSONCollection(type = CarouselModel.class)
    private List<CarouselModel> carousel;
    @JSONCollection(type = ColumnModel.class)
    private List<ColumnModel> columns;
    @JSONCollection(type = AnchorModel.class)
    private List<AnchorModel> anchors;
    @JSONCollection(type = ActivityModel.class)
    private List<ActivityModel> activities;

    /**
     * A keyless decoder, shared by every call to get.
     */
    private static IContentDecoder<HomeModel> decoder =
            new IContentDecoder.BeanDecoder<>(HomeModel.class);

    public ChannelModel getMainChannel() {
        return mainChannel;
    }

    public void setMainChannel(ChannelModel mainChannel) {
        this.mainChannel = mainChannel;
    }

    public LiveChannelModel getLiveChannel() {
        return liveChannel;
    }

    public void setLiveChannel(LiveChannelModel liveChannel) {
        this.liveChannel = liveChannel;
    }

    public List<CarouselModel> getCarousel() {
        return carousel;
    }

    public void setCarousel(List<CarouselModel> carousel) {
        this.carousel = carousel;
    }

    public List<ColumnModel> getColumns() {
        return columns;
    }

    public void setColumns(List<ColumnModel> columns) {
        this.columns = columns;
    }

    public List<AnchorModel> getAnchors() {
        return anchors;
    }

    public void setAnchors(List<AnchorModel> anchors) {
        this.anchors = anchors;
    }

    public List<ActivityModel> getActivities() {
        return activities;
    }

    public void setActivities(List<ActivityModel> activities) {
        this.activities = activities;
    }

    public static IPromise get() {
        // Resolves with one HomeModel. Each call sends a new request.
        return Http.instance().get(ApiUrl.HOME).contentDecoder(decoder).run();
    }
}
