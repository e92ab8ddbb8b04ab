/*
 * Lists the activities the user attended. doInit finds the views, requests
 * ActivityListModel.getActivitiesByUser(1) with this activity as the callback, and binds the back
 * button. When call receives the result, setupActivity hides the loader and shows either the list,
 * through a new ActivityListAdapter, or the no-data layout for a null or empty list.
 */
package com.seldeno.mallfm.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.adapter.ActivityListAdapter;
import com.seldeno.mallfm.model.ActivityListModel;
import com.seldeno.mallfm.model.ActivityModel;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.List;

public class MyAttendedActivity extends BaseActivity implements View.OnClickListener, ICallback {
    private LinearLayout noDataLayout;
    private ListView activityListView;
    private RelativeLayout operateBtnLayout;
    private ActivityListAdapter myAttendedAdapter;
    private MyAttendedActivity context;
    private LinearLayout loaderLayout;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doInit() {
        initView();
        initData();
        initEvent();

    }

    /**
     * Each result replaces the adapter, so the list always reflects the latest response rather
     * than adding to it.
     */
    private void setupActivity(List<ActivityModel> activity) {
        if(activity == null || activity.isEmpty()){
            activityListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            loaderLayout.setVisibility(View.GONE);
        }else{
            activityListView.setVisibility(View.VISIBLE);
            loaderLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            myAttendedAdapter = new ActivityListAdapter(activity,context);
            activityListView.setAdapter(myAttendedAdapter);
        }
    }

    /**
     * Unlike the empty case in setupActivity, this also hides the operate-button layout.
     */
    public void showNoDataLayout() {
        // 显示无数据布局
        operateBtnLayout.setVisibility(View.GONE);
        activityListView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        loaderLayout.setVisibility(View.GONE);
    }

    private void initEvent() {
        leftBtn.setOnClickListener(this);
    }

    private void initData() {
        ActivityListModel.getActivitiesByUser(1).done(this);
    }

    private void initView() {
        context = this;
        setTitle("我参与的");
        activityListView = (ListView) ViewUtil.findViewById(context, R.id.activity_list_view);
        operateBtnLayout = (RelativeLayout) ViewUtil.findViewById(context, R.id.operate_btn);
        noDataLayout = (LinearLayout) ViewUtil.findViewById(context, R.id.no_data_layout);
        loaderLayout = (LinearLayout) ViewUtil.findViewById(context, R.id.loader);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isDisplayTitle() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_my_attended;
    }

    @Override
    public void call(Arguments arguments) {
        // The first argument is the ActivityListModel. Its activities may be null or empty, and
        // setupActivity handles both.
        ActivityListModel activityListModel = arguments.get(0);
        setupActivity(activityListModel.getActivities());
    }

    @Override
    public void onClick(View v) {
        // Only the left button gets this listener, so only its id is handled.
        switch(v.getId()){
            case R.id.left_btn:
                ViewUtil.finish(this);
                break;

        }
    }
}
