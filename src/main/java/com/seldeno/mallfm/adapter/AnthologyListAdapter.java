/*
 * Fills rows of a list from a list of ContentModel, reusing row views when the list offers one.
 * Each row shows the start date through DateUtil and the name, and on tap starts
 * PlayOnDemandActivity with the content's id as "targetId".
 */
package com.seldeno.mallfm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.PlayOnDemandActivity;
import com.seldeno.mallfm.model.ContentModel;
import com.seldeno.mallfm.util.DateUtil;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.List;

/**
 * The programmes of one content group, each with its day and name; a tap plays it on demand.
 */
public class AnthologyListAdapter extends BaseAdapter {
    private Activity context;
    private List<ContentModel> items;

    public AnthologyListAdapter(Activity context, List<ContentModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView and getItem are then never asked for a
        // position.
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
        // A recycled row keeps its inflated layout; only its text and listener are replaced below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_anthology_program_list, parent, false);
        }
        final ContentModel content = items.get(position);
        TextView dateView = ViewUtil.findViewById(convertView, R.id.anthology_program_item_date);
        TextView nameView = ViewUtil.findViewById(convertView, R.id.anthology_program_item_name);
        dateView.setText(DateUtil.getDateByDateString(content.getStartAt()));
        nameView.setText(content.getName());
        // The listener is set again on every call, so a recycled row opens the content it now
        // shows, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlayOnDemandActivity.class);
                intent.putExtra("targetId", content.getId());
                ViewUtil.startActivity(context, intent);
            }
        });
        return convertView;
    }
}
