/*
 * Binds a list of activity models to rows of item_activity_list, one row per model, and reuses
 * recycled row views through a Holder kept in each view's tag. Each row shows the name, a validity
 * period built from the start and end dates, and an image. Its go button opens LotteryActivity
 * with the activity id under "targetId".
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

import com.seldeno.android.view.ImageViewAdapter;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.LotteryActivity;
import com.seldeno.mallfm.model.ActivityModel;
import com.seldeno.mallfm.util.DateUtil;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityListAdapter extends BaseAdapter {
    private List<ActivityModel> items;

    private Activity context;

    public ActivityListAdapter(List<ActivityModel> items, Activity context) {
        // A null list is replaced by an empty one so getView and getItem can index without null
        // checks. A non-null list is stored by reference, so changes made to it elsewhere show up
        // after the next redraw.
        this.items = (items == null) ? new ArrayList<ActivityModel>() : items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new view is inflated, and its child lookups are cached in a Holder, only when there is
        // no recycled view. A recycled view already carries its Holder as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_activity_list, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ActivityModel activity = items.get(position);
        holder.nameView.setText(activity.getName());
        // The period text reads "有效期:<start>~<end>", and each side comes from
        // DateUtil.getDayByDateString applied to the model's date string.
        String date = DateUtil.getDayByDateString(activity.getStartAt()) + "~"
                + DateUtil.getDayByDateString(activity.getEndAt());
        holder.contentView.setText("有效期:" + date);
        ImageViewAdapter.adapt(holder.imageView, activity.getImageUrl(),
                R.drawable.cion_120);
        // The listener is set on every bind so that a recycled row opens the activity it now
        // shows, not the one it showed before.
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
     * Caches the row's child views so that rebinding a recycled row skips repeated lookups.
     */
    class Holder {

        TextView nameView;
        TextView contentView;
        ImageView imageView;
        LinearLayout goActivityBtn;

        Holder(View view) {
            nameView = ViewUtil.findViewById(view, R.id.activity_name);
            contentView = ViewUtil.findViewById(view, R.id.activity_content);
            imageView = ViewUtil.findViewById(view, R.id.activity_image);
            goActivityBtn = ViewUtil.findViewById(view, R.id.go_activity_btn);
        }
    }
}
