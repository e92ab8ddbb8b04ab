/*
 * Shows a channel's programs for the current date. The channel id and a mode flag come from the
 * launching intent, and ProgramListModel.getList is queried with today as both start and end. The
 * reply arrives in call(), which splits the programs into upcoming and overdue using the time the
 * server reports, then builds the list from the upcoming ones only. When displayOldProgram is
 * true, a header row toggles between appending the overdue programs and resetting to the upcoming
 * ones. Both of these need setProgramList to have run first.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.adapter.TodayProgramAdapter;
import com.seldeno.mallfm.model.ProgramListModel;
import com.seldeno.mallfm.model.ProgramModel;
import com.seldeno.mallfm.util.DateUtil;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class TodayProgramActivity extends BaseActivity implements View.OnClickListener, ICallback {
	private Activity context;
	/**
	 * Read from the "targetId" extra, where 0 means the extra was absent, and in that case no
	 * request is made.
	 */
	private Long channelId;
	private List<ProgramModel> newItems = new ArrayList<ProgramModel>();
	private List<ProgramModel> overdueItems = new ArrayList<ProgramModel>();

	private ListView programList;
	private String now;
	TodayProgramAdapter todayProgramAdapter = null;
	private ImageView expandBtn ;
	private ImageView expandBtn2 ;
	/** 是否展开 */
	private boolean isExpand =  false;
	/** true表示时时节目列表，false表示预约列表 */
	private boolean displayOldProgram;
	@Override
	protected void doInit() {
		initView();
		initData();
		initEvent();
	}

	private void initEvent() {
		leftCloseBtn.setOnClickListener(this);
	}

	private void initData() {
		channelId = getIntent().getLongExtra("targetId", 0L);
		// Defaults to true, so a launch without this extra shows the list with the expand header.
		displayOldProgram = getIntent().getBooleanExtra("displayOldProgram", true);
		// An id of 0 only shows a hint, and the activity stays open with an empty list.
		if (channelId == 0L) {
			DialogUtil.hintMessage("非法来源");
		}
		else {
			String nowDate = DateUtil.getNowDate();
			// This activity is the callback, so the reply is handled in call().
			ProgramListModel.getList(channelId, nowDate, nowDate).done(this);
		}
		if(!displayOldProgram){
			setTitle("预约栏目");
		}
	}

	private void initView() {
		leftBtn.setVisibility(View.GONE);
		leftCloseBtn.setVisibility(View.VISIBLE);
		setTitle("今日节目");
		context = this;
		programList = ViewUtil.findViewById(context, R.id.today_program_list_view);
	}

	private void setProgramList(List<ProgramModel> programs) {
		View headerView = LayoutInflater.from(context).inflate(R.layout.today_program_list_header_view, null);
		headerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the current state: toggle collapses when expanded and expands otherwise.
				toggle(isExpand);
			}
		});
		expandBtn = (ImageView) headerView.findViewById(R.id.header_expand_btn);
		expandBtn2 = (ImageView) headerView.findViewById(R.id.header_expand_btn_2);
		// Without the header there is no way to expand, so the reservation mode never shows
		// overdue programs.
		if(displayOldProgram){
			programList.addHeaderView(headerView);	
		}
		
		// The adapter receives now at construction, so call() must set it before this runs.
		todayProgramAdapter = new TodayProgramAdapter(context, programs, now);
		programList.setAdapter(todayProgramAdapter);
	}

	
	private void collapse() {
		isExpand = false;
		expandBtn.setVisibility(View.VISIBLE);
		expandBtn2.setVisibility(View.GONE);
		// Replaces the adapter contents with the upcoming programs only.
		todayProgramAdapter.resetItems(newItems);
	}
	
	private void expand() {
		isExpand = true;
		expandBtn.setVisibility(View.GONE);
		expandBtn2.setVisibility(View.VISIBLE);
		// Appends the overdue programs after the upcoming ones already shown.
		todayProgramAdapter.add(overdueItems);
	}
	
	private void toggle(boolean isExpand) {
		if(isExpand){
			collapse();
		}else{
			expand();
		}
	}
	

	@Override
	protected boolean isDisplayTitle() {
		return true;
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_today_program;
	}

	@Override
	public void call(Arguments arguments) {
		ProgramListModel programList = arguments.get(0);
		// The time reported with the list, not the device clock, decides what counts as overdue.
		this.now = programList.getNow();
		List<ProgramModel> programs = programList.getPrograms();
		if (programs != null) {

			for (ProgramModel program : programs) {
				// A program goes to overdueItems whenever DateUtil.isBefore(now, endAt) is false,
				// and to newItems otherwise.
				if (!DateUtil.isBefore(now, program.getEndAt())) {
					overdueItems.add(program);
				}
				else {
					newItems.add(program);
				}
			}
			// If the reply carries no program list, nothing is built and the list view stays
			// empty.
			setProgramList(newItems);
		}

	}

	@Override
	public void onClick(View v) {
		ViewUtil.finish(this);
	}

}
