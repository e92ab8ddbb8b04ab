/*
 * A plain bean for one campaign, with static requests that return promises. get builds its path
 * through ApiUrl.activities and decodes the reply into an ActivityModel using the shared decoder.
 * lotteryDraw posts to the draw path and sets no decoder.
 */
package com.seldeno.mallfm.model;

import com.seldeno.android.async.IPromise;
import com.seldeno.android.remote.Http;
import com.seldeno.android.remote.IContentDecoder;
import com.seldeno.mallfm.constant.ApiUrl;

/**
 * A campaign such as a lottery. attended is the current user's state; result is the lottery's
 * outcome text.
 */
public class ActivityModel {
    private Long id;
    private String name;
    private String description;
    private String imageUrl;
    private String startAt;
    private String endAt;
    private int attendedUserNum;
    private boolean attended;
    private boolean end;
    private String result;

    /**
     * One decoder, shared by every get call and built with the "activity" key. The list models'
     * decoders take no key.
     */
    private static IContentDecoder<ActivityModel> decoder =
            new IContentDecoder.BeanDecoder<>(ActivityModel.class, "activity");

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getStartAt() {
        return startAt;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public String getEndAt() {
        return endAt;
    }

    public void setEndAt(String endAt) {
        this.endAt = endAt;
    }

    public int getAttendedUserNum() {
        return attendedUserNum;
    }

    public void setAttendedUserNum(int attendedUserNum) {
        this.attendedUserNum = attendedUserNum;
    }

    public boolean isAttended() {
        return attended;
    }

    public void setAttended(boolean attended) {
        this.attended = attended;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public static IPromise get(Long id) {
        // done receives the ActivityModel that the decoder builds. Every call sends a new request;
        // nothing is cached here.
        return Http.instance().get(ApiUrl.activities(id)).contentDecoder(decoder).run();
    }

    /**
     * No decoder is set: done gets the JSONObject, whose success tells whether the user joined.
     */
    public static IPromise lotteryDraw(Long id) {
        // A POST with no params; only the id, set into the path, tells the server which campaign
        // to draw for.
        return Http.instance().post(ApiUrl.lotteryDraw(id)).run();
    }
}
