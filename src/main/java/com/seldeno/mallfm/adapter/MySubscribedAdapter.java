/*
 * Shows the user's subscribed columns, one row per column with its name, description, anchor and
 * image. Tapping a row opens ColumnActivity for that column. Tapping the cancel area opens a
 * DeleteInfoDialog that receives the column id and this adapter as its result listener. When the
 * dialog reports a confirmed result, deleteResult sends the subscribe request; its callback drops
 * the column from the list, shows a hint, switches the activity to its empty layout if no columns
 * remain, and redraws.
 */
package com.seldeno.mallfm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.view.ImageViewAdapter;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.ColumnActivity;
import com.seldeno.mallfm.activity.MySubscribedActivity;
import com.seldeno.mallfm.model.ColumnModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ViewUtil;
import com.seldeno.mallfm.view.DeleteInfoDialog;

import java.util.Iterator;
import java.util.List;

public class MySubscribedAdapter extends BaseAdapter implements DeleteInfoDialog.DeleteInfoDialogResult {

    /**
     * Used exactly as passed in and may be null, which getCount reports as 0 rows. delItemById
     * removes from it through its iterator, so the list must be modifiable.
     */
    private List<ColumnModel> items;

    private Activity context;

    public MySubscribedAdapter(List<ColumnModel> items, Activity context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_subscribed, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Final so the listeners capture this row's column. Both listeners are set again on every
        // call, so a recycled row always points at its current column.
        final ColumnModel columnModel = items.get(position);

        holder.nameView.setText(columnModel.getName());
        holder.contentView.setText(columnModel.getDescription());
        holder.reserveAnchorView.setText("主播:" + columnModel.getAnchor());

        ImageViewAdapter.adapt(holder.imageView, columnModel.getImageUrl(), R.drawable.comment_activity_default_icon);
        holder.subscribedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog carries the column id and later passes it back to deleteResult on
                // this adapter.
                DeleteInfoDialog infoDialog = new DeleteInfoDialog(context, R.style.InfoDialog, "确认取消预约", columnModel.getId(),
                        MySubscribedAdapter.this);
                infoDialog.show();
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ColumnActivity.class);
                intent.putExtra("targetId", columnModel.getId());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class Holder {
        TextView nameView;
        TextView contentView;
        TextView reserveAnchorView;
        ImageView imageView;
        LinearLayout subscribedBtn;

        Holder(View view) {
            nameView = ViewUtil.findViewById(view, R.id.reserve_name);
            contentView = ViewUtil.findViewById(view, R.id.reserve_content);
            reserveAnchorView = ViewUtil.findViewById(view, R.id.reserve_anchor);
            imageView = ViewUtil.findViewById(view, R.id.reserve_image);
            subscribedBtn = ViewUtil.findViewById(view, R.id.cancel_subscribed);
        }
    }

    @Override
    public void deleteResult(final Long targetId, boolean isDelete) {
        // Only a confirmed result reaches the server. The flag is passed on unchanged as
        // subscribe's second argument.
        if (isDelete) {
            ColumnModel.subscribe(targetId, isDelete).done(new ICallback() {
                @Override
                public void call(Arguments arguments) {
                    // The callback does not read its arguments, so the row is removed whatever the
                    // response contains.
                    delItemById(targetId);
                    DialogUtil.hintMessage("已取消预约");
                    if (items.isEmpty() && context instanceof MySubscribedActivity) {
                        MySubscribedActivity activity = (MySubscribedActivity) context;
                        activity.showNoDataLayout();
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Stops at the first match, so at most one row is removed per call. Ids are compared with
     * equals because they are Long objects.
     */
    private void delItemById(Long columnId) {
        Iterator<ColumnModel> iterator = items.iterator();
        while (iterator.hasNext()) {
            ColumnModel next = iterator.next();
            if (next.getId().equals(columnId)) {
                iterator.remove();
                return;
            }
        }
    }
}
