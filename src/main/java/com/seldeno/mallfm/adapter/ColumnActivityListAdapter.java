/*
 * Lists column activities, each row showing a name, a start time, a status icon chosen by whether
 * the activity has ended, and a button that opens LotteryActivity for that activity's id.
 */
package com.seldeno.mallfm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.LotteryActivity;
import com.seldeno.mallfm.model.ActivityModel;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.List;

public class ColumnActivityListAdapter extends BaseAdapter {
    private List<ActivityModel> items;
    private Activity            context;

    /**
     * The list is stored as given. A null list yields zero rows through getCount.
     */
    public ColumnActivityListAdapter(List<ActivityModel> items, Activity context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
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
            // The row is inflated with the parent for layout params but left unattached, as the
            // ListView attaches it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_column_activity_list, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ActivityModel activity = items.get(position);

        holder.nameView.setText(activity.getName());
        // Shows the start time after the "活动时间:" label.
        holder.contentView.setText("活动时间:" + activity.getStartAt());
        // Ended activities get activity_in_g_icon, and others get activity_in_b_icon, as the
        // status background.
        if (activity.isEnd()) {
            holder.statusView.setBackgroundResource(R.drawable.activity_in_g_icon);
        } else {
            holder.statusView.setBackgroundResource(R.drawable.activity_in_b_icon);
        }

        // Only this button layout opens the lottery page, not the whole row. The activity id is
        // passed as "targetId".
        holder.goActivityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LotteryActivity.class);
                intent.putExtra("targetId", activity.getId());
                ViewUtil.startActivity(context, intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the row's child views so a recycled row skips the lookups.
     */
    class Holder {
        TextView       nameView;
        TextView       contentView;
        ImageView      statusView;
        RelativeLayout goActivityBtn;

        Holder(View view) {
            nameView = ViewUtil.findViewById(view, R.id.activity_name);
            contentView = ViewUtil.findViewById(view, R.id.activity_content);
            statusView = ViewUtil.findViewById(view, R.id.activity__status);
            goActivityBtn = ViewUtil.findViewById(view, R.id.go_activity_btn_layout);
        }
    }

}
