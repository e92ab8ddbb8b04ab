/*
 * Fetches the first page of activities and shows them in a list, or shows a no-data panel when
 * none come back. doInit builds the views, asks ActivityListModel for page 1 and wires the back
 * button. The promise's done callback lands in call, which hands the activity list to
 * setupActivityList. Views are looked up before the request starts, so call finds them ready when
 * the result arrives.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.adapter.ActivityListAdapter;
import com.seldeno.mallfm.model.ActivityListModel;
import com.seldeno.mallfm.model.ActivityModel;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.List;

public class ActivityListActivity extends BaseActivity implements
        View.OnClickListener, ICallback {
    private ActivityListAdapter activityListAdapter;
    private Activity context;
    private ListView activityList;
    private LinearLayout noDataLayout;
    private LinearLayout loaderLayout;

    @Override
    protected void doInit() {
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        leftBtn.setOnClickListener(this);
    }

    private void initData() {
        // Only page 1 is ever requested here, and this activity receives the result through its
        // own call method.
        ActivityListModel.getListByPage(1).done(this);
    }

    private void initView() {
        windowHeadView.setBackgroundColor(Color.parseColor("#2e88ef"));
        leftBtn.setImageResource(R.drawable.live_back_btn_icon);
        context = this;
        setTitle("互动参于");
        titleView.setTextColor(getResources().getColor(R.color.white));
        activityList = (ListView) ViewUtil.findViewById(context,
                R.id.activity_list);
        noDataLayout = (LinearLayout) ViewUtil.findViewById(context,
                R.id.no_data_layout);
        loaderLayout = (LinearLayout) ViewUtil
                .findViewById(context, R.id.loader);
    }

    /**
     * A null list and an empty list both show the no-data panel, and the loader is hidden in both
     * branches, so the spinner goes away once any response arrives.
     */
    private void setupActivityList(List<ActivityModel> activities) {
        if (activities == null || activities.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            loaderLayout.setVisibility(View.GONE);
            activityList.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            loaderLayout.setVisibility(View.GONE);
            activityList.setVisibility(View.VISIBLE);
            // A new adapter is built for each response instead of appending to an existing one.
            activityListAdapter = new ActivityListAdapter(activities, context);
            activityList.setAdapter(activityListAdapter);
        }
    }

    @Override
    protected boolean isDisplayTitle() {
        return true;
    }

    @Override
    protected boolean isDisplayPlayBar() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_activity_list;
    }

    @Override
    public void call(Arguments arguments) {
        ActivityListModel activityListModel = arguments
                .get(0);
        setupActivityList(activityListModel.getActivities());
    }

    /**
     * Only the back button is given this listener, so any click here closes the screen.
     */
    @Override
    public void onClick(View v) {
        ViewUtil.finish(this);
    }
}
