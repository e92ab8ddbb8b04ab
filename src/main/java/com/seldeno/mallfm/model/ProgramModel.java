/*
 * A plain bean for one schedule slot of a channel, filled by the caller and read back through its
 * getters, with no requests of its own. The times are kept as the strings the server sends, and
 * the two ids are primitive longs so they compare with ==.
 */
package com.seldeno.mallfm.model;

/**
 * One slot of a channel's schedule. The ids are plain longs, as callers compare them with ==.
 */
public class ProgramModel {
    private String name;
    private String anchor;
    /**
     * startAt and endAt stay unparsed strings, so any ordering of slots is left to callers.
     */
    private String startAt;
    private String endAt;
    /**
     * Primitive, so a missing value is 0 rather than null, and == compares values rather than
     * boxed objects.
     */
    private long columnId;
    private long contentId;
    /**
     * False by default when the schedule omits it.
     */
    private boolean subscribed;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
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

    public long getColumnId() {
        return columnId;
    }

    public void setColumnId(long columnId) {
        this.columnId = columnId;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
