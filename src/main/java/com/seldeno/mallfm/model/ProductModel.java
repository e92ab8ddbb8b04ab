/*
 * Holds one mall product as a bean and fetches it by id. get requests the product's own URL built
 * by ApiUrl.products and decodes the answer with the shared "product" decoder into a ProductModel.
 * The counts and the starred flag describe the current user's view of the product and are filled
 * from the same answer.
 */
package com.seldeno.mallfm.model;

import com.seldeno.android.async.IPromise;
import com.seldeno.android.remote.Http;
import com.seldeno.android.remote.IContentDecoder;
import com.seldeno.mallfm.constant.ApiUrl;

/**
 * A product of the mall. Its id and price are strings; url is the mall page, which already
 * carries a query string.
 */
public class ProductModel {
    /**
     * A string, so callers pass it unchanged to ApiUrl.products and to UserModel.star's String
     * overload.
     */
    private String id;
    private String name;
    private String description;
    private String imageUrl;
    /**
     * Kept as text, so no arithmetic is done on it here.
     */
    private String price;
    /**
     * Already carries a query string, so any further parameter must be joined with "&" rather than
     * "?".
     */
    private String url;
    /**
     * A Long that stays null when the answer has no anchor.
     */
    private Long anchorId;
    /**
     * Primitive, so an absent value reads as 0, not null.
     */
    private int viewCount;
    private int starredCount;
    /**
     * False both when the product is not starred and when the answer omits the flag.
     */
    private boolean starred;

    /**
     * One static decoder is shared by all get calls.
     */
    private static IContentDecoder<ProductModel> decoder =
            new IContentDecoder.BeanDecoder<>(ProductModel.class, "product");

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(Long anchorId) {
        this.anchorId = anchorId;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getStarredCount() {
        return starredCount;
    }

    public void setStarredCount(int starredCount) {
        this.starredCount = starredCount;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    /**
     * productId goes into the path, not into a parameter.
     */
    public static IPromise get(String productId) {
        return Http.instance().get(ApiUrl.products(productId)).contentDecoder(decoder).run();
    }
}
