/*
 * Bundles the four ids of a station, column, current content and anchor, so they can be passed
 * around as one object.
 */
package com.seldeno.mallfm.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets the object go through Java serialization, for example as a
 * Serializable Intent extra. All its fields are Long, so it needs no custom serialization code.
 */
public class AnnexDataModel implements Serializable {
    private Long stationId;  //站的唯一标示
    private Long columnId;  //专辑的唯一标示
    private Long contentId; //当前节目的唯一标示
    private Long anchorId;   //主播id

    /**
     * Any of the ids may be null, since the fields are boxed Long and the constructor does no
     * checks.
     */
    public AnnexDataModel(Long stationId, Long columnId, Long contentId, Long anchorId){
        this.stationId = stationId;
        this.columnId = columnId;
        this.contentId = contentId;
        this.anchorId = anchorId;
    }

    public Long getStationId() {
        return stationId;
    }

    public void setStationId(Long stationId) {
        this.stationId = stationId;
    }

    public Long getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(Long anchorId) {
        this.anchorId = anchorId;
    }

    public Long getColumnId() {
        return columnId;
    }

    public void setColumnId(Long columnId) {
        this.columnId = columnId;
    }

    public Long getContentId() {
        return contentId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }
}
