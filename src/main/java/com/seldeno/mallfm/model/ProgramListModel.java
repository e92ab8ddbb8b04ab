/*
 * Holds the programs of one channel between a start and an end, plus a now string from the
 * response. getList sends channelId, start and end as query parameters and decodes the reply into
 * this model.
 */
package com.seldeno.mallfm.model;

import com.seldeno.android.async.IPromise;
import com.seldeno.android.json.annotation.JSONCollection;
import com.seldeno.android.remote.Http;
import com.seldeno.android.remote.IContentDecoder;
import com.seldeno.mallfm.constant.ApiUrl;

import java.util.List;

public class ProgramListModel {
    @JSONCollection(type = ProgramModel.class)
    private List<ProgramModel> programs;

    private static IContentDecoder<ProgramListModel> decoder =
            new IContentDecoder.BeanDecoder<>(ProgramListModel.class);

    /**
     * Public even though it has a getter and setter, so other code may read or write it directly.
     */
    public String now;

    public List<ProgramModel> getPrograms() {
        return programs;
    }

    public void setPrograms(List<ProgramModel> programs) {
        this.programs = programs;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    /**
     * start and end are passed on unchanged as strings, so callers must format them the way the
     * server expects. Nothing here validates them or checks their order.
     */
    public static IPromise getList(Long channelId, String start, String end) {
        return Http.instance().get(ApiUrl.PROGRAMS).param("channelId", channelId).param("start", start).param("end", end).contentDecoder(decoder).run();
    }
}
