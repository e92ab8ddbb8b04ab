/*
 * Holds a page of products with its page number and hasNext flag. The static fetches cover starred
 * products, a keyword search, a column's products and a content's products. All are decoded by one
 * shared decoder into this model.
 */
package com.seldeno.mallfm.model;

import com.seldeno.android.async.IPromise;
import com.seldeno.android.json.annotation.JSONCollection;
import com.seldeno.android.remote.Http;
import com.seldeno.android.remote.IContentDecoder;
import com.seldeno.mallfm.constant.ApiUrl;

import java.util.List;

public class ProductListModel {
    @JSONCollection(type = ProductModel.class)
    private List<ProductModel> products;

    private boolean hasNext;

    private int page;

    private static IContentDecoder<ProductListModel> decoder =
            new IContentDecoder.BeanDecoder<>(ProductListModel.class);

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

    public List<ProductModel> getProducts() {
        return products;
    }

    public void setProducts(List<ProductModel> products) {
        this.products = products;
    }

    public static IPromise getStarredByPage(int page) {
        return Http.instance().get(ApiUrl.STARRED_PRODUCTS).param("page", page).contentDecoder(decoder).run();
    }

    /**
     * The only fetch here without a page parameter, so a content's products arrive in one request.
     */
    public static IPromise productsByContentId(Long contentId) {
        return Http.instance().get(ApiUrl.contentProducts(contentId)).contentDecoder(decoder).run();
    }

    /**
     * The keyword goes in q and the page in page, both as query parameters.
     */
    public static IPromise search(String keyword, int page) {
        return Http.instance().get(ApiUrl.PRODUCT_SEARCH).param("q", keyword).param("page", page).contentDecoder(decoder).run();
    }

    /**
     * The column id is built into the URL by ApiUrl, while the page stays in the query string.
     */
    public static IPromise productsByColumnId(Long columnId, int page) {
        return Http.instance().get(ApiUrl.columnProducts(columnId)).param("page", page).contentDecoder(decoder).run();
    }

}
