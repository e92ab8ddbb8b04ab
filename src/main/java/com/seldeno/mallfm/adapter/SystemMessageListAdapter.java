/*
 * Feeds a ListView with system messages, inflating item_system_message rows or reusing recycled
 * ones. getCount treats a null list as empty, so the adapter can be built before any data arrives.
 * getView fills each row with the content and creation time of the message at that position.
 */
package com.seldeno.mallfm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldeno.mallfm.R;
import com.seldeno.mallfm.model.SystemMessageModel;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.List;

/**
 * The station's messages to the user, each with its text and time. items may be null.
 */
public class SystemMessageListAdapter extends BaseAdapter {
    /**
     * The list is held as given, not copied, so later changes to it show up once the adapter is
     * told the data changed.
     */
    private List<SystemMessageModel> items;
    private Activity context;

    public SystemMessageListAdapter(List<SystemMessageModel> items, Activity context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        // convertView is a recycled row from the ListView, and a new row is inflated only when
        // none is offered. parent supplies the layout params, while attachToRoot is false because
        // the ListView adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_system_message, parent, false);
        }
        SystemMessageModel message = items.get(position);
        TextView contentView = ViewUtil.findViewById(convertView, R.id.message_content);
        TextView timeView = ViewUtil.findViewById(convertView, R.id.message_create_time);
        // Both texts are set on every call, because a reused row still shows the message it held
        // before.
        contentView.setText(message.getContent());
        timeView.setText(message.getCreatedAt());
        return convertView;
    }
}
