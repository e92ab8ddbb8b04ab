/*
 * Shows the private conversation with one user, whose id arrives as the targetId intent extra, and
 * lets the current user send new messages to that user. Messages load a page at a time: page 1 on
 * start, then the next page on each pull from the start of the list, with isRefreshing keeping one
 * pulled request in flight at a time. Each loaded page is added to the adapter, and the id of its
 * last message is passed to MessageModel.mark. A sent message is added to the adapter once the
 * send succeeds, and the list then scrolls to its end.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.adapter.MessageListAdapter;
import com.seldeno.mallfm.model.MessageListModel;
import com.seldeno.mallfm.model.MessageModel;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ViewUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class MyMessageDetailActivity extends BaseActivity {

	private Activity context;
	/**
	 * 0 means the extra was missing, and in that case doInit stops setup.
	 */
	private Long toId;
	private UserModel user;
	private PullToRefreshListView messageList;
	private MessageListAdapter messageListAdapter;
	/**
	 * The last page asked for. It starts at 1, grows by one per pull and drops back by one when a
	 * request fails.
	 */
	private int page = 1;
	/**
	 * True while a pulled page request is in flight. Any pull made in the meantime only ends the
	 * refresh animation.
	 */
	private boolean isRefreshing;
	private EditText messageContent;
	private Button messageBtn;

	@Override
	protected void doInit() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initView();
		toId = getIntent().getLongExtra("targetId", 0l);
		user = UserModel.getCurrentUser();
		// Without a target or a signed-in user only a hint is shown. No adapter is created and no
		// listeners are set, so the send button does nothing.
		if (toId == 0l || user == null) {
			DialogUtil.hintMessage("非法访问");
		} else {
			// Created before the first request so that setupMessages can add each page to it.
			messageListAdapter = new MessageListAdapter(context, null, user);
			messageList.setAdapter(messageListAdapter);
			initData(page);
			initEvent();
		}
	}

	private void initData(final int page) {
		MessageListModel.get("" + toId, page).done(new ICallback() {
			@Override
			public void call(Arguments arguments) {
				MessageListModel messageListModel = arguments.get(0);
				setupMessages(messageListModel);
				// Clearing the flag once the page has been added lets the next pull start a new
				// request.
				isRefreshing = false;
				messageList.onRefreshComplete();
				List<MessageModel> messages = messageListModel.getMessages();
				if (messages != null && !messages.isEmpty()) {
					// The id of the page's last message is passed to mark. The callback is empty
					// because nothing here uses its result.
					MessageModel messageModel = messages.get(messages.size() - 1);
					MessageModel.mark(toId, messageModel.getId()).done(new ICallback() {
						@Override
						public void call(Arguments arguments) {
						}
					});
				}
			}
		}).fail(new ICallback() {
			@Override
			public void call(Arguments arguments) {
				// A failed page is asked for again on the next pull.
				MyMessageDetailActivity.this.page = page - 1;
				// For example, if the pull for page 3 fails, page goes back to 2 and the next pull
				// asks for 3 again. If the first load fails, page becomes 0, so the next pull asks
				// for page 1.
				isRefreshing = false;
				messageList.onRefreshComplete();
			}
		});
	}

	private void initEvent() {
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtil.finish(MyMessageDetailActivity.this);
			}
		});
		messageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = messageContent.getText().toString();
				// Only an empty string is refused; text made only of spaces is still sent.
				if (message.isEmpty()) {
					DialogUtil.hintMessage("不能发送空消息");
				} else {
					// The field is cleared as soon as the request is made, before any reply comes
					// back.
					messageContent.setText("");
					// hide soft keyboard
					InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(messageContent.getWindowToken(), 0);
					MessageModel.send(toId, message).done(new ICallback() {
						@Override
						public void call(Arguments arguments) {
							MessageModel messageModel = arguments.get(0);
							messageListAdapter.addMessage(messageModel);
							// Scrolls to the last row, index count - 1, so the new message is in
							// view.
							messageList.getRefreshableView().setSelection(messageListAdapter.getCount() - 1);
						}
					});
				}
			}
		});
	}

	@Override
	protected boolean isDisplayTitle() {
		return true;
	}

	private void initView() {
		leftBtn.setVisibility(View.VISIBLE);
		this.context = this;
		setTitle("私信详情");
		messageList = (PullToRefreshListView) ViewUtil.findViewById(context, R.id.message_list);
		messageContent = (EditText) ViewUtil.findViewById(context, R.id.message_content);
		messageBtn = (Button) ViewUtil.findViewById(context, R.id.message_btn);
	}

	private void setupMessages(MessageListModel messageListModel) {
		messageListAdapter.addMessages(messageListModel);
		// Only a pull from the start of the list triggers loading.
		messageList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		messageList.getLoadingLayoutProxy().setPullLabel("下拉加载");
		messageList.getLoadingLayoutProxy().setRefreshingLabel("加载中");
		messageList.getLoadingLayoutProxy().setReleaseLabel("松开加载更多数据");
		// Every page response sets a new listener in place of the old one. Each listener reads
		// page and isRefreshing from the activity, so they all behave alike.
		messageList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the pull header with the current date and time in abbreviated form.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (!isRefreshing) {
					isRefreshing = true;
					// page starts at 1 and grows with each pull that succeeds: the first pull asks
					// for page 2, the next for page 3.
					MyMessageDetailActivity.this.page++;
					initData(MyMessageDetailActivity.this.page);
				} else {
					// A pull made while a request is running only ends the animation and leaves
					// page unchanged.
					messageList.onRefreshComplete();
				}
			}

		});
		// Jumps to the last row after each page is added.
		messageList.getRefreshableView().setSelection(messageListAdapter.getCount() - 1);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_my_message_detail;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
