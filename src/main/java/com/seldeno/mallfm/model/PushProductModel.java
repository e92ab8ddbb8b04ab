/*
 * A plain bean for the payload of a product push, with no behaviour of its own. type tells whether
 * the push points at a column or at a product, and ts gives the push time in epoch seconds.
 */
package com.seldeno.mallfm.model;

/**
 * The payload of a product push. ts is in epoch seconds; type is "column" or "product".
 */
public class PushProductModel {
    /**
     * Boxed Longs, so a payload without an id leaves null here; compare with equals, not ==.
     */
    private Long contentId;
    private String productId;
    private Long columnId;
    /**
     * Seconds, so multiply by 1000 before comparing with System.currentTimeMillis().
     */
    private Long ts;
    /**
     * Either "column" or "product"; columnId or productId holds the matching target.
     */
    private String type;
    private Long stationId;
    private Long anchorId;

    public Long getContentId() {
        return contentId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public Long getColumnId() {
        return columnId;
    }

    public void setColumnId(Long columnId) {
        this.columnId = columnId;
    }

    public Long getTs() {
        return ts;
    }

    public void setTs(Long ts) {
        this.ts = ts;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
}
