/*
 * Shows the current channel's programs in a dialog-style screen, using channel, column, type and
 * target values read once from the PlayControl singleton in doInit. For a live channel it requests
 * today's programs and splits them by whether they have ended relative to the response's "now".
 * Upcoming programs are listed in a ListView whose header toggles appending the ended ones. For
 * other types it requests the column's content groups and inflates one collapsible section per
 * group into a LinearLayout. The async result arrives in call(), which branches on the same type
 * as initData so the model it reads matches the request.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.adapter.AnthologyListAdapter;
import com.seldeno.mallfm.adapter.DialogProgramAdapter;
import com.seldeno.mallfm.control.PlayControl;
import com.seldeno.mallfm.model.ContentGroupListModel;
import com.seldeno.mallfm.model.ContentGroupModel;
import com.seldeno.mallfm.model.ProgramListModel;
import com.seldeno.mallfm.model.ProgramModel;
import com.seldeno.mallfm.util.DateUtil;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ProgramListDialogActivity extends BaseActivity implements
        ICallback, View.OnClickListener {
	private TextView channelName;
	private ImageButton musicList;
	private ListView programListView;
	private ImageButton dialogCloseBtn;
	private TextView dialogTitleView;
	private LinearLayout contentListView;

	/**
	 * Read once in doInit and not refreshed while the screen is open.
	 */
	private Long channelId;
	private Long columnId;
	private PlayControl.Type type;
	private Long target;
	/**
	 * Time string from the live response; used to split ended programs and handed to
	 * DialogProgramAdapter.
	 */
	private String now;
	private PlayControl playControl;

	/**
	 * Filled once in call(): newItems gets programs not yet ended, overdueItems the rest; collapse
	 * and expand reuse both lists.
	 */
	private List<ProgramModel> newItems = new ArrayList<>();
	private List<ProgramModel> overdueItems = new ArrayList<>();
	DialogProgramAdapter dialogProgramAdapter = null;
	Activity context;
	/**
	 * True while overdueItems are appended to the adapter; each header click flips it.
	 */
	private boolean isExpand = false;
	private ImageView expandBtn;
	private ImageView expandBtn2;

	@Override
	protected boolean isDisplayTitle() {
		return false;
	}

	@Override
	protected boolean isDisplayPlayBar() {
		return true;
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_program_list_dialog;
	}

	@Override
	protected void doInit() {
		playControl = PlayControl.getInstance();
		channelId = playControl.getChannelId();
		columnId = playControl.getColumnId();
		type = playControl.getType();
		target = playControl.getTarget();
		context = this;
		initView();
		initData();
		musicList.setOnClickListener(this);
		dialogCloseBtn.setOnClickListener(this);
	}

	private void initData() {
		// An id of 0 only shows a hint and sends no request, so call() never runs and both lists
		// stay hidden or empty.
		if (channelId == 0) {
			DialogUtil.hintMessage("非法来源");
		} else {
			channelName.setText(playControl.getName());
			channelName.setTextColor(Color.parseColor("#000000"));
			dialogTitleView.setTextColor(Color.parseColor("#000000"));
			// Passing the same day as start and end limits the request to today's schedule.
			if (type == PlayControl.Type.LIVE) {
				dialogTitleView.setText("今日节目");
				String day = DateUtil.getNowDate();
				ProgramListModel.getList(channelId, day, day).done(this);
			} else {
				dialogTitleView.setText("更多节目");
				ContentGroupListModel.getContentsByColumnId(columnId).done(this);
			}
		}
	}

	private void initView() {
		this.channelName = ViewUtil.findViewById(this, R.id.channel_name_float);
		this.musicList = ViewUtil.findViewById(this, R.id.music_list_float);
		this.programListView = (ListView) findViewById(R.id.dialog_program_list);
		this.dialogTitleView = (TextView) findViewById(R.id.dialog_title);
		this.contentListView = ViewUtil.findViewById(this,
		        R.id.content_list_view);
		this.dialogCloseBtn = ViewUtil.findViewById(this, R.id.dialog_close_btn);
	}

	@Override
	public void call(Arguments arguments) {
		// The type checked here matches the request made in initData, which decides whether the
		// first argument is a ProgramListModel or a ContentGroupListModel.
		if (type == PlayControl.Type.LIVE) {
			ProgramListModel model = arguments.get(0);
			now = model.getNow();
			List<ProgramModel> programLists = model.getPrograms();

			if (programLists != null) {
				// Programs that have already ended are only shown once the list is expanded
				for (ProgramModel p : programLists) {
					// Example: with now at 10:00, a program ending at 11:00 goes to newItems and
					// one ending at 09:00 goes to overdueItems.
					if (DateUtil.isBefore(now, p.getEndAt())) {
						newItems.add(p);
					} else {
						overdueItems.add(p);
					}
				}
				// Runs only when the program list is non-null, so with a null list no header is
				// added and expandBtn stays unassigned.
				setProgramList(newItems);
			}
		} else {
			ContentGroupListModel model = arguments
			        .get(0);
			setupProgramList(model.getContents());
		}
	}

	private void setupProgramList(List<ContentGroupModel> datas) {
		contentListView.setVisibility(View.VISIBLE);
		programListView.setVisibility(View.GONE);
		setAdapter(datas);
	}

	private void setAdapter(List<ContentGroupModel> datas) {
		boolean first = true;
		// Each group gets its own inflated section whose header button toggles only that section's
		// list and arrow pair, captured as finals by the listener.
		for (ContentGroupModel c : datas) {
			View anthologyView = LayoutInflater.from(context).inflate(
			        R.layout.item_anthology_list, null);
			RelativeLayout btn = ViewUtil.findViewById(anthologyView,
			        R.id.program_expand_btn);
			TextView programNameView = ViewUtil.findViewById(anthologyView,
			        R.id.anthology_group_date);

			final ListView programList = ViewUtil.findViewById(anthologyView,
			        R.id.anthology_program_list_view);

			// These locals shadow the expandBtn fields, which this path leaves unassigned.
			final ImageView expandBtn = ViewUtil.findViewById(anthologyView,
			        R.id.anthology_expand_btn);
			final ImageView expandBtn2 = ViewUtil.findViewById(anthologyView,
			        R.id.anthology__expand_btn_2);
			programNameView.setText(c.getMonth());
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (programList.getVisibility() == View.VISIBLE) {
						expandBtn.setVisibility(View.VISIBLE);
						expandBtn2.setVisibility(View.GONE);
						programList.setVisibility(View.GONE);
					} else {
						expandBtn.setVisibility(View.GONE);
						expandBtn2.setVisibility(View.VISIBLE);
						programList.setVisibility(View.VISIBLE);
					}
				}
			});

			// Only the first group is toggled once through the same listener, so it starts in the
			// opposite state from the others.
			if (first) {
				first = false;
				btn.callOnClick();
			}

			AnthologyListAdapter anthologyListAdapter = new AnthologyListAdapter(
			        context, c.getContents());
			programList.setAdapter(anthologyListAdapter);
			// Fixes the list's height from its rows, so each stacked section takes the space of
			// all its items.
			ViewUtil.setListViewHeightBasedOnChildren(programList);
			addView(anthologyView);
		}
	}

	private void addView(View anthologyView) {
		contentListView.addView(anthologyView);
	}

	/**
	 * expandBtn and expandBtn2 are only assigned here. collapse() and expand() rely on this having
	 * run first.
	 */
	private void setProgramList(List<ProgramModel> datas) {
		View headerView = LayoutInflater.from(context).inflate(
		        R.layout.today_program_list_header_view, null);
		// Passes the current state, so the first click expands and the next collapses.
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle(isExpand);
			}
		});
		this.expandBtn = (ImageView) headerView
		        .findViewById(R.id.header_expand_btn);
		this.expandBtn2 = (ImageView) headerView
		        .findViewById(R.id.header_expand_btn_2);
		programListView.addHeaderView(headerView);
		// datas is newItems itself, so the adapter starts with upcoming programs only. Example:
		// with 5 upcoming and 3 ended, expand shows 8 rows and collapse resets to the 5.
		dialogProgramAdapter = new DialogProgramAdapter(datas, context, now,
		        type, target);
		programListView.setVisibility(View.VISIBLE);
		contentListView.setVisibility(View.GONE);
		programListView.setAdapter(dialogProgramAdapter);

	}

	private void toggle(boolean flag) {
		if (flag) {
			collapse();
		} else {
			expand();
		}
	}

	private void collapse() {
		isExpand = false;
		expandBtn.setVisibility(View.VISIBLE);
		expandBtn2.setVisibility(View.GONE);
		dialogProgramAdapter.resetItems(newItems);
	}

	private void expand() {
		isExpand = true;
		expandBtn.setVisibility(View.GONE);
		expandBtn2.setVisibility(View.VISIBLE);
		dialogProgramAdapter.add(overdueItems);
	}

	/**
	 * Registered only on musicList and dialogCloseBtn, so both simply close the screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}
