/*
 * Binds anchor models to rows of item_anchor_list, showing name, avatar, description and follower
 * count, plus a button that reflects whether the anchor is starred. Tapping the button sends a
 * star request through UserModel; on success it flips the model's starred flag, moves the follower
 * count by one and redraws. Tapping elsewhere on the row opens AnchorDetailActivity for that
 * anchor. addItems, resetItems and removeItems extend or replace the backing list.
 */
package com.seldeno.mallfm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.view.ImageViewAdapter;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.AnchorDetailActivity;
import com.seldeno.mallfm.model.AnchorModel;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ViewUtil;
import com.seldeno.mallfm.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AnchorListAdapter extends BaseAdapter {
    private List<AnchorModel> items;

    private Context context;

    public AnchorListAdapter(List<AnchorModel> items, Context context) {
        this.items = (items == null) ? new ArrayList<AnchorModel>() : items;
        this.context = context;
    }

    /**
     * Appends a page of anchors to the current list and redraws. A null page is ignored, and if
     * resetItems left the list null, a new list is created first.
     */
    public void addItems(List<AnchorModel> anchors) {
        if (anchors != null) {
            if (items == null) {
                items = new ArrayList<AnchorModel>();
            }
            items.addAll(anchors);
            notifyDataSetChanged();
        }
    }

    /**
     * Swaps in an empty list without calling notifyDataSetChanged, so the list view keeps showing
     * the old rows until something else triggers a redraw.
     */
    public void removeItems() {
        items = new ArrayList<AnchorModel>();
    }

    /**
     * Stores the given list as is, including null; getCount then reports 0.
     */
    public void resetItems(List<AnchorModel> anchors) {
        items = anchors;
        notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_anchor_list, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final AnchorModel anchor = items.get(position);
        holder.starNameView.setText(anchor.getName());
        ImageViewAdapter.adapt(holder.starImageView, anchor.getImageUrl(),
                R.drawable.anchor_list_default_icon);
        holder.starContentView.setText(anchor.getDescription());
        int fansNum = anchor.getFansNum();
        holder.fansView.setText("粉丝" + fansNum);
        // The button background is chosen on every bind because a recycled row may still show the
        // other state.
        if (anchor.isStarred()) {
            holder.addBtn.setBackgroundResource(R.drawable.anchor_attended_icon);
        } else {
            holder.addBtn
                    .setBackgroundResource(R.drawable.anchor_add_attended_icon);
        }
        holder.addBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The anchor's current starred state is sent along with its id, so the same button
                // handles both starring and unstarring.
                UserModel.star(UserModel.StarType.STAR_ANCHOR, anchor.getId(),
                        anchor.isStarred()).done(new ICallback() {

                    @Override
                    public void call(Arguments arguments) {
                        JSONObject jsonObject = arguments.get(0);
                        // The count is read from the model rather than from the label, so each tap
                        // builds on the last confirmed value. Example: with 10 followers and not
                        // starred, a successful reply flips the anchor to starred and stores 11,
                        // shown as "粉丝11"; a second successful tap flips it back and stores 10.
                        int fansNum = anchor.getFansNum();
                        if (jsonObject.optBoolean("success")) {
                            anchor.setStarred(anchor.isStarred() ? false : true);
                            if (anchor.isStarred()) {
                                fansNum++;
                                DialogUtil.hintMessage("收藏成功");
                            } else {
                                fansNum--;
                                DialogUtil.hintMessage("取消收藏成功");
                            }
                            anchor.setFansNum(fansNum);
                            holder.fansView.setText("粉丝" + fansNum);
                            notifyDataSetChanged();
                        } else {
                            DialogUtil.hintMessage(jsonObject
                                    .optString("message"));
                        }
                    }
                });
            }
        });
        // The whole row is clickable and uses the btn_click background; taps on the star button
        // are handled by that button's own listener.
        convertView.setBackgroundResource(R.drawable.btn_click);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AnchorDetailActivity.class);
                intent.putExtra("targetId", anchor.getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class Holder {
        TextView starNameView;
        TextView starContentView;
        CircleImageView starImageView;
        ImageButton addBtn;
        TextView fansView;

        Holder(View view) {
            starNameView = ViewUtil.findViewById(view, R.id.star_name);
            starContentView = ViewUtil.findViewById(view, R.id.star_content);
            starImageView = ViewUtil.findViewById(view, R.id.star_image);
            addBtn = ViewUtil.findViewById(view, R.id.anchor_add_attended_btn);
            fansView = ViewUtil.findViewById(view, R.id.fans_number);
        }
    }
}
