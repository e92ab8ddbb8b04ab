/*
 * Backs a list of starred columns that runs in one of two modes: browse, where tapping a row opens
 * that column's page, and delete, where each row shows a checkbox. In delete mode, getView also
 * wires the host screen's delete, cancel and clear buttons, which it finds by id on the activity
 * rather than in the row. Checked state is kept in a map keyed by column id, and a running count
 * of toggled rows sets the delete button label. Delete and clear join the chosen ids into a
 * comma-separated string for UserModel.unstar. On success, the callback drops those ids from both
 * the list and the map, resets the count, posts "change_info", and redraws the list.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.util.NotificationCenter;
import com.seldeno.android.view.ImageViewAdapter;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.CollectColumnActivity;
import com.seldeno.mallfm.activity.ColumnActivity;
import com.seldeno.mallfm.model.ColumnModel;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CollectColumnAdapter extends BaseAdapter {
    /**
     * A non-null list passed to the constructor is kept by reference, so rows that deleteByIds
     * removes also disappear from the caller's list.
     */
    private List<ColumnModel>     items;
    /**
     * Used to inflate rows, to find the host's bottom buttons and to start the column page. It is
     * checked with instanceof before any CollectColumnActivity method is called on it.
     */
    private Activity              context;
    /**
     * Checked flag per column id. getView unboxes the value straight into setChecked, so every
     * column it draws needs an entry here.
     */
    private Map<Long, Boolean>    isChecked;
    /**
     * Selects which branch getView takes. A change only shows after the list is redrawn.
     */
    private boolean               isDeleteStatus;
    /**
     * Number of rows toggled on since the last reset. It sets the delete button label and goes
     * back to 0 after every successful unstar.
     */
    private int                   count;

    /**
     * A null list becomes an empty one. Each initial column gets a false flag, so the map covers
     * every row getView can draw.
     */
    public CollectColumnAdapter(List<ColumnModel> items, CollectColumnActivity context) {
        if (items == null) {
            items = new ArrayList<ColumnModel>();
        }
        this.items = items;
        this.context = context;

        isChecked = new HashMap<Long, Boolean>();
        for (ColumnModel column : items) {
            isChecked.put(column.getId(), false);
        }
    }

    public boolean isDeleteStatus() {
        return isDeleteStatus;
    }

    public void setDeleteStatus(boolean isDeleteStatus) {
        this.isDeleteStatus = isDeleteStatus;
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

    /**
     * Removes rows through the iterator, which avoids the ConcurrentModificationException a
     * for-each removal would throw. Each row is checked with a linear contains on ids.
     */
    public void deleteByIds(List<Long> ids) {
        Iterator<ColumnModel> iterator = items.iterator();
        while (iterator.hasNext()) {
            ColumnModel column = iterator.next();
            if (ids.contains(column.getId())) {
                iterator.remove();
            }
        }
    }

    /**
     * Drops the flags of removed columns so later delete or clear passes do not send them again.
     * Ids with no entry are skipped without error.
     */
    public void deleteCheckFlagByIds(List<Long> ids) {
        for (Long id : ids) {
            isChecked.remove(id);
        }

    }

    /**
     * With count 3, the label reads "删除(3)" and the button is clickable with btn_bg. With 0 or
     * less, it shows the plain label, is not clickable and uses button_bg.
     */
    private void changeDeleteCount(Button deleteBtn) {
        if (count > 0) {
            deleteBtn.setClickable(true);
            deleteBtn.setText("删除(" + count + ")");
            deleteBtn.setBackgroundResource(R.drawable.btn_bg);
        } else {
            deleteBtn.setText("删除");
            deleteBtn.setClickable(false);
            deleteBtn.setBackgroundResource(R.drawable.button_bg);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            // Passing the parent with false gives the row the list's layout params without
            // attaching it, because the ListView attaches it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_column, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final ColumnModel columnModel = items.get(position);
        // These buttons belong to the activity, so each getView call replaces their listeners. The
        // closures read only adapter state, so it does not matter which row set them last.
        final Button deleteBtn = ViewUtil.findViewById(context, R.id.delete_btn);
        final Button cancelBtn = ViewUtil.findViewById(context, R.id.cancel_btn);
        final Button clearBtn = ViewUtil.findViewById(context, R.id.clear_btn);
        if (isDeleteStatus) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // A recycled view keeps the previous row's checkbox state, so it is restored from the
            // map on every draw.
            holder.checkBox.setChecked(isChecked.get(columnModel.getId()));
            changeDeleteCount(deleteBtn);
            // A tap flips the checkbox, the map entry and the count together. For example, turning
            // two rows on and one off leaves count at 1 and the label at "删除(1)".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(false);
                        isChecked.put(columnModel.getId(), false);
                        count--;
                    } else {
                        holder.checkBox.setChecked(true);
                        isChecked.put(columnModel.getId(), true);
                        count++;
                    }
                    changeDeleteCount(deleteBtn);

                }
            });
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collects only ids flagged true. They come out in HashMap key order, which is
                    // not necessarily the order shown in the list.
                    final List<Long> ids = new ArrayList<Long>();
                    String delIds = "";
                    for (Long id : isChecked.keySet()) {
                        if (isChecked.get(id)) {
                            ids.add(id);
                            delIds += id + ",";
                        }
                    }
                    // Trims the trailing comma, so "4,9," becomes "4,9". If nothing is checked,
                    // the method returns without sending a request.
                    if (delIds.length() > 0) {
                        delIds = delIds.substring(0, delIds.length() - 1);
                    } else {
                        return;
                    }
                    UserModel.unstar(UserModel.StarType.STAR_COLUMN, delIds).done(new ICallback() {
                        @Override
                        public void call(Arguments arguments) {
                            // The first callback argument is read as the JSON reply. optBoolean
                            // yields false when "success" is absent, so such a reply takes the
                            // failure branch.
                            JSONObject jsonObject = arguments.get(0);
                            boolean success = jsonObject.optBoolean("success");
                            if (success) {
                                // The list and flags are pruned only on success. On failure, the
                                // server's message is shown and the checks stay in place.
                                deleteByIds(ids);
                                deleteCheckFlagByIds(ids);
                                count = 0;
                                DialogUtil.hintMessage("删除成功");
                                NotificationCenter.getDefaultCenter().send("change_info",
                                        new NotificationCenter.Notification(null));
                            } else {
                                String message = jsonObject.optString("message");
                                DialogUtil.hintMessage(message);
                            }
                            // Runs after either branch, so the empty-data layout appears once the
                            // last column is gone.
                            if (items.isEmpty() && context instanceof CollectColumnActivity) {
                                CollectColumnActivity activity = (CollectColumnActivity) context;
                                activity.showNoDataLayout();
                            }
                            // The list redraws with the remaining rows.
                            CollectColumnAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
            });

            // Hands the mode change to the activity through deleteStatus(true), then redraws the
            // rows.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (context instanceof CollectColumnActivity) {
                        CollectColumnActivity activity = (CollectColumnActivity) context;
                        activity.deleteStatus(true);
                    }
                    CollectColumnAdapter.this.notifyDataSetChanged();
                }
            });
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike delete, this takes every key in the map, whatever its flag.
                    final List<Long> ids = new ArrayList<Long>();
                    String delIds = "";
                    for (Long id : isChecked.keySet()) {
                        ids.add(id);
                        delIds += id + ",";

                    }
                    if (delIds.length() > 0) {
                        delIds = delIds.substring(0, delIds.length() - 1);
                    }

                    UserModel.unstar(UserModel.StarType.STAR_COLUMN, delIds).done(new ICallback() {
                        @Override
                        public void call(Arguments arguments) {
                            JSONObject jsonObject = arguments.get(0);
                            boolean success = jsonObject.optBoolean("success");
                            if (success) {
                                // The reply is handled the same way as in delete: prune and reset
                                // on success, show the message otherwise, then check for an empty
                                // list.
                                deleteByIds(ids);
                                deleteCheckFlagByIds(ids);
                                count = 0;
                                DialogUtil.hintMessage("删除成功");
                                NotificationCenter.getDefaultCenter().send("change_info",
                                        new NotificationCenter.Notification(null));
                            } else {
                                String message = jsonObject.optString("message");
                                DialogUtil.hintMessage(message);
                            }
                            if (items.isEmpty() && context instanceof CollectColumnActivity) {
                                CollectColumnActivity activity = (CollectColumnActivity) context;
                                activity.showNoDataLayout();
                            }
                            CollectColumnAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
            });
        } else {
            // Browse mode hides the checkbox. A row tap opens ColumnActivity with the column id as
            // "targetId".
            holder.checkBox.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ColumnActivity.class);
                    intent.putExtra("targetId", columnModel.getId());
                    ViewUtil.startActivity(context, intent);

                }
            });
        }

        // These fields are filled in both modes. The anchor name is shown after the "主播：" label.
        holder.nameView.setText(columnModel.getName());
        holder.anchorView.setText("主播：" + columnModel.getAnchor());
        holder.contentView.setText(columnModel.getDescription());

        // Loads the cover from its URL into the row's image, with comment_activity_default_icon as
        // the default drawable.
        ImageViewAdapter.adapt(holder.imageView, columnModel.getImageUrl(), R.drawable.comment_activity_default_icon);

        return convertView;
    }

    /**
     * Looks up the five child views once per inflated row, so a recycled row skips findViewById.
     */
    class Holder {
        CheckBox checkBox;
        TextView nameView;
        TextView anchorView;
        TextView contentView;
        ImageView imageView;

        Holder(View view) {
            checkBox = ViewUtil.findViewById(view, R.id.column_checkbox_view);
            nameView = ViewUtil.findViewById(view, R.id.column_name);
            anchorView = ViewUtil.findViewById(view, R.id.column_anchor);
            contentView = ViewUtil.findViewById(view, R.id.column_content);
            imageView = ViewUtil.findViewById(view, R.id.column_image);
        }
    }
}
