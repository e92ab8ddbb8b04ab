/*
 * Shows a day's program schedule and classes each row against the now timestamp given at
 * construction. A program that has ended offers replay and opens its column, one airing now gets a
 * live badge, and a later one gets a subscribe toggle. Rows are recycled through a Holder, so the
 * branches of getView reset the views a previous program may have changed. Subscribing calls
 * ColumnModel.subscribe; when that completes, the new flag is copied to every program of the same
 * column before the list redraws, since several rows can share one column.
 */
package com.seldeno.mallfm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.ColumnActivity;
import com.seldeno.mallfm.model.ColumnModel;
import com.seldeno.mallfm.model.ProgramModel;
import com.seldeno.mallfm.util.DateUtil;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class TodayProgramAdapter extends BaseAdapter {
    private Activity context;
    private List<ProgramModel> items;
    /**
     * Reference time compared with each program's start and end through DateUtil; it is set only
     * in the constructor.
     */
    private String now;

    public TodayProgramAdapter(Activity context, List<ProgramModel> items, String now) {
        this.context = context;
        this.items = items;
        this.now = now;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Prepends the given programs: the new list holds them first and the current ones after, so
     * existing [C, D] plus added [A, B] becomes [A, B, C, D]. A fresh list is built, so neither
     * input list is modified.
     */
    public void add(List<ProgramModel> items) {
        List<ProgramModel> itemsAll = new ArrayList<ProgramModel>();
        itemsAll.addAll(items);
        itemsAll.addAll(this.items);
        this.items = itemsAll;
        notifyDataSetChanged();
    }

    /**
     * Takes the caller's list as the backing list without copying it, then redraws.
     */
    public void resetItems(List<ProgramModel> items) {
        this.items = items;
        notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_today_program, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ProgramModel program = items.get(position);
        holder.nameView.setText(program.getName());
        // Shows the span as start~end, each end converted by DateUtil.getTimeByDateString.
        holder.timeView.setText(DateUtil.getTimeByDateString(program.getStartAt()) + "~"
                + DateUtil.getTimeByDateString(program.getEndAt()));
        holder.anchorView.setText("主播:" + program.getAnchor());
        // Cleared up front so that only the airing-now branch shows the live icon on a recycled
        // row.
        holder.liveIcon.setVisibility(View.GONE);
        // a recycled row may have had the status hidden by an upcoming program
        holder.currentStatus.setVisibility(View.VISIBLE);
        // Programs that have not yet ended split into airing now and upcoming; ended ones fall to
        // the replay branch. The click listener is cleared here because a recycled replay row
        // carries one that opens a column.
        if (DateUtil.isBefore(now, program.getEndAt())) {
            convertView.setOnClickListener(null);
            if (DateUtil.isCurrent(now, program.getStartAt(), program.getEndAt())) {
                holder.currentStatus.setText("直播中");
                holder.currentStatus.setTextColor(Color.parseColor("#257FF2"));
                holder.subscribedStatus.setVisibility(View.GONE);
                holder.liveIcon.setVisibility(View.VISIBLE);
                holder.subscribedStatus.setVisibility(View.GONE);
            } else {
                holder.currentStatus.setVisibility(View.GONE);
                holder.subscribedStatus.setVisibility(View.VISIBLE);
                if (program.isSubscribed()) {
                    holder.imageView.setBackgroundResource(R.drawable.n_subscribe);
                    holder.textView.setTextColor(Color.parseColor("#A9A9A9"));
                    holder.textView.setText("已预约");
                } else {
                    holder.imageView.setBackgroundResource(R.drawable.y_subscribe);
                    holder.textView.setTextColor(Color.parseColor("#257FF2"));
                    holder.textView.setText("预约");
                }
                // The flag is read when the button is tapped, not when the row is bound, so the
                // current value is sent even if another row of the same column has changed it
                // since.
                holder.subscribedStatus.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final boolean subscribed = program.isSubscribed();
                        ColumnModel.subscribe(program.getColumnId(), subscribed).done(new ICallback() {
                            public void call(Arguments arguments) {

                                // Only the icon and text color are set here; the label text
                                // follows on the redraw, which rebinds this row from the updated
                                // flag.
                                if (subscribed) {
                                    holder.imageView.setBackgroundResource(R.drawable.y_subscribe);
                                    holder.textView.setTextColor(Color.parseColor("#257FF2"));
                                    program.setSubscribed(false);
                                    DialogUtil.hintMessage("取消成功");
                                } else {
                                    holder.imageView.setBackgroundResource(R.drawable.n_subscribe);
                                    holder.textView.setTextColor(Color.parseColor("#A9A9A9"));
                                    program.setSubscribed(true);
                                    DialogUtil.hintMessage("预约成功");
                                }
                                // Copies the new flag to every program that shares this column id,
                                // so each of its rows shows the same state after
                                // notifyDataSetChanged.
                                for (ProgramModel p : items) {
                                    if (p.getColumnId() == program.getColumnId()) {
                                        p.setSubscribed(program.isSubscribed());
                                    }
                                }
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        } else {
            // For an ended program the status turns grey and reads as replay, subscribing is
            // hidden, and the whole row opens ColumnActivity with the column id as targetId.
            holder.liveIcon.setVisibility(View.GONE);
            holder.currentStatus.setText("回听");
            holder.currentStatus.setTextColor(Color.parseColor("#AAAAAA"));
            holder.subscribedStatus.setVisibility(View.GONE);
            convertView.setBackgroundResource(R.drawable.btn_click);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ColumnActivity.class);
                    intent.putExtra("targetId", program.getColumnId());
                    ViewUtil.startActivity(context, intent);
                }
            });
            holder.subscribedStatus.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Subviews are looked up once per inflated row and kept in the view tag.
     */
    class Holder {
        TextView nameView;
        TextView timeView;
        TextView anchorView;
        ImageView liveIcon;
        TextView currentStatus;
        LinearLayout subscribedStatus;
        ImageView imageView;
        TextView textView;

        public Holder(View view) {
            liveIcon = (ImageView) ViewUtil.findViewById(view, R.id.live_icon);
            currentStatus = (TextView) ViewUtil.findViewById(view, R.id.current_status);
            subscribedStatus = (LinearLayout) ViewUtil.findViewById(view, R.id.subscribed_status);
            imageView = (ImageView) ViewUtil.findViewById(view, R.id.subscribed_status_image);
            textView = (TextView) ViewUtil.findViewById(view, R.id.subscribed_status_text);
            nameView = (TextView) view.findViewById(R.id.today_program_name);
            timeView = (TextView) view.findViewById(R.id.today_program_time);
            anchorView = (TextView) view.findViewById(R.id.today_program_anchor);
        }
    }
}
