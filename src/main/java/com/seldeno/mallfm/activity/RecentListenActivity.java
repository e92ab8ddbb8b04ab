/*
 * Lists the user's recently listened contents, fetched as page 1, and lets the title bar's right
 * button switch the list into a delete mode. The request made in initData answers in call(), which
 * passes the contents to setupContents. A null or empty list shows the no-data layout. Otherwise
 * the trash button is wired and a new adapter is created. The adapter holds the delete-mode flag,
 * and deleteStatus flips it together with the operation bar.
 */
package com.seldeno.mallfm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.adapter.RecentListenListAdapter;
import com.seldeno.mallfm.model.ContentListModel;
import com.seldeno.mallfm.model.ContentModel;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.List;

public class RecentListenActivity extends BaseActivity implements
		View.OnClickListener, ICallback {

	private ListView listenListView;
	private RelativeLayout operateBtnLayout;
	private LinearLayout noDataLayout;
	private Button goListenProgramBtn;
    private LinearLayout  loaderLayout;
	private RecentListenActivity context;

	private RecentListenListAdapter listenListAdapter;


	@Override
	protected boolean isDisplayTitle() {
		return true;
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_recent_listen;
	}

	@Override
	protected void doInit() {
		initView();
		initData();
		initEvent();
	}

	private void setupContents(List<ContentModel> contents) {
		if (contents == null || contents.isEmpty()) {
			listenListView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			// Nothing to delete, so the trash button is hidden.
			rightBtn.setVisibility(View.GONE);
			loaderLayout.setVisibility(View.GONE);
		} else {
			// The trash button is wired only here, after contents exist, so a right_btn click
			// always finds listenListAdapter created.
			setRightBtn(R.drawable.trash_btn);
			setRightBtnOnClick(this);
			listenListView.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			loaderLayout.setVisibility(View.GONE);
			listenListAdapter = new RecentListenListAdapter(contents, context);
			listenListView.setAdapter(listenListAdapter);
		}
	}

	/**
	 * Unlike the empty branch of setupContents, this also hides the delete operation bar.
	 */
	public void showNoDataLayout() {
		operateBtnLayout.setVisibility(View.GONE);
		listenListView.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.GONE);
		loaderLayout.setVisibility(View.GONE);
	}

	private void initEvent() {
		leftBtn.setOnClickListener(this);
		goListenProgramBtn.setOnClickListener(this);
	}

	/**
	 * flag is the adapter's current delete state: true leaves delete mode and hides the bar, false
	 * enters it and shows the bar. notifyDataSetChanged makes the rows redraw in the new mode.
	 */
	public void deleteStatus(boolean flag) {
		if (flag) {
			listenListAdapter.setDeleteStatus(false);
			operateBtnLayout.setVisibility(View.GONE);
		} else {
			listenListAdapter.setDeleteStatus(true);
			operateBtnLayout.setVisibility(View.VISIBLE);
		}
		listenListAdapter.notifyDataSetChanged();
	}

	private void initData() {
		// Only the first page is requested; no later pages are loaded here.
		ContentListModel.getRecentListenByPage(1).done(this);
	}

	private void initView() {
		// Assigned before the lookups below, which pass it as the view source.
		context = this;
		setTitle("最近收听");
		this.listenListView = ViewUtil.findViewById(context, R.id.listen_list_view);
		this.operateBtnLayout = ViewUtil.findViewById(context, R.id.operate_btn);
		this.noDataLayout = ViewUtil.findViewById(context, R.id.no_data_layout);
		this.goListenProgramBtn = ViewUtil.findViewById(context, R.id.go_listen_program_btn);
        this.loaderLayout = ViewUtil.findViewById(context,R.id.loader);
	}

	@Override
	public void call(Arguments arguments) {
		ContentListModel listModel = arguments.get(0);
		setupContents(listModel.getContents());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			ViewUtil.finish(this);
			break;
		case R.id.right_btn:
			deleteStatus(listenListAdapter.isDeleteStatus());
			break;
		case R.id.go_listen_program_btn:
			Intent intent = new Intent(this,MainActivity.class);
			// Tags the launch with an origin value for MainActivity to read.
			intent.putExtra("origin","recent_listened_contents");
			ViewUtil.startTopActivity(this, intent);
			break;
		}
	}

}
