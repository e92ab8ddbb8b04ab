/*
 * Shows a program schedule judged against a fixed now string and gives each row one of three
 * states. A program for which DateUtil.isBefore(now, endAt) fails is shown for replay and opens
 * its column in ColumnActivity; one that DateUtil.isCurrent matches shows the live icon; any other
 * shows a subscribe toggle. Tapping the toggle calls ColumnModel.subscribe, and once that
 * completes the subscribed flag of every program in the same column is flipped and the list
 * redrawn.
 */
package com.seldeno.mallfm.adapter;

import android.content.Context;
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
import com.seldeno.mallfm.control.PlayControl;
import com.seldeno.mallfm.model.ColumnModel;
import com.seldeno.mallfm.model.ProgramModel;
import com.seldeno.mallfm.util.DateUtil;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class DialogProgramAdapter extends BaseAdapter {
    private List<ProgramModel> items;
    /**
     * Reference time string compared with each program's start and end through DateUtil; the
     * adapter sets it once and never updates it.
     */
    private String now;
    private PlayControl.Type type;
    /**
     * Compared with each ended program's content id to decide whether that row still shows the
     * live icon.
     */
    private Long target;
    private Context context;

    public DialogProgramAdapter(List<ProgramModel> items, Context context, String now,
                                PlayControl.Type type, Long target) {
        this.items = items;
        this.context = context;
        this.now = now;
        this.type = type;
        this.target = target;
    }

    /**
     * Prepends: a new list holds the given programs first, then the existing ones, so [C, D] plus
     * [A, B] becomes [A, B, C, D]. Neither list may be null, as addAll would throw.
     */
    public void add(List<ProgramModel> items) {
        List<ProgramModel> itemsAll = new ArrayList<>();
        itemsAll.addAll(items);
        itemsAll.addAll(this.items);
        this.items = itemsAll;
        this.notifyDataSetChanged();

    }

    /**
     * Takes the given list as is; null shows an empty list because getCount returns 0.
     */
    public void resetItems(List<ProgramModel> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView reads rows from items directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // view starts as null, so the first branch always runs and each call inflates a new row
        // with a new Holder; convertView is not used.
        View view = null;
        final Holder holder;
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.item_dialog_program, parent, false);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final ProgramModel program = items.get(position);
        holder.nameView.setText(program.getName());
        holder.timeView.setText(DateUtil.getTimeByDateString(program.getStartAt()) + "~" + DateUtil.getTimeByDateString(program.getEndAt()));
        // Defaults for every row: no live icon and a grey replay label; the branches below change
        // them per state.
        holder.liveIcon.setVisibility(View.GONE);
        holder.currentStatus.setText("回听");
        holder.currentStatus.setTextColor(Color.parseColor("#AAAAAA"));

        holder.subscribedStatus.setVisibility(View.VISIBLE);
        if (!DateUtil.isBefore(now, program.getEndAt())) {
            holder.subscribedStatus.setVisibility(View.GONE);
            // An ended program matching target keeps the live icon even though it is no longer
            // current.
            if (target == program.getContentId()) {
                holder.liveIcon.setVisibility(View.VISIBLE);
            }
            // Only ended rows get the click background and open their column.
            view.setBackgroundResource(R.drawable.btn_click);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ColumnActivity.class);
                    intent.putExtra("targetId", program.getColumnId());
                    ViewUtil.startActivity(context, intent);
                }
            });
        } else {
            // Running now: everything but the live icon is hidden, so no subscribe action is
            // visible on this row.
            if (DateUtil.isCurrent(now, program.getStartAt(), program.getEndAt())) {
                holder.liveIcon.setVisibility(View.VISIBLE);
                holder.currentStatus.setVisibility(View.GONE);
                holder.currentStatus.setTextColor(Color.parseColor("#257FF2"));
                holder.textView.setVisibility(View.GONE);
                holder.subscribedStatus.setVisibility(View.GONE);
            } else {
                // Later program: the toggle shows the subscribed image, grey text and a fixed
                // label when subscribed, otherwise the other image with blue text.
                holder.currentStatus.setVisibility(View.GONE);
                if (program.isSubscribed()) {
                    holder.imageView.setBackgroundResource(R.drawable.n_subscribe);
                    holder.textView.setTextColor(Color.parseColor("#A9A9A9"));
                    holder.textView.setText("已预约");
                } else {
                    holder.imageView.setBackgroundResource(R.drawable.y_subscribe);
                    holder.textView.setTextColor(Color.parseColor("#257FF2"));
                }
            }
            // The listener is also attached for the current program, whose toggle is hidden.
            holder.subscribedStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read before the request so the callback knows which way the
                    // toggle went; subscribe receives the current flag, not the wanted one.
                    final boolean subscribed = program.isSubscribed();
                    ColumnModel.subscribe(program.getColumnId(), subscribed).done(new ICallback() {
                        @Override
                        public void call(Arguments arguments) {
                            // Runs only when the request completes; the image, text colour and
                            // flag are flipped and a short message is shown.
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

                            // Subscription is per column, so every program with the same column id
                            // takes the new flag, and the redraw then updates those rows too.
                            for (ProgramModel p : items) {
                                if (p.getColumnId() == program.getColumnId())
                                    p.setSubscribed(program.isSubscribed());
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }
        return view;
    }

    class Holder {
        ImageView liveIcon;
        TextView currentStatus;
        LinearLayout subscribedStatus;
        ImageView imageView;
        TextView textView;
        TextView nameView;
        TextView timeView;

        public Holder(View view) {
            liveIcon = ViewUtil.findViewById(view, R.id.live_icon);
            currentStatus = ViewUtil.findViewById(view, R.id.current_status);
            subscribedStatus = ViewUtil.findViewById(view, R.id.subscribed_status);
            imageView = ViewUtil.findViewById(view, R.id.subscribed_status_image);
            textView = ViewUtil.findViewById(view, R.id.subscribed_status_text);
            nameView = (TextView) view.findViewById(R.id.today_program_name);
            timeView = (TextView) view.findViewById(R.id.today_program_time);
        }
    }
}
