/*
 * Lists conversation groups, one row per sender, with a multi-select delete mode on top. A map
 * from sender id to a checked flag, filled with false for every item at construction, and a
 * running count of checked rows are shared by row taps, the delete and clear buttons, and their
 * server callbacks. When the delete flag is set, getView shows checkboxes, wires row taps to
 * update the map and count, and rebinds the activity's delete, cancel and clear buttons. Otherwise
 * a row tap opens the detail screen for that sender. After a successful request the removed ids
 * leave both the item list and the map, the count returns to 0, and the activity's empty layout is
 * shown once no rows remain.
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
import com.seldeno.android.view.ImageViewAdapter;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.MyMessageActivity;
import com.seldeno.mallfm.activity.MyMessageDetailActivity;
import com.seldeno.mallfm.model.MessageGroupModel;
import com.seldeno.mallfm.model.MessageModel;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ImageUtil;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyMessageListAdapter extends BaseAdapter {

    private List<MessageGroupModel> items;

    private Activity context;
    /* 是否出现删除选框 */
    private boolean isDeleteStatus;
    /**
     * Keyed by fromUserId. getView unboxes the stored flag directly, so every displayed id needs
     * an entry; the constructor provides entries for the initial items.
     */
    private Map<Long, Boolean> isChecked;
    /**
     * Number of currently checked rows. It drives the delete button and is reset to 0 whenever a
     * delete or clear request succeeds.
     */
    private int count;

    public MyMessageListAdapter(List<MessageGroupModel> items, Activity context) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items = items;
        this.context = context;
        this.isChecked = new HashMap<Long, Boolean>();
        for (MessageGroupModel messageGroupModel : items) {
            isChecked.put(messageGroupModel.getFromUserId(), false);
        }

    }

    public boolean isDeleteStatus() {
        return isDeleteStatus;
    }

    /**
     * Only stores the flag. Rows change the next time getView runs, for example after
     * notifyDataSetChanged.
     */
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
     * 根据id删除list里面相关数据
     */
    public void deleteByIds(List<Long> ids) {
        // Removes every group whose sender id is in ids. The iterator is used so entries can be
        // removed during the loop. The list is not redrawn here; the callers call
        // notifyDataSetChanged afterwards.
        Iterator<MessageGroupModel> iterator = items.iterator();
        while (iterator.hasNext()) {
            MessageGroupModel messageGroupModel = iterator.next();
            if (ids.contains(messageGroupModel.getFromUserId())) {
                iterator.remove();
            }
        }
    }

    /**
     * 根据id删除选中对应信息
     */
    public void deleteCheckFlagByIds(List<Long> ids) {
        // Drops the ids from the map so that a later delete or clear does not send them again.
        for (Long id : ids) {
            isChecked.remove(id);
        }

    }

    /**
     * Example: with count 3 the button reads "删除(3)", is clickable and uses btn_bg. At 0 or below
     * it shows plain "删除", is unclickable and uses button_bg.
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
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        MessageGroupModel messageGroupModel = items.get(position);
        final UserModel user = messageGroupModel.getFromUser();
        // These buttons are looked up in the activity's layout, not in the row. Every row binding
        // therefore sets listeners on the same three buttons, and the listeners from the last
        // bound row are the ones that remain.
        final Button deleteBtn = ViewUtil.findViewById(context, R.id.delete_btn);
        final Button cancelBtn = ViewUtil.findViewById(context, R.id.cancel_btn);
        final Button clearBtn = ViewUtil.findViewById(context, R.id.clear_btn);
        if (isDeleteStatus) {
            holder.checkBox.setVisibility(View.VISIBLE);
            final Long fromUserId = messageGroupModel.getFromUserId();
            // Restores the checkbox from the map, because a recycled view still shows the previous
            // row's state.
            holder.checkBox.setChecked(isChecked.get(fromUserId));
            changeDeleteCount(deleteBtn);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox's own state decides the toggle, and the result is copied into
                    // the map and count so the three stay in step. For example, tapping two
                    // unchecked rows gives count 2 and the button shows "删除(2)".
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(false);
                        isChecked.put(fromUserId, false);
                        count--;
                    } else {
                        holder.checkBox.setChecked(true);
                        isChecked.put(fromUserId, true);
                        count++;
                    }
                    changeDeleteCount(deleteBtn);
                }
            });

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked ids are collected twice: as a list for local removal and as a
                    // comma-joined string for the request. For example, ids 5 and 9 give "5,9"
                    // once the trailing comma is cut; the map's iteration order sets the order.
                    final List<Long> ids = new ArrayList<Long>();
                    String delIds = "";
                    for (Long id : isChecked.keySet()) {
                        if (isChecked.get(id)) {
                            ids.add(id);
                            delIds += id + ",";
                        }
                    }
                    // No request is sent when no row is checked.
                    if (delIds.length() > 0) {
                        delIds = delIds.substring(0, delIds.length() - 1);
                        UserModel.deleteMessage(delIds).done(new ICallback() {
                            @Override
                            public void call(Arguments arguments) {
                                // The first callback argument is read as the JSON response. Only
                                // its success flag decides whether local state changes; otherwise
                                // its message text is shown.
                                JSONObject jsonObject = arguments.get(0);
                                boolean success = jsonObject.optBoolean("success");
                                if (success) {
                                    deleteByIds(ids);
                                    deleteCheckFlagByIds(ids);
                                    count = 0;
                                    DialogUtil.hintMessage("删除成功");
                                } else {
                                    DialogUtil.hintMessage(jsonObject.optString("message"));
                                }
                                // Runs on both outcomes, so the activity switches to its empty
                                // view whenever no groups are left.
                                if (items.isEmpty() && context instanceof MyMessageActivity) {
                                    MyMessageActivity activity = (MyMessageActivity) context;
                                    activity.showNoDataLayout();
                                }
                                // On failure count and the map keep the checked rows.
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof MyMessageActivity) {
                        MyMessageActivity activity = (MyMessageActivity) context;
                        activity.deleteStatus(true);
                    }
                    notifyDataSetChanged();
                }
            });
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clear takes every id in the map whatever its checked flag, so all groups
                    // recorded in the map go out in one request.
                    final List<Long> ids = new ArrayList<Long>();
                    String delIds = "";
                    for (Long id : isChecked.keySet()) {
                        ids.add(id);
                        delIds += id + ",";
                    }
                    // Unlike delete, the request is sent even when the map is empty, in which case
                    // the id string stays empty.
                    if (delIds.length() > 0) {
                        delIds = delIds.substring(0, delIds.length() - 1);
                    }
                    UserModel.deleteMessage(delIds).done(new ICallback() {
                        @Override
                        public void call(Arguments arguments) {
                            JSONObject jsonObject = arguments.get(0);
                            boolean success = jsonObject.optBoolean("success");
                            if (success) {
                                deleteByIds(ids);
                                deleteCheckFlagByIds(ids);
                                count = 0;
                                DialogUtil.hintMessage("删除成功");
                            } else {
                                DialogUtil.hintMessage(jsonObject.optString("message"));
                            }
                            if (items.isEmpty() && context instanceof MyMessageActivity) {
                                MyMessageActivity activity = (MyMessageActivity) context;
                                activity.showNoDataLayout();
                            }
                            notifyDataSetChanged();
                        }
                    });

                }
            });
        } else {
            // Outside delete mode the checkbox is hidden. A tap starts MyMessageDetailActivity
            // with the sender's user id as the "targetId" extra.
            holder.checkBox.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyMessageDetailActivity.class);
                    intent.putExtra("targetId", user.getId());
                    context.startActivity(intent);
                }
            });
        }
        holder.nameView.setText(user.getNickname());
        MessageModel message = messageGroupModel.getMessage();
        holder.contentView.setText(message.getContent());
        holder.timeView.setText(message.getCreatedAt());
        // A count of 0 hides the badge. Any other value, such as 4, is shown as its text "4".
        if (messageGroupModel.getNum() == 0) {
            holder.messageNumberBtn.setVisibility(View.GONE);
        } else {
            holder.messageNumberBtn.setText(messageGroupModel.getNum() + "");
            holder.messageNumberBtn.setVisibility(View.VISIBLE);
        }
        ImageViewAdapter.adapt(holder.imageView, user.getImageUrl(), R.drawable.default_tx, R.drawable.default_tx, new ImageUtil.RoundedCornerBitmapDecoder(8), new ImageViewAdapter.NullUpdatePredicate());
        return convertView;
    }

    class Holder {
        CheckBox checkBox;
        TextView nameView;
        TextView contentView;
        TextView timeView;
        ImageView imageView;
        Button messageNumberBtn;

        Holder(View view) {
            checkBox = ViewUtil.findViewById(view, R.id.message_checkbox_view);
            nameView = ViewUtil.findViewById(view, R.id.user_nickname);
            contentView = ViewUtil.findViewById(view, R.id.message_content);
            timeView = ViewUtil.findViewById(view, R.id.message_create_time);
            imageView = ViewUtil.findViewById(view, R.id.user_image);
            messageNumberBtn = ViewUtil.findViewById(view, R.id.message_number_button);
        }
    }

}
