/*
 * Lists the user's collected anchors and offers a delete mode in which rows show checkboxes for
 * removing anchors from the collection. Check state lives in a map keyed by anchor id, and count
 * tracks how many rows are checked; both drive the delete button's label. The delete, cancel and
 * clear buttons belong to the host activity's layout and are wired from getView. Delete and clear
 * send ids to UserModel.unstar; on success the anchors leave both the list and the map and a
 * "change_info" notification is broadcast, and the activity shows its empty layout once nothing
 * remains. Outside delete mode, tapping a row opens the anchor's detail screen.
 */
package com.seldeno.mallfm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.util.NotificationCenter;
import com.seldeno.android.view.ImageViewAdapter;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.AnchorDetailActivity;
import com.seldeno.mallfm.activity.CollectAnchorActivity;
import com.seldeno.mallfm.model.AnchorModel;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ViewUtil;
import com.seldeno.mallfm.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CollectAnchorAdapter extends BaseAdapter {
    private List<AnchorModel> items;

    private Activity context;
    /**
     * Selects delete mode, and getView reads it on each bind.
     */
    private boolean isDeleteStatus;
    // 记录每个item的check状态
    private Map<Long, Boolean> isChecked;
    /**
     * Number of rows toggled on. It drives the delete button's label and clickability and is reset
     * to 0 after each successful delete or clear.
     */
    private int count;

    public CollectAnchorAdapter(List<AnchorModel> items, Activity context) {
        this.items = (items == null) ? new ArrayList<AnchorModel>() : items;
        this.context = context;
        // Every anchor id starts unchecked. getView relies on each shown anchor having an entry
        // here, since unboxing a missing entry would throw.
        isChecked = new HashMap<Long, Boolean>();
        for (AnchorModel anchor : this.items) {
            isChecked.put(anchor.getId(), false);
        }
    }

    /**
     * Replaces the list, turning null into an empty list, and resets count to 0 so the delete
     * label matches the new list, in which every row is unchecked.
     */
    public void resetItems(List<AnchorModel> anchors) {
        items = (anchors == null) ? new ArrayList<AnchorModel>() : anchors;
        // The flags follow the new list, each anchor unchecked, as in the constructor.
        isChecked.clear();
        for (AnchorModel anchor : items) {
            isChecked.put(anchor.getId(), false);
        }
        count = 0;
        notifyDataSetChanged();
    }

    public boolean isDeleteStatus() {
        return isDeleteStatus;
    }

    /**
     * Only the flag changes here, so the rows switch modes on the next redraw.
     */
    public void setDeleteStatus(boolean isDeleteStatus) {
        this.isDeleteStatus = isDeleteStatus;
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    /**
     * Removes every anchor whose id is in ids. It goes through the iterator so that removing
     * during traversal does not throw ConcurrentModificationException. The check flags are left
     * alone.
     */
    public void deleteByIds(final List<Long> ids) {
        Iterator<AnchorModel> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            AnchorModel anchor = iterator.next();
            if (ids.contains(anchor.getId())) {
                iterator.remove();
            }
        }
    }

    /**
     * Drops the flags of deleted anchors so that later delete and clear requests no longer include
     * them.
     */
    public void deleteCheckFlagByIds(final List<Long> ids) {
        for (Long id : ids) {
            // 删除一个check状态
            this.isChecked.remove(id);
        }
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    /**
     * Example: with count 2 the button reads "删除(2)", is clickable and uses btn_bg. At 0 or below
     * it reads "删除", is not clickable and uses button_bg.
     */
    private void changeDeleteCount(Button deleteBtn) {
        if (count > 0) {
            deleteBtn.setClickable(true);
            deleteBtn.setText("删除" + "(" + count + ")");
            deleteBtn.setBackgroundResource(R.drawable.btn_bg);
        } else {
            deleteBtn.setText("删除");
            deleteBtn.setClickable(false);
            deleteBtn.setBackgroundResource(R.drawable.button_bg);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_collect_anchor, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // 当前需要显示数据
        final AnchorModel anchorModel = items.get(position);
        // These buttons are found in the activity's layout, not in the row. Their listeners are
        // set again on each bind in delete mode, and each listener reads only adapter state, so
        // the same behaviour results whichever bind set it last.
        final Button deleteBtn = (Button) ViewUtil.findViewById(context,
                R.id.delete_btn);
        final Button cancelBtn = (Button) ViewUtil.findViewById(context,
                R.id.cancel_btn);
        final Button clearBtn = (Button) ViewUtil.findViewById(context,
                R.id.clear_btn);
        if (isDeleteStatus) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The checkbox is restored from the map, not from the recycled view, so a reused row
            // shows the state of the anchor now bound to it.
            holder.checkBox.setChecked(isChecked.get(anchorModel.getId()));
            changeDeleteCount(deleteBtn);
            // Tapping the row toggles the checkbox, records the new state under the anchor id and
            // moves count by one, which keeps the button label in step.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(false);
                        isChecked.put(anchorModel.getId(), false);
                        count--;
                    } else {
                        holder.checkBox.setChecked(true);
                        isChecked.put(anchorModel.getId(), true);
                        count++;
                    }
                    changeDeleteCount(deleteBtn);
                }
            });
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String delIds = "";
                    final List<Long> ids = new ArrayList<Long>();
                    // Collects the checked ids both as a list for local removal and as a
                    // comma-joined string for the request. Example: with ids 3 and 7 checked the
                    // string is "3,7," and becomes "3,7" once the trailing comma is cut. The order
                    // follows HashMap iteration and is not fixed.
                    for (Long id : isChecked.keySet()) {
                        // 拼接删除需要数据
                        if (isChecked.get(id)) {
                            ids.add(id);
                            delIds += id + ",";
                        }
                    }
                    // When nothing is checked, no request is sent.
                    if (delIds.length() > 0) {
                        delIds = delIds.substring(0, delIds.length() - 1);
                        UserModel
                                .unstar(UserModel.StarType.STAR_ANCHOR, delIds)
                                .done(new ICallback() {
                                    @Override
                                    public void call(Arguments arguments) {
                                        JSONObject jsonObject = arguments
                                                .get(0);
                                        if (jsonObject.optBoolean("success")) {
                                            // The list and the flags are trimmed only after the
                                            // server confirms, so a failed request leaves every
                                            // row and check state as it was.
                                            deleteByIds(ids);
                                            deleteCheckFlagByIds(ids);
                                            count = 0;
                                            DialogUtil.hintMessage("删除成功");
                                            NotificationCenter
                                                    .getDefaultCenter()
                                                    .send("change_info",
                                                            new NotificationCenter.Notification(
                                                                    null));
                                        } else {
                                            DialogUtil.hintMessage(jsonObject
                                                    .optString("message"));
                                        }
                                        // Runs after both success and failure. The empty-state
                                        // layout is shown when no items remain, then the list
                                        // redraws.
                                        if (items.isEmpty()
                                                && context instanceof CollectAnchorActivity) {
                                            CollectAnchorActivity activity = (CollectAnchorActivity) context;
                                            activity.showNoDataLayout();
                                        }
                                        notifyDataSetChanged();
                                    }
                                });
                    }
                }
            });
            // Cancel hands control to the activity's deleteStatus and then redraws the rows.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof CollectAnchorActivity) {
                        CollectAnchorActivity activity = (CollectAnchorActivity) context;
                        activity.deleteStatus(true);
                    }
                    notifyDataSetChanged();
                }
            });
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clear gathers every id still in the map, checked or not, so the request
                    // covers the whole collection. Unlike delete, it sends the request without
                    // first checking that any id was collected.
                    String delIds = "";
                    final List<Long> ids = new ArrayList<Long>();
                    for (Long id : isChecked.keySet()) {
                        // 拼接删除需要数据
                        ids.add(id);
                        delIds += id + ",";
                    }
                    if (delIds.length() > 0) {
                        delIds = delIds.substring(0, delIds.length() - 1);
                    }
                    UserModel.unstar(UserModel.StarType.STAR_ANCHOR, delIds)
                            .done(new ICallback() {
                                @Override
                                public void call(Arguments arguments) {
                                    JSONObject jsonObject = arguments
                                            .get(0);
                                    if (jsonObject.optBoolean("success")) {
                                        deleteByIds(ids);
                                        deleteCheckFlagByIds(ids);
                                        count = 0;
                                        DialogUtil.hintMessage("删除成功");
                                        NotificationCenter
                                                .getDefaultCenter()
                                                .send("change_info",
                                                        new NotificationCenter.Notification(
                                                                null));
                                    } else {
                                        DialogUtil.hintMessage(jsonObject
                                                .optString("message"));
                                    }
                                    if (items.isEmpty()
                                            && context instanceof CollectAnchorActivity) {
                                        CollectAnchorActivity activity = (CollectAnchorActivity) context;
                                        activity.showNoDataLayout();
                                    }
                                    notifyDataSetChanged();
                                }
                            });
                }
            });
        } else {
            // Outside delete mode the checkbox is hidden, and a tap opens AnchorDetailActivity
            // with the anchor id under "targetId".
            holder.checkBox.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            AnchorDetailActivity.class);
                    intent.putExtra("targetId", anchorModel.getId());
                    ViewUtil.startActivity(context, intent);
                }
            });
        }
        // These fields are bound in both modes, after the mode-specific setup.
        holder.starNameView.setText(anchorModel.getName());
        ImageViewAdapter.adapt(holder.starImageView,
                anchorModel.getImageUrl(), R.drawable.anchor_list_default_icon);
        holder.starContentView.setText("栏目:" + anchorModel.getDescription());
        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip repeated lookups; it is stored as the row
     * view's tag.
     */
    class Holder {

        CheckBox checkBox;
        TextView starNameView;
        TextView starContentView;
        CircleImageView starImageView;

        Holder(View view) {
            checkBox = ViewUtil.findViewById(view, R.id.anchor_checkbox_view);
            starNameView = ViewUtil.findViewById(view, R.id.anchor_name);
            starContentView = ViewUtil.findViewById(view, R.id.anchor_content);
            starImageView = ViewUtil.findViewById(view, R.id.anchor_image);
        }
    }

}
