/*
 * Supplies a list view with column tiles, each showing a name and image and opening ColumnActivity
 * with that column's id. The list can grow through addItems, be swapped through resetItems or be
 * replaced by an empty list through removeItems.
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
import com.seldeno.mallfm.activity.ColumnActivity;
import com.seldeno.mallfm.model.ColumnModel;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ListenProgramColumnAdapter extends BaseAdapter {
	private List<ColumnModel> items;
	private Activity context;

	public ListenProgramColumnAdapter(Activity context,
			List<ColumnModel> items) {
		this.items = items == null ? new ArrayList<ColumnModel>() : items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}
	public void addItems(List<ColumnModel> columns) {
		// A null argument is ignored and no refresh happens.
		if (columns != null) {
			// items can be null after resetItems(null), so it is recreated before adding.
			if (items == null) {
				items = new ArrayList<>();
			}
			items.addAll(columns);
			this.notifyDataSetChanged();
		}
	}

	public void removeItems() {
		// Unlike addItems and resetItems this does not call notifyDataSetChanged, so the view
		// keeps its rows until a later refresh.
		items = new ArrayList<>();
	}
	public void resetItems(List<ColumnModel> columns) {
		// null is allowed; getCount then reports 0.
		items = columns;
		this.notifyDataSetChanged();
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
						R.layout.item_column_list, parent, false);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			final ColumnModel column = items.get(position);
			holder.textView.setText(column.getName());
			ImageViewAdapter.adapt(holder.imageView, column.getImageUrl(),
					R.drawable.column_detail);
			convertView.setBackgroundResource(R.drawable.btn_click);
			// Set anew on each bind, so a recycled tile opens the column it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ColumnActivity.class);
					intent.putExtra("targetId", column.getId());
					ViewUtil.startActivity(context, intent);
				}
			});
			return convertView;
		}

		class Holder {
			ImageView imageView;
			TextView textView;

		Holder(View view) {
			imageView = ViewUtil.findViewById(view, R.id.image_item);
				textView = ViewUtil.findViewById(view, R.id.text_item);
		}
	}
}
