/*
 * Lists the columns the current user has subscribed to, requesting only page 1 each time the
 * activity starts. The activity is itself the ICallback for that request: call takes the
 * ColumnListModel from the first argument and hands its columns to setupSubscribed.
 * setupSubscribed shows either the list with a fresh adapter or noDataLayout, hiding loaderLayout
 * in both cases. A button opens TodayProgramActivity for the live channel, and the activity's own
 * onClick, which is bound only to leftBtn, closes the screen.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.adapter.MySubscribedAdapter;
import com.seldeno.mallfm.constant.ShareData;
import com.seldeno.mallfm.model.ColumnListModel;
import com.seldeno.mallfm.model.ColumnModel;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.List;

public class MySubscribedActivity extends BaseActivity implements View.OnClickListener, ICallback {

	private Activity context;

	private ListView reserveListView;

	private MySubscribedAdapter subscribedListAdapter;

	private LinearLayout noDataLayout;

	/**
	 * setupSubscribed and showNoDataLayout both hide this once a result is handled.
	 */
	private LinearLayout loaderLayout;

	private Button goTodayListBtn;

	@Override
	protected void doInit() {
		initView();
		initEvent();
	}

    @Override
    protected void onStart() {
        initData();
        super.onStart();
    }

    private void setupSubscribed(List<ColumnModel> columnModels){
        // null and empty are treated alike. Any earlier adapter stays set on the now hidden list.
        if (columnModels == null || columnModels.isEmpty()){
            reserveListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            loaderLayout.setVisibility(View.GONE);
        }else{
            reserveListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            loaderLayout.setVisibility(View.GONE);
            subscribedListAdapter = new MySubscribedAdapter(columnModels, context);
            reserveListView.setAdapter(subscribedListAdapter);
        }
    }

	/**
	 * Unlike setupSubscribed, this also hides rightBtn.
	 */
	public void showNoDataLayout(){
		reserveListView.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.GONE);
		loaderLayout.setVisibility(View.GONE);
	}

	private void initEvent() {
		leftBtn.setOnClickListener(this);
		goTodayListBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MySubscribedActivity.this, TodayProgramActivity.class);
				// ShareData's home model and its live channel must be set by the time of the
				// click, because the channel's id is passed on as targetId.
				intent.putExtra("targetId", ShareData.getHomeModel().getLiveChannel().getId());
				intent.putExtra("displayOldProgram", false);
				ViewUtil.startActivity(MySubscribedActivity.this,intent);
			}
		});
	}

	private void initData() {
		// Only page 1 is requested, and the result reaches this activity through call.
		ColumnListModel.getSubscribedByPage(1).done(this);
	}

	private void initView() {
		this.context = this;
		setTitle("我的预约");
		reserveListView = (ListView) ViewUtil.findViewById(context, R.id.my_reserve_list_view);
		noDataLayout = (LinearLayout) ViewUtil.findViewById(context, R.id.no_data_layout);
		loaderLayout = (LinearLayout) ViewUtil.findViewById(context, R.id.loader);
		goTodayListBtn = (Button) ViewUtil.findViewById(context,R.id.go_today_list_btn);
	}

	@Override
	protected boolean isDisplayTitle() {
		return true;
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_my_reserve;
	}

	@Override
	public void call(Arguments arguments) {
		ColumnListModel columnListModel = arguments.get(0);
		setupSubscribed(columnListModel.getColumns());
	}

	@Override
	public void onClick(View v) {
		// Every view that has this listener closes the screen; here the only such view is leftBtn.
		ViewUtil.finish(this);
	}
}
