/*
 * Shows the column list in a grid, with a live-program banner above it, and supports both paging
 * and pull-to-refresh. onActivityCreated looks up the views, starts the fetch for page 1, wires
 * the click handlers and then installs an adapter with a null list. Each fetch callback writes
 * into that adapter and into the shared banner views. The more button advances the shared page
 * field and fetches again, while a pull resets page to 1, clears the adapter and fetches.
 * Horizontal swipes reported by the LinearLayoutMotion switch the host activity's tabs, and
 * setProgram lets other code update the live banner.
 */
package com.seldeno.mallfm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.LiveBroadcastActivity;
import com.seldeno.mallfm.adapter.ListenProgramColumnAdapter;
import com.seldeno.mallfm.model.ColumnListModel;
import com.seldeno.mallfm.model.ColumnModel;
import com.seldeno.mallfm.model.ContentModel;
import com.seldeno.mallfm.util.ViewUtil;
import com.seldeno.mallfm.view.LinearLayoutMotion;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

public class ListenProgramFragment extends Fragment implements LinearLayoutMotion.IMotionEvent{
    private TabHost tabhost;
    private GridView columnGridView;
    private ListenProgramColumnAdapter listenProgramColumnAdapter;
    private Activity context;
    private TextView programNameView;

    private LinearLayout moreColumnBtn;
    /**
     * The page most recently requested. The more button increments it and pull-to-refresh resets
     * it to 1.
     */
    private int page = 1;
    private TextView liveProgram;
    private LinearLayout liveProgramLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_listen_program, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView has to run first, because initData's callbacks and initEvent's listeners use
        // the views it looks up.
        initView();
        initData(page);
        initEvent();
        // Installs the grid's adapter with a null list. Column fetch callbacks append to whichever
        // adapter this field holds when they run.
        setupColumn(null);
    }

    private void initEvent() {
        moreColumnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances before fetching, so pressing the button while on page 2 requests page
                // 3. The new columns are appended to those already shown rather than replacing
                // them.
                page = page + 1;
                initData(page);
            }
        });
        liveProgram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LiveBroadcastActivity.class);
                // channelId holds the last value set by the current-content callback or by
                // setProgram. It stays null until one of them has run with non-null content.
                intent.putExtra("targetId", channelId);
                ViewUtil.startActivity(context, intent);
            }
        });
    }

    /**
     * Channel of the live program shown in the banner, passed as the targetId extra to
     * LiveBroadcastActivity.
     */
    private Long channelId;
    /**
     * Issues two independent requests: one for the current content, which drives the live banner,
     * and one for a page of columns. The page parameter shadows the field, so callers pass the
     * page to load explicitly.
     */
    private void initData(int page) {

        ContentModel.getCurrent().done(new ICallback() {
            @Override
            public void call(Arguments arguments) {
                ContentModel content = arguments.get(0);
                // A null current content hides the whole live section. Otherwise the banner shows
                // the fixed prefix followed by the program name.
                if(content != null){
                    String name = content.getName();
                    channelId = content.getChannelId();
                    programNameView.setText("正在直播" + name);
                    liveProgramLayout.setVisibility(View.VISIBLE);
                }else {
                    liveProgramLayout.setVisibility(View.GONE);
                }
            }
        });

        ColumnListModel.getByPage(page).done(new ICallback() {
            @Override
            public void call(Arguments arguments) {
                ColumnListModel columnListModel = arguments.get(0);
                List<ColumnModel> columns = columnListModel.getColumns();
                // Appends rather than replaces, so paging accumulates columns. A refresh starts
                // over only because its listener calls removeItems.
                listenProgramColumnAdapter.addItems(columns);
                // hasNext decides the more button: false hides it, and true shows it again, for
                // example after a refresh back to page 1.
                if(!columnListModel.isHasNext()){
                    moreColumnBtn.setVisibility(View.GONE);
                }else {
                    moreColumnBtn.setVisibility(View.VISIBLE);
                }
                // Ends the pull-to-refresh indicator after every column fetch, including those
                // started by the more button or on creation.
                pullToRefreshScrollView.onRefreshComplete();
            }
        });
    }
    private PullToRefreshScrollView pullToRefreshScrollView;
    private LinearLayoutMotion listenProgramLayout;
    private void initView() {
        context = getActivity();
        tabhost = (TabHost)ViewUtil.findViewById(context, R.id.main_tab);
        columnGridView = (GridView) ViewUtil.findViewById(context, R.id.column_list);
        programNameView = (TextView) ViewUtil.findViewById(context, R.id.program_name);
        moreColumnBtn = (LinearLayout) ViewUtil.findViewById(context, R.id.more_column_btn);
        liveProgram = (TextView) ViewUtil.findViewById(context, R.id.listen_program_live_program_btn);
        liveProgramLayout = (LinearLayout) ViewUtil.findViewById(context, R.id.live_broadcast_layout_program);
        listenProgramLayout = (LinearLayoutMotion) ViewUtil.findViewById(context, R.id.listen_program_layout);
        listenProgramLayout.setiMotionEvent(this);
        pullToRefreshScrollView = (PullToRefreshScrollView)ViewUtil.findViewById(context, R.id.pull_refresh_scrollview_listen_program);
        // Only a pull down from the top triggers a refresh. Loading further pages is left to the
        // more button.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resets paging, starts the page-1 fetch and clears the grid. The fresh columns
                // reach the adapter through initData's column callback.
                page = 1;
                initData(page);
                listenProgramColumnAdapter.removeItems();
            }
        });
    }

    /**
     * Replaces the adapter, so items appended to a previous adapter are no longer shown in the
     * grid.
     */
    private void setupColumn(List<ColumnModel> modelList) {
        listenProgramColumnAdapter = new ListenProgramColumnAdapter(context, modelList);
        columnGridView.setAdapter(listenProgramColumnAdapter);
    }

    /**
     * Switches the host TabHost by tag when LinearLayoutMotion reports a swipe. right and left
     * select different tabs, so these tag strings must match the tags the host registered.
     */
    @Override
    public void right() {
        tabhost.setCurrentTabByTag("发现");
    }

    @Override
    public void left() {
        tabhost.setCurrentTabByTag("首页");
    }

    /**
     * Lets other code push the current program. A null content is ignored, whereas the fetch
     * callback of initData hides the live section for it.
     */
    public void setProgram(ContentModel content){
        if(content != null){
            String name = content.getName();
            channelId = content.getChannelId();
            programNameView.setText("正在直播" + name);
            liveProgramLayout.setVisibility(View.VISIBLE);
        }
    }
}
