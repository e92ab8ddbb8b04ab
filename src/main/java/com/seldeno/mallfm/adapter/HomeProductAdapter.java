/*
 * Supplies a list view with product tiles showing image, name and price, each opening MallActivity
 * for its product. The given list is kept as is, with null replaced by an empty list, and no
 * method here changes it afterwards.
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
import java.util.List;

public class HomeProductAdapter extends BaseAdapter {
	/**
	 * Held as given; getItem and getView index into it directly, so positions must be below its
	 * size.
	 */
	private List<ProductModel> items;
	private Activity context;

	public HomeProductAdapter(Activity context, List<ProductModel> items) {
		this.items = items == null ? new ArrayList<ProductModel>() : items;
		this.context = context;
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
		// The position doubles as the row id.
		return position;
	}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_like_list, parent, false);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			final ProductModel product = items.get(position);
			// The price is set as returned, with no currency sign added.
			holder.priceView.setText(product.getPrice());
			holder.textView.setText(product.getName());
			ImageViewAdapter.adapt(holder.imageView, product.getImageUrl(),
					R.drawable.you_like232);
			convertView.setBackgroundResource(R.drawable.btn_click);
			// Set on each bind, so a recycled tile opens the product it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MallActivity.class);
					intent.putExtra("title", "产品详情");
					// A new AnnexDataModel is built on each click with 1L as its first argument
					// and nulls for the rest, so no state is shared between clicks.
					AnnexDataModel annexDataModel = new AnnexDataModel(
							1L, null, null, null);
					intent.putExtra("annexData", annexDataModel);
					intent.putExtra("targetId", product.getId());
					ViewUtil.startActivity(context, intent);
				}
			});
			return convertView;
		}

		class Holder {
		ImageView imageView;
			TextView textView;
			TextView priceView;
		Holder(View view) {
			imageView = ViewUtil.findViewById(view, R.id.image_item);
				textView = ViewUtil.findViewById(view, R.id.text_item);
				priceView = ViewUtil.findViewById(view, R.id.price_item);
		}
	}
}
