/*
 * Shows a paged list of anchors that grows as the user pulls from the bottom, with a search button
 * and a no-data panel. doInit attaches an adapter and requests page 1. Each page arrives in call,
 * which appends it through setupAnchorList and turns paging off once the model reports no next
 * page. page, isRefreshing and loading are shared by the pull listener, call and onRestart. A pull
 * bumps page and starts a request only when none is running, and onRestart cancels the pending
 * request and reloads from page 1.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.async.IPromise;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.adapter.AnchorListAdapter;
import com.seldeno.mallfm.model.AnchorListModel;
import com.seldeno.mallfm.model.AnchorModel;
import com.seldeno.mallfm.util.ViewUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class AnchorListActivity extends BaseActivity implements
        View.OnClickListener, ICallback {
    private PullToRefreshListView starListView;
    private Activity context;
    /**
     * Number of the most recently requested page; it starts at 1 and only grows until onRestart
     * resets it.
     */
    private int page = 1;
    /**
     * True while a pull-triggered page load is running; it blocks a second pull from requesting
     * another page.
     */
    private boolean isRefreshing;
    private AnchorListAdapter anchorListAdapter;
    private LinearLayout noDataLayout;
    private LinearLayout loaderLayout;
    /**
     * Handle for the latest page request, kept so that onRestart can cancel it.
     */
    private IPromise loading;

    @Override
    protected void doInit() {
        initView();
        // Created with null items and kept for the activity's lifetime; each page is appended to
        // it with addItems.
        anchorListAdapter = new AnchorListAdapter(null, context);
        starListView.setAdapter(anchorListAdapter);
        initData(page);
        initEvent();
    }

    @Override
    protected void onRestart() {
        // A page still on its way would land in the list that starts again here.
        loading.cancel(new Arguments());
        isRefreshing = false;
        // Clearing before the reload keeps page 1 from being appended after the pages already
        // shown.
        anchorListAdapter.removeItems();
        page = 1;
        initData(page);
        super.onRestart();
    }

    private void initEvent() {
        leftBtn.setOnClickListener(this);
        setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnchorListActivity.this, SearchActivity.class);
                ViewUtil.startActivity(AnchorListActivity.this, intent);
            }
        });
    }

    private void initData(int page) {
        // The promise returned by done replaces the handle of any earlier request.
        loading = AnchorListModel.getByPage(page).done(this);
    }


    private void setupAnchorList(List<AnchorModel> anchors) {
        // Null or empty shows the no-data panel and hides both the loader and the list.
        if (anchors == null || anchors.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            loaderLayout.setVisibility(View.GONE);
            starListView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            loaderLayout.setVisibility(View.GONE);
            starListView.setVisibility(View.VISIBLE);
            // Pages accumulate, so page 2's anchors go after page 1's.
            anchorListAdapter.addItems(anchors);
            // Only pulling from the bottom is enabled, so the gesture means load more. The mode,
            // labels and listener are set again on each non-empty page.
            starListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            starListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
            starListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中");
            starListView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多数据");
            // Pulling from the end loads the next page unless a load is already running.
            starListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // The last-updated label shows the current date and time in abbreviated form.
                    String label = DateUtils.formatDateTime(
                            getApplicationContext(),
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // isRefreshing is cleared in call, when a page arrives, and in onRestart.
                    if (!isRefreshing) {
                        isRefreshing = true;
                        // For example, after page 2 has been shown, page becomes 3 and page 3 is
                        // requested.
                        page++;
                        initData(page);
                    } else {
                        // A pull during a running load is simply closed, and that load's result
                        // arrives through call as usual.
                        starListView.onRefreshComplete();
                    }


                }
            });
        }
    }

    private void initView() {
        setTitle("明星主播");
        context = this;
        setRightBtn(R.drawable.search_btn);
        starListView = (PullToRefreshListView) ViewUtil.findViewById(context, R.id.star_list);
        noDataLayout = (LinearLayout) ViewUtil.findViewById(context, R.id.no_data_layout);
        loaderLayout = (LinearLayout) ViewUtil.findViewById(context, R.id.loader);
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
        return R.layout.activity_anchor_list;
    }

    @Override
    public void call(Arguments arguments) {
        AnchorListModel anchorModels = arguments.get(0);
        setupAnchorList(anchorModels.getAnchors());
        // Cleared when a page arrives, so the next pull can request another page.
        isRefreshing = false;
        starListView.onRefreshComplete();
        // With no further page the pull gesture is turned off, so page stops increasing after the
        // last page.
        if (!anchorModels.isHasNext()) {
            starListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public void onClick(View v) {
        ViewUtil.finish(this);
    }
}
