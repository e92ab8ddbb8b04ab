/*
 * Lists recently listened content and switches between a browse mode, where tapping a row opens
 * playback, and a delete mode, where tapping toggles a checkbox. A map from content id to checked
 * flag and a running count of checked rows are shared by the row listeners and by the activity's
 * delete, cancel and clear buttons. getView looks those buttons up in the hosting activity and
 * rebinds them on each call. Deleting or clearing sends the chosen ids to UserModel.unstar; on
 * success the rows and their flags are dropped, the count is reset and a change_info notification
 * is sent before the list redraws.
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
import com.seldeno.mallfm.activity.PlayOnDemandActivity;
import com.seldeno.mallfm.activity.RecentListenActivity;
import com.seldeno.mallfm.model.ContentModel;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RecentListenListAdapter extends BaseAdapter {
    /**
     * Host activity, used to inflate rows, to find the shared bottom buttons and to cast back to
     * RecentListenActivity.
     */
    private Activity context;
    private List<ContentModel> items;
    private boolean isDeleteStatus;
    /**
     * Checked flag per content id. The constructor seeds false for each item, getView reads it to
     * restore a recycled checkbox, and both delete paths read its keys to build the id list.
     */
    private Map<Long, Boolean> isChecked;
    /**
     * Number of rows currently checked. It drives the delete button label and is set back to zero
     * after every successful unstar.
     */
    private int count;

    /**
     * A null list is replaced by an empty one, so the seeding loop and later iteration over items
     * need no null checks.
     */
    public RecentListenListAdapter(List<ContentModel> items, RecentListenActivity activity) {
        if (items == null) {
            items = new ArrayList<ContentModel>();
        }
        this.items = items;
        this.context = activity;
        this.isChecked = new HashMap<Long, Boolean>();
        for (ContentModel content : items) {
            isChecked.put(content.getId(), false);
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

    /**
     * Removes every item whose id appears in ids, going through the iterator so the list can
     * shrink during the walk; ids that match no item are ignored.
     */
    public void deleteByIds(List<Long> ids) {
        Iterator<ContentModel> iterator = items.iterator();
        while (iterator.hasNext()) {
            ContentModel content = iterator.next();
            if (ids.contains(content.getId())) {
                iterator.remove();
            }
        }
    }

    /**
     * Drops the map entries for the given ids, so later deletes and clears no longer send them.
     */
    public void deleteCheckFlagByIds(List<Long> ids) {
        for (Long id : ids) {
            isChecked.remove(id);
        }
    }

    /**
     * Enables the delete button and shows the count in its label only while at least one row is
     * checked; with count 3 the label reads 删除(3). At zero it falls back to the plain label,
     * becomes unclickable and gets the other background.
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
        // The Holder caches the row's subviews in the view tag, so recycled rows skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recent_listen, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ContentModel content = items.get(position);
        // These buttons belong to the activity layout, not the row, so each bound row replaces
        // their listeners; the listeners only read shared adapter state, so whichever was bound
        // last behaves the same.
        final Button deleteBtn = (Button) ViewUtil.findViewById(context, R.id.delete_btn);
        Button cancelBtn = (Button) ViewUtil.findViewById(context, R.id.cancel_btn);
        Button clearBtn = (Button) ViewUtil.findViewById(context, R.id.clear_btn);
        if (isDeleteStatus) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Restores the stored flag because a recycled row's checkbox may still show another
            // item's state.
            holder.checkBox.setChecked(isChecked.get(content.getId()));
            changeDeleteCount(deleteBtn);

            // Tapping anywhere on the row flips the checkbox, mirrors the new state into the map
            // and moves count by one, then refreshes the delete button.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(false);

                        isChecked.put(content.getId(), false);
                        count--;
                    } else {
                        holder.checkBox.setChecked(true);
                        isChecked.put(content.getId(), true);
                        count++;
                    }
                    changeDeleteCount(deleteBtn);
                }
            });

            deleteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Builds an id list for local removal and a comma-joined string for the
                    // request; with ids 5 and 7 checked the loop yields 5,7, and the trailing
                    // comma is trimmed. Nothing is sent when no row is checked.
                    final List<Long> ids = new ArrayList<Long>();
                    String delIds = "";
                    for (Long ID : isChecked.keySet()) {
                        if (isChecked.get(ID) == true) {
                            ids.add(ID);
                            delIds = delIds + ID + ",";
                        }
                    }
                    if (delIds.length() > 0) {
                        delIds = delIds.substring(0, delIds.length() - 1);
                        UserModel.unstar(UserModel.StarType.LISTEN_CONTENT, delIds).done(new ICallback() {
                            public void call(Arguments arguments) {
                                JSONObject jsonObject = arguments.get(0);
                                if (jsonObject.optBoolean("success")) {
                                    deleteByIds(ids);
                                    deleteCheckFlagByIds(ids);
                                    count = 0;
                                    DialogUtil.hintMessage("删除成功");
                                    NotificationCenter.getDefaultCenter().send(
                                            "change_info", new NotificationCenter.Notification(null));
                                } else {
                                    DialogUtil.hintMessage(jsonObject.optString("message"));
                                }
                                // Runs after a failure as well, so the empty-state layout shows
                                // whenever no rows are left.
                                if (items.isEmpty()) {
                                    if (context instanceof RecentListenActivity) {
                                        RecentListenActivity activity = (RecentListenActivity) context;
                                        activity.showNoDataLayout();
                                    }
                                }
                                // Rebinds the remaining rows so the removed ones disappear.
                                notifyDataSetChanged();
                            }

                        });
                    }
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (context instanceof RecentListenActivity) {
                        RecentListenActivity activity = (RecentListenActivity) context;
                        // Passes true to the activity's deleteStatus and then redraws, so the rows
                        // rebind under whatever mode the activity leaves set.
                        activity.deleteStatus(true);
                    }
                    notifyDataSetChanged();
                }
            });

            clearBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Unlike delete, takes every id still in the map whatever its checked flag, so
                    // all remaining items are unstarred; with an empty map the request goes out
                    // with an empty string.
                    final List<Long> ids = new ArrayList<Long>();
                    String delIds = "";
                    for (Long ID : isChecked.keySet()) {
                        ids.add(ID);
                        delIds = delIds + ID + ",";
                    }
                    if (delIds.length() > 0) {
                        delIds = delIds.substring(0, delIds.length() - 1);
                    }
                    UserModel.unstar(UserModel.StarType.LISTEN_CONTENT, delIds).done(new ICallback() {
                        public void call(Arguments arguments) {
                            JSONObject jsonObject = arguments.get(0);
                            if (jsonObject.optBoolean("success")) {
                                deleteByIds(ids);
                                deleteCheckFlagByIds(ids);
                                count = 0;
                                DialogUtil.hintMessage("删除成功");
                                NotificationCenter.getDefaultCenter().send(
                                        "change_info", new NotificationCenter.Notification(null));
                            } else {
                                DialogUtil.hintMessage(jsonObject.optString("message"));
                            }
                            if (items.isEmpty()) {
                                if (context instanceof RecentListenActivity) {
                                    RecentListenActivity activity = (RecentListenActivity) context;
                                    activity.showNoDataLayout();
                                }
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        } else {
            // In browse mode the checkbox is hidden and the row opens PlayOnDemandActivity with
            // the content id as targetId.
            holder.checkBox.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PlayOnDemandActivity.class);
                    intent.putExtra("targetId", content.getId());
                    ViewUtil.startActivity(context, intent);
                }
            });
        }

        holder.nameView.setText(content.getName());
        holder.anchorView.setText("主播:" + content.getAnchor());
        // The description field fills the play-time view.
        holder.playTimeView.setText(content.getDescription());
        // Loads the cover image from its URL, passing the default column icon resource to the
        // image adapter.
        ImageViewAdapter.adapt(holder.imageView, content.getImageUrl(), R.drawable.column_detail_default_icon);
        return convertView;
    }

    class Holder {
        CheckBox checkBox;
        TextView nameView;
        TextView anchorView;
        TextView playTimeView;
        ImageView imageView;

        Holder(View view) {
            checkBox = (CheckBox) ViewUtil.findViewById(view, R.id.recent_checkbox_view);
            nameView = (TextView) ViewUtil.findViewById(view, R.id.column_name);
            anchorView = (TextView) ViewUtil.findViewById(view, R.id.column_anchor);
            playTimeView = (TextView) ViewUtil.findViewById(view, R.id.column_play_time);
            imageView = (ImageView) ViewUtil.findViewById(view, R.id.column_image);
        }
    }

}
