/*
 * Shows two tabs on one screen, private message groups and system messages, each with its own
 * ListView and a shared noDataLabel for an empty list. initData requests both lists
 * asynchronously. Each response stores its list in a field and builds a fresh adapter, and the
 * groups response then selects the private tab. The tab handlers colour the chosen tab's title and
 * underline blue, reset the other tab to dark text with a transparent underline, and choose
 * between the list and noDataLabel from the stored list. The right title button toggles the groups
 * adapter's delete mode, swapping the tab bar for operateBtnLayout; deleteStatus and
 * showNoDataLayout are public so other code can drive the same views.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.adapter.MyMessageListAdapter;
import com.seldeno.mallfm.adapter.SystemMessageListAdapter;
import com.seldeno.mallfm.model.MessageGroupListModel;
import com.seldeno.mallfm.model.MessageGroupModel;
import com.seldeno.mallfm.model.SystemMessageListModel;
import com.seldeno.mallfm.model.SystemMessageModel;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.List;

public class MyMessageActivity extends BaseActivity {

	private ListView messageListView;
	private RelativeLayout operateBtnLayout;
	private LinearLayout messageTabLayout;
	private List<MessageGroupModel> groups;
	private MyMessageListAdapter messageListAdapter;
	private ListView systemMessageListView;
	private RelativeLayout messageLayout;
	private TextView messageTitle;
	private TextView messageLine;
	private RelativeLayout systemLayout;
	private TextView systemTitle;
	private TextView systemLine;
	private TextView noDataLabel;
	private SystemMessageListAdapter systemMessageListAdapter;
	private List<SystemMessageModel> systemMessages;

	/**
	 * Set to this activity in initView and handed to both adapters and to the ViewUtil lookups; it
	 * is null until initView runs.
	 */
	private Activity context;

	@Override
	protected void doInit() {
		// initView has to run first, because it fills the view fields that initData's callbacks
		// and initEvent's listeners use.
		initView();
		initData();
		initEvent();
	}

	private void clickMessageLayout() {
		rightBtn.setVisibility(View.VISIBLE);

		int color = getResources().getColor(R.color.blue);
		messageTitle.setTextColor(color);
		messageLine.setBackgroundColor(color);

		systemMessageListView.setVisibility(View.GONE);
		systemTitle.setTextColor(Color.parseColor("#0A0A0A"));
		systemLine.setBackgroundColor(getResources().getColor(R.color.transparent));

		// groups is null until the groups response arrives, so before that, as with an empty list,
		// the label is shown in place of the list.
		if (groups != null && !groups.isEmpty()) {
			noDataLabel.setVisibility(View.GONE);
			messageListView.setVisibility(View.VISIBLE);
		}
		else {
			messageListView.setVisibility(View.GONE);
			noDataLabel.setText("暂无私信");
			noDataLabel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the adapter's delete mode to the opposite of status: true leaves delete mode and hides
	 * operateBtnLayout, false enters it and shows them. Unlike the right button it leaves
	 * messageTabLayout as it is, and it needs messageListAdapter to exist already.
	 */
	public void deleteStatus(boolean status) {
		if (status) {
			messageListAdapter.setDeleteStatus(false);
			operateBtnLayout.setVisibility(View.GONE);
		}
		else {
			messageListAdapter.setDeleteStatus(true);
			operateBtnLayout.setVisibility(View.VISIBLE);
		}
		// Redraws the rows so they pick up the new mode.
		messageListAdapter.notifyDataSetChanged();
	}

	private void clickSystemMessageLayout() {
		// The delete button only acts on private messages, so it is hidden on this tab.
		rightBtn.setVisibility(View.GONE);
		messageListView.setVisibility(View.GONE);
		
		int color = getResources().getColor(R.color.blue);
		systemTitle.setTextColor(color);
		systemLine.setBackgroundColor(color);

		messageTitle.setTextColor(Color.parseColor("#0A0A0A"));
		messageLine.setBackgroundColor(getResources().getColor(R.color.transparent));
		// systemMessages stays null until its own response arrives, and that case shows the label
		// just like an empty list.
		if (systemMessages != null && !systemMessages.isEmpty()) {
			noDataLabel.setVisibility(View.GONE);
			systemMessageListView.setVisibility(View.VISIBLE);
		}
		else {
			systemMessageListView.setVisibility(View.GONE);
			noDataLabel.setText("暂无系统消息");
			noDataLabel.setVisibility(View.VISIBLE);
		}
	}

	private void setupMessages() {
		// A new adapter per response starts outside delete mode, whatever mode the previous
		// adapter was in, so the screen leaves delete mode with it.
		operateBtnLayout.setVisibility(View.GONE);
		messageTabLayout.setVisibility(View.VISIBLE);
		messageListAdapter = new MyMessageListAdapter(groups, context);
		messageListView.setAdapter(messageListAdapter);
	}

	private void setupSystemMessages() {
		systemMessageListAdapter = new SystemMessageListAdapter(systemMessages, context);
		systemMessageListView.setAdapter(systemMessageListAdapter);
	}

	@Override
	protected void onStart() {
		// Both lists are fetched again on every start, and each response replaces the adapter that
		// was showing before.
		initData();
		super.onStart();
	}

	private void initData() {
		// The two requests are independent and their callbacks can arrive in either order. The
		// system list only becomes visible once the user picks its tab, because its callback never
		// calls clickSystemMessageLayout.
		MessageGroupListModel.get().done(new ICallback() {
			@Override
			public void call(Arguments arguments) {
				MessageGroupListModel messageListGroupModel = arguments.get(0);
				List<MessageGroupModel> groups = messageListGroupModel.getGroups();
				if (groups != null && !groups.isEmpty()) {
					rightBtn.setVisibility(View.VISIBLE);
				} else {
					rightBtn.setVisibility(View.GONE);
				}
				MyMessageActivity.this.groups = groups;
				setupMessages();
				// Every groups response switches the view back to the private tab, even if the
				// system tab was showing.
				clickMessageLayout();
			}
		});

		SystemMessageListModel.getSystemMessage().done(new ICallback() {
			@Override
			public void call(Arguments arguments) {
				SystemMessageListModel systemMessageListModel = arguments.get(0);
				List<SystemMessageModel> messages = systemMessageListModel.getMessages();
				systemMessages = messages;
				setupSystemMessages();
			}
		});
	}

	private void initEvent() {
		messageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickMessageLayout();
			}
		});
		systemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickSystemMessageLayout();
			}
		});
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtil.finish(MyMessageActivity.this);
			}
		});
		setRightBtnOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// messageListAdapter is only assigned in setupMessages, after the groups response
				// has arrived; until then the button does nothing.
				if (messageListAdapter == null) {
					return;
				}
				// The tab bar and operateBtnLayout take turns: delete mode shows the operate
				// buttons in place of the tabs, and leaving it brings the tabs back.
				if(messageListAdapter.isDeleteStatus()){
					messageListAdapter.setDeleteStatus(false);
					operateBtnLayout.setVisibility(View.GONE);
					messageTabLayout.setVisibility(View.VISIBLE);
				}else{
					messageListAdapter.setDeleteStatus(true);
					operateBtnLayout.setVisibility(View.VISIBLE);
					messageTabLayout.setVisibility(View.GONE);
				}
				messageListAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected boolean isDisplayTitle() {
		return true;
	}

	private void initView() {
		leftBtn.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.VISIBLE);
		this.context = this;
		setTitle("我的消息");
		setRightBtn(R.drawable.trash_btn);
		messageListView = (ListView) ViewUtil.findViewById(context, R.id.message_list_view);
		operateBtnLayout = (RelativeLayout) ViewUtil.findViewById(context, R.id.operate_btn);
		messageTabLayout = (LinearLayout) ViewUtil.findViewById(context, R.id.message_tab);
		systemMessageListView = (ListView) ViewUtil.findViewById(context, R.id.system_message_list_view);
		messageLayout = (RelativeLayout) ViewUtil.findViewById(this, R.id.message_layout);
		messageTitle = (TextView) ViewUtil.findViewById(this, R.id.message_title);
		messageLine = (TextView) ViewUtil.findViewById(this, R.id.message_line);
		systemLayout = (RelativeLayout) ViewUtil.findViewById(this, R.id.system_layout);
		systemTitle = (TextView) ViewUtil.findViewById(this, R.id.system_title);
		systemLine = (TextView) ViewUtil.findViewById(this, R.id.system_line);
		noDataLabel = (TextView) ViewUtil.findViewById(this, R.id.no_data_label);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_my_message;
	}

	/**
	 * For a list that delete or clear has emptied: hides the delete controls, shows the tabs again
	 * and noDataLabel in place of the list.
	 */
	public void showNoDataLayout() {
		operateBtnLayout.setVisibility(View.GONE);
		messageTabLayout.setVisibility(View.VISIBLE);
		// clickMessageLayout turns rightBtn on, so it is hidden again afterwards. The label
		// appears only if groups is null or empty at this point.
		clickMessageLayout();
		rightBtn.setVisibility(View.GONE);
	}

}
