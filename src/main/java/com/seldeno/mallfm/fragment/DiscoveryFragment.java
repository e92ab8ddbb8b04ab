/*
 * Builds the discovery tab, a pull-to-refresh page with live broadcast, activity, anchor and mall
 * entries. Motion callbacks from its LinearLayoutMotion layout switch the tab host to a
 * neighbouring tab. Once the host activity exists, the views are looked up through it and the
 * anchor and mall entries get fixed click handlers. The discovery data is fetched at that point
 * and again on every pull from the top. The success handler fills in and reveals the activity and
 * live entries only when those parts are present, and both handlers close the refresh header.
 * setProgram updates the live entry the same way without fetching.
 */
package com.seldeno.mallfm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.ActivityListActivity;
import com.seldeno.mallfm.activity.AnchorListActivity;
import com.seldeno.mallfm.activity.LiveBroadcastActivity;
import com.seldeno.mallfm.activity.MallActivity;
import com.seldeno.mallfm.model.ActivityModel;
import com.seldeno.mallfm.model.ContentModel;
import com.seldeno.mallfm.model.DiscoveryModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ViewUtil;
import com.seldeno.mallfm.view.LinearLayoutMotion;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 
 * 发现页面板
 * 
 */

public class DiscoveryFragment extends Fragment implements LinearLayoutMotion.IMotionEvent {
	/**
	 * The host activity, used for every view lookup and as the context for each started activity.
	 */
	private Activity context;
	private LinearLayout liveLinearLayout;
	private LinearLayout activityLinearLayout;
	private LinearLayout anchorLinearLayout;
	private LinearLayout mallLinearLayout;
	private LinearLayoutMotion discoveryLayout;
	/**
	 * Looked up in the host activity; right and left switch its current tab by tag.
	 */
	private TabHost tabhost;
	private TextView liveName;
	private TextView activityName;
	private PullToRefreshScrollView pullToRefreshScrollView;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_discovery, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		context = this.getActivity();
		tabhost = (TabHost) ViewUtil.findViewById(context, R.id.main_tab);

		liveLinearLayout = (LinearLayout) ViewUtil.findViewById(context, R.id.discovery_live_layout);
		activityLinearLayout = (LinearLayout) ViewUtil.findViewById(context, R.id.discovery_activity_layout);
		anchorLinearLayout = (LinearLayout) ViewUtil.findViewById(context, R.id.discovery_anchor_layout);
		mallLinearLayout = (LinearLayout) ViewUtil.findViewById(context, R.id.discovery_mall_layout);
		discoveryLayout = (LinearLayoutMotion) ViewUtil.findViewById(context, R.id.discovery_layout);
		// Registers this fragment so that the layout's motion events reach right and left.
		discoveryLayout.setiMotionEvent(this);
		liveName = (TextView) ViewUtil.findViewById(context, R.id.live_name);
		activityName = (TextView) ViewUtil.findViewById(context, R.id.discovery_activity_name);
		pullToRefreshScrollView = (PullToRefreshScrollView) ViewUtil.findViewById(context,
				R.id.pull_refresh_scrollview_discovery);
		// Only a pull down from the top triggers a refresh.
		pullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
		pullToRefreshScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initData();
			}
		});
		// The first load runs here, after every view that its handlers touch has been found.
		initData();

		anchorLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AnchorListActivity.class);
				ViewUtil.startActivity(context, intent);
			}
		});

		mallLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MallActivity.class);
				intent.putExtra("url", getString(R.string.mall_url));
				intent.putExtra("title", "商城");
				ViewUtil.startActivity(context, intent);

			}
		});
	}

	private void initData() {
		// done handles success and fail handles failure. Both paths call onRefreshComplete, so the
		// pull header closes whether or not the fetch succeeds.
		DiscoveryModel.get().done(new ICallback() {

			@Override
			public void call(Arguments arguments) {
				DiscoveryModel discovery = arguments.get(0);
				final ActivityModel activity = discovery.getActivity();
				// Both parts are final so the click listeners can read them later; the live
				// listener uses content's channel id.
				final ContentModel content = discovery.getContent();
				// A missing activity or content leaves its entry as it was, since this code never
				// hides an entry.
				if (activity != null) {
					activityName.setText(activity.getName());
					activityLinearLayout.setVisibility(View.VISIBLE);
					activityLinearLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, ActivityListActivity.class);
							ViewUtil.startActivity(context, intent);

						}
					});
				}
				if (content != null) {
					liveName.setText(content.getName());
					liveLinearLayout.setVisibility(View.VISIBLE);
					liveLinearLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, LiveBroadcastActivity.class);
							// The live broadcast screen receives the channel id under the
							// "targetId" extra.
							intent.putExtra("targetId", content.getChannelId());
							ViewUtil.startActivity(context, intent);
						}
					});

				}
				pullToRefreshScrollView.onRefreshComplete();
			}
		}).fail(new ICallback() {

			@Override
			public void call(Arguments arguments) {
				// Shows a load-failure hint to the user.
				DialogUtil.hintMessage("加载数据失败");
				pullToRefreshScrollView.onRefreshComplete();
			}
		});

	}

	@Override
	public void right() {
		// The tag must match one registered on the tab host; left uses the other tab's tag in the
		// same way.
		tabhost.setCurrentTabByTag("我");

	}

	@Override
	public void left() {
		tabhost.setCurrentTabByTag("听节目");

	}

	/**
	 * Must be called after onActivityCreated, because liveName and liveLinearLayout are only
	 * assigned there. A null content leaves the entry unchanged.
	 */
	public void setProgram(final ContentModel content) {
		if (content != null) {
			liveName.setText(content.getName());
			liveLinearLayout.setVisibility(View.VISIBLE);
			liveLinearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, LiveBroadcastActivity.class);
					intent.putExtra("targetId", content.getChannelId());
					ViewUtil.startActivity(context, intent);

				}
			});
		}
	}
}
