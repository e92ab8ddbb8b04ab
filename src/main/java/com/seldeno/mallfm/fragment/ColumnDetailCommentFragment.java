/*
 * Shows a column's description and a paged list of its comments, with a box for posting a new one.
 * onActivityCreated finds the views through the host activity, attaches one adapter, loads page 1,
 * and then wires the description toggle and the post button. Each loaded page is appended to that
 * adapter. Pulling from the end asks for the next page, and pulling is disabled once a response
 * reports no next page. A posted comment is added to the adapter directly instead of reloading the
 * list. setDescription is called from outside and needs the views to be found first.
 */
package com.seldeno.mallfm.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.ColumnActivity;
import com.seldeno.mallfm.adapter.ColumnCommentAdapter;
import com.seldeno.mallfm.model.CommentListModel;
import com.seldeno.mallfm.model.CommentModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ViewUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ColumnDetailCommentFragment extends Fragment {
	private TextView columnDescription;

	private String description;

	/**
	 * True while the full description is shown, and false while the shortened text is shown.
	 */
	private boolean isComplete;

	private Activity context;

	private String shortDescription;

	private PullToRefreshListView commentList;

	private ColumnCommentAdapter columnCommentAdapter;

	private Long columnId;

	private RelativeLayout columnDescriptionLayout;

	/**
	 * Set while a next-page request is in flight, so a second pull during loading only ends the
	 * refresh animation.
	 */
	private boolean isRefreshing;

	private LinearLayout noDataLayout;

	private LinearLayout commentListLayout;

	private EditText commentContentEdit;

	private ImageButton commentBtn;

	/**
	 * Last page requested. It starts at 1 and grows by one for each accepted pull.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.column_fragment_detail_comment,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initView();

		// Created before any data loads and kept for the whole fragment; every page and every
		// posted comment is added to this one adapter.
		columnCommentAdapter = new ColumnCommentAdapter(context, null);
		commentList.setAdapter(columnCommentAdapter);

		// Needs initView first, because context decides the column id.
		initData(page);

		initEvent();
	}

	private void initEvent() {
		columnDescription.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap swaps between the shortened and the full text; for text of 60
				// characters or fewer, both are the same string.
				if (isComplete) {
					columnDescription.setText(shortDescription);
				} else {
					columnDescription.setText(description);
				}
				isComplete = !isComplete;
			}
		});

		commentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = commentContentEdit.getText().toString();
				// Empty text is rejected with a hint and nothing is sent; text made only of spaces
				// passes this check.
				if (message.isEmpty()) {
					DialogUtil.hintMessage("内容不能为空");
				} else {
					InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					// Toggles the soft keyboard before the request goes out.
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					CommentModel.publishToColumn(columnId, message).done(
							new ICallback() {
								@Override
								public void call(Arguments arguments) {
									DialogUtil.hintMessage("发表成功");
									// The box is cleared only inside the post callback; the
									// returned CommentModel is its first argument.
									commentContentEdit.setText("");
									CommentModel commentModel = arguments
											.get(0);
									if (columnCommentAdapter == null) {
										List<CommentModel> comments = new ArrayList<CommentModel>();
										comments.add(commentModel);
										setupComment(comments);
									} else {
										// A newly posted comment is added to the adapter without
										// reloading the list, which then shows in place of the
										// no-data view.
										columnCommentAdapter
												.addItem(commentModel);
										noDataLayout.setVisibility(View.GONE);
										commentListLayout.setVisibility(View.VISIBLE);
									}
								}
							});
				}
			}
		});

	}

	/**
	 * The parameter shadows the page field, and callers pass the field's current value. The column
	 * id is read again from the host on each call.
	 */
	private void initData(int page) {
		if (context instanceof ColumnActivity) {
			ColumnActivity activity = (ColumnActivity) context;
			columnId = activity.getColumnId();
		}
		CommentListModel.getListByColumnId(columnId, page).done(
				new ICallback() {
					@Override
					public void call(Arguments arguments) {
						CommentListModel commentListModel = arguments.get(0);

						List<CommentModel> comments = commentListModel
								.getComments();
						setupComment(comments);
						// Clears the in-flight flag and ends the pull animation once the page
						// arrives.
						isRefreshing = false;
						commentList.onRefreshComplete();
						// Must follow setupComment, which sets PULL_FROM_END again for any
						// non-empty page. For example, if page 2 reports no next page, pulling is
						// disabled after it loads and no third page is offered.
						if (!commentListModel.isHasNext()) {
							commentList.setMode(PullToRefreshBase.Mode.DISABLED);
						}
					}
				});
	}

	private void setupComment(List<CommentModel> comments) {
		if (comments == null || comments.isEmpty()) {
			noDataLayout.setVisibility(View.VISIBLE);
			commentListLayout.setVisibility(View.GONE);
		} else {
			noDataLayout.setVisibility(View.GONE);
			commentListLayout.setVisibility(View.VISIBLE);
			columnCommentAdapter.addItem(comments);
			// The mode, end labels and refresh listener are set again on each non-empty page. Only
			// the end (bottom) loading layout gets the labels, because the start flag is false.
			commentList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			commentList.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
			commentList.getLoadingLayoutProxy(false, true).setRefreshingLabel(
					"加载中");
			commentList.getLoadingLayoutProxy(false, true).setReleaseLabel(
					"松开加载更多数据");
			commentList
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// Stamps the current date and time as the last-updated label before
							// anything loads.
							String label = DateUtils.formatDateTime(context,
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							// page is advanced before the request, so successive pulls load pages
							// 2, 3 and so on.
							if (!isRefreshing) {
								isRefreshing = true;
								page++;
								initData(page);
							} else {
								// A pull during a load only stops the animation; page is not
								// advanced.
								commentList.onRefreshComplete();
							}
						}
					});
		}
	}

	private void initView() {
		context = getActivity();
		columnDescription = ViewUtil.findViewById(context,
				R.id.column_description);
		commentList = ViewUtil.findViewById(context, R.id.comment_list);
		commentBtn = ViewUtil.findViewById(context, R.id.comment_btn);
		commentContentEdit = ViewUtil
				.findViewById(context, R.id.comment_content_edit);
		columnDescriptionLayout = ViewUtil.findViewById(context,
				R.id.column_description_layout);
		noDataLayout = ViewUtil.findViewById(context,
				R.id.no_data_comment_layout);
		commentListLayout = ViewUtil.findViewById(context,
				R.id.comment_list_layout);
	}

	/**
	 * Text over 60 characters shows its first 60 plus "...", so 75 characters become 63 shown,
	 * starting collapsed. Text of 1–60 characters is shown whole. Null or empty text hides the
	 * layout and leaves shortDescription as it was.
	 */
	public void setDescription(String desc) {
		description = desc;
		if (description != null && description.length() > 60) {
			shortDescription = description.substring(0, 60) + "...";
			isComplete = false;
		} else if (description != null && !description.isEmpty()
				&& description.length() <= 60) {
			shortDescription = description;
			isComplete = true;
		} else {
			columnDescriptionLayout.setVisibility(View.GONE);
		}

		columnDescription.setText(shortDescription);
	}
}
