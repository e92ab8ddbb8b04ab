/*
 * Supplies a list view with product rows showing name, price, description and image, each opening
 * MallActivity for its product. The single AnnexDataModel given to the constructor is shared by
 * every row, and on each click it takes the clicked product's anchor id before being put into the
 * intent.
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

import java.util.List;

public class LiveProductAdapter extends BaseAdapter {
	private List<ProductModel> items;
	private Activity context;
	private AnnexDataModel annexDataModel;

	public LiveProductAdapter(List<ProductModel> items,Activity context,AnnexDataModel annexDataModel) {
		// Kept as given; null shows no rows because getCount returns 0.
		this.items = items;
		this.context = context;
		this.annexDataModel = annexDataModel;
	}
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0; getView reads items directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_product_list, parent, false);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final ProductModel product = items.get(position);
			convertView.setBackgroundResource(R.drawable.btn_click);
			// A new listener is set on each bind, so a recycled row opens the product it now
			// shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,MallActivity.class);
					intent.putExtra("targetId",product.getId());
					intent.putExtra("title","产品详情");
					// The shared model is changed in place, so after a click it keeps that
					// product's anchor id; it must not be null, since it is dereferenced here.
					annexDataModel.setAnchorId(product.getAnchorId());
					intent.putExtra("annexData",annexDataModel);
					ViewUtil.startActivity(context,intent);
				}
			});
			holder.nameView.setText(product.getName());
			// A currency sign is placed before the price.
			holder.priceView.setText("￥" + product.getPrice());
			holder.contentView.setText(product.getDescription());
			ImageViewAdapter.adapt(holder.imageView, product.getImageUrl(),
					R.drawable.you_like_default_icon);
			return convertView;
		}

		class Holder {
			TextView nameView;
			TextView contentView;
			TextView priceView;
			ImageView imageView;

		public Holder(View view) {
			nameView = ViewUtil.findViewById(view, R.id.product_name);
			contentView = ViewUtil.findViewById(view, R.id.product_content);
			priceView = ViewUtil.findViewById(view, R.id.product_price);
			imageView = ViewUtil.findViewById(view, R.id.product_list_image);
		}
	}
}
