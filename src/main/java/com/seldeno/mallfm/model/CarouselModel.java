package com.seldeno.mallfm.model;

/**
 * One banner of the home page. targetType names what a tap opens, targetId which one.
 */
public class CarouselModel {
    private String imageUrl;
    private String title;
    private String targetType;
    private String targetId;

    public enum RecommendationTargetType {
        COLUMN, ANCHOR, PRODUCT, ACTIVITY, CONTENT, UNKNOWN;

        /**
         * Maps a targetType such as "column" to its constant, ignoring case. Any other type, null
         * included, gives UNKNOWN, since a switch on null would throw.
         */
        public static RecommendationTargetType get(String type) {
            for (RecommendationTargetType value : values()) {
                if (value.name().equalsIgnoreCase(type)) {
                    return value;
                }
            }
            return UNKNOWN;
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
