/*
 * Lists the activities of one column. After the host activity is created, the views are found
 * through it, the column id is read from a ColumnActivity host, and page 1 is requested with this
 * fragment as the callback. The result either fills the list through a ColumnActivityListAdapter
 * or shows a no-data view whose button opens the full activity list screen.
 */
package com.seldeno.mallfm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.ActivityListActivity;
import com.seldeno.mallfm.activity.ColumnActivity;
import com.seldeno.mallfm.adapter.ColumnActivityListAdapter;
import com.seldeno.mallfm.model.ActivityListModel;
import com.seldeno.mallfm.model.ActivityModel;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.List;

public class ColumnActivityFragment extends Fragment implements ICallback {
    private Activity context;

    /**
     * Null unless the host is a ColumnActivity; the value is passed as it is to the request.
     */
    private Long columnId;

    private ListView activityList;

    private LinearLayout noDataLayout;

    private Button goActivityListBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.column_fragment_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView comes first because it sets context, which initData tests.
        initView();
        initData();
    }

    private void initData() {
        if (context instanceof ColumnActivity) {
            ColumnActivity activity = (ColumnActivity) context;
            columnId = activity.getColumnId();
        }
        // Only page 1 is requested; the response arrives in call.
        ActivityListModel.getActivitiesByColumnId(columnId, 1).done(this);
    }

    private void initView() {
        context = getActivity();

        activityList = ViewUtil.findViewById(context, R.id.column_activity_list);
        noDataLayout = ViewUtil.findViewById(context,
                R.id.no_data_layout_activity_list);
        goActivityListBtn = ViewUtil.findViewById(context,
                R.id.go_activity_list_btn);
    }

    private void setupActivity(List<ActivityModel> activities) {
        if (activities == null || activities.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            activityList.setVisibility(View.GONE);
            // The button gets its listener only in the empty case, since the no-data view holding
            // it is shown only then.
            goActivityListBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,
                            ActivityListActivity.class);
                    ViewUtil.startActivity(context, intent);
                }
            });
        } else {
            ColumnActivityListAdapter adapter = new ColumnActivityListAdapter(
                    activities, context);
            activityList.setAdapter(adapter);
            activityList.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void call(Arguments arguments) {
        // The first argument is the loaded ActivityListModel; a null activity list goes to the
        // no-data branch.
        ActivityListModel activities = arguments.get(0);
        setupActivity(activities.getActivities());
    }
}
