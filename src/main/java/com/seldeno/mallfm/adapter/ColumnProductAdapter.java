/*
 * Supplies product rows to a list view and keeps each product id at most once. Both constructors
 * and addItems skip any product whose id is already in productIds, while resetItems replaces the
 * list outright and rebuilds productIds from it. getView binds description, name, price, view and
 * star counts and the image, and a click opens MallActivity for that product, passing
 * annexDataModel along.
 */
package com.seldeno.mallfm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeno.android.view.ImageViewAdapter;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.MallActivity;
import com.seldeno.mallfm.model.AnnexDataModel;
import com.seldeno.mallfm.model.ProductModel;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Products are deduplicated by id. `productIds` remembers every id accepted so far, so later pages cannot
 * repeat a product already listed.
 */
public class ColumnProductAdapter extends BaseAdapter {
    private List<ProductModel> items;
    private Activity context;
    private HashSet<String> productIds = new HashSet<>();
    /**
     * Stays null when the two-argument constructor is used, and is then put into the click intent
     * as null.
     */
    private AnnexDataModel annexDataModel;

    public ColumnProductAdapter(List<ProductModel> items, Activity context) {
        if (null == items) {
            items = new ArrayList<>();
        }
        // No field initialiser sets items, so it is always null here and a fresh list is made; the
        // caller's list is only read. With ids [a, b, a] the loop keeps [a, b].
        if (null == this.items) {
            this.items = new ArrayList<>();
        }
        for (ProductModel productModel : items) {
            if (productIds.contains(productModel.getId())) {
                continue;
            }
            productIds.add(productModel.getId());
            this.items.add(productModel);
        }
        this.context = context;
    }

    /**
     * Builds the same deduplicated copy as the two-argument constructor, and also keeps the annex
     * data passed on each product click.
     */
    public ColumnProductAdapter(List<ProductModel> items, Activity context, AnnexDataModel annexDataModel) {

        if (null == items) {
            items = new ArrayList<>();
        }
        if (null == this.items) {
            this.items = new ArrayList<>();
        }
        for (ProductModel productModel : items) {
            if (productIds.contains(productModel.getId())) {
                continue;
            }
            productIds.add(productModel.getId());
            this.items.add(productModel);
        }
        this.context = context;
        this.annexDataModel = annexDataModel;
    }

    /**
     * products must not be null. With items holding a and b, adding [b, c] appends only c, then
     * refreshes.
     */
    public void addItems(List<ProductModel> products) {
        for (ProductModel productModel : products) {
            if (productIds.contains(productModel.getId())) {
                continue;
            }
            productIds.add(productModel.getId());
            this.items.add(productModel);
        }
        this.notifyDataSetChanged();
    }

    /**
     * The caller's list is taken as is, without deduplication, and `productIds` then holds its ids alone,
     * so addItems afterwards skips exactly those. A null list shows as empty.
     */
    public void resetItems(List<ProductModel> products) {
        items = products;
        productIds.clear();
        if (products != null) {
            for (ProductModel productModel : products) {
                productIds.add(productModel.getId());
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are not told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_column_product, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ProductModel product = items.get(position);
        holder.contentView.setText(product.getDescription());
        holder.nameView.setText(product.getName());
        // The price is shown after a currency sign; popularity and favourites show the view and
        // star counts after fixed labels.
        holder.priceView.setText("￥" + product.getPrice());
        holder.popularityView.setText("人气:" + product.getViewCount());
        holder.favoriteView.setText("收藏:" + product.getStarredCount());
        ImageViewAdapter.adapt(holder.imageView, product.getImageUrl(), R.drawable.you_like_default_icon);
        // A new listener is set on each bind, so a recycled row opens the product it now shows,
        // not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, MallActivity.class);
                intent.putExtra("title", "产品详情");
                intent.putExtra("annexData", annexDataModel);
                // MallActivity receives the product id as targetId, together with a title and the
                // annex data.
                intent.putExtra("targetId", product.getId());
                ViewUtil.startActivity(context, intent);
            }
        });
        return convertView;
    }

    class Holder {
        TextView contentView;
        TextView nameView;
        ImageView imageView;
        TextView priceView;
        TextView popularityView;
        TextView favoriteView;

        Holder(View view) {
            contentView = ViewUtil.findViewById(view, R.id.product_content);
            nameView = ViewUtil.findViewById(view, R.id.product_name);
            imageView = ViewUtil.findViewById(view, R.id.product_image);
            priceView = ViewUtil.findViewById(view, R.id.product_price);
            popularityView = ViewUtil.findViewById(view, R.id.product_popularity);
            favoriteView = ViewUtil.findViewById(view, R.id.product_favorite);
        }
    }
}
