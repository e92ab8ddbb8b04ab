/*
 * Lists the programs of one column grouped by month, each group as a header that expands or
 * collapses its own list. The column id comes in as the "targetId" extra and ContentGroupListModel
 * loads the groups, delivering them to call, which either shows the empty state or builds one
 * inflated view per group into programListView. Only the close button is wired, so every click
 * this activity handles ends it.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.adapter.AnthologyListAdapter;
import com.seldeno.mallfm.model.ContentGroupListModel;
import com.seldeno.mallfm.model.ContentGroupModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.List;

public class PlayOnDemandMoreProgramActivity extends BaseActivity implements
        OnClickListener, ICallback {

    private LinearLayout programListView;
    private LinearLayout loaderLayout;
    private Activity context;
    private LinearLayout noDataLayout;
    private Long columnId;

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
        Intent intent = getIntent();
        // A missing extra reads as 0; a hint is then shown and the loader is left as it is.
        columnId = intent.getLongExtra("targetId", 0);
        if (columnId == 0l) {
            DialogUtil.hintMessage("非法来源");
            return;
        }
        ContentGroupListModel.getContentsByColumnId(columnId).done(this);
    }

    private void setupProgramList(List<ContentGroupModel> datas) {
        // Null or empty data shows the no-data layout; in both branches the loader is hidden once
        // the result arrives.
        if (datas == null || datas.isEmpty()) {
            programListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            loaderLayout.setVisibility(View.GONE);
            return;
        } else {
            programListView.setVisibility(View.VISIBLE);
            loaderLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
        }
        setAdapter(datas);
    }

    private void setAdapter(List<ContentGroupModel> datas) {
        // Marks the first group so that only it receives the initial click below.
        boolean first = true;
        for (ContentGroupModel contentGroupModel : datas) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_anthology_list, null);
            // Every view is looked up inside this group's own inflated item, so each listener acts
            // on its own group only.
            RelativeLayout btn = (RelativeLayout) ViewUtil.findViewById(view,
                    R.id.program_expand_btn);
            final TextView programNameView = (TextView) ViewUtil.findViewById(
                    view, R.id.anthology_group_date);
            final ListView programList = (ListView) ViewUtil.findViewById(view,
                    R.id.anthology_program_list_view);
            final ImageView expandBtn = (ImageView) ViewUtil.findViewById(view,
                    R.id.anthology_expand_btn);
            final ImageView expandBtn2 = (ImageView) ViewUtil.findViewById(
                    view, R.id.anthology__expand_btn_2);
            programNameView.setText(contentGroupModel.getMonth());
            btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The list's visibility is the state: visible means expanded, and the two
                    // arrow images are swapped to match.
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
            if (first) {
                first = false;
                // Clicking the first header once flips its list from the layout's starting
                // visibility, so the first group starts in the opposite state to the others.
                btn.callOnClick();
            }
            programList.setAdapter(new AnthologyListAdapter(context,
                    contentGroupModel.getContents()));
            ViewUtil.setListViewHeightBasedOnChildren(programList);
            addView(view);
        }
    }

    private void addView(View view) {
        programListView.addView(view);
    }

    private void initView() {
        setTitle("更多节目");
        context = this;
        // The close button replaces the back button on this screen; initEvent wires it.
        leftBtn.setVisibility(View.GONE);
        leftCloseBtn.setVisibility(View.VISIBLE);
        noDataLayout = (LinearLayout) ViewUtil.findViewById(context,
                R.id.no_data_layout);
        loaderLayout = (LinearLayout) ViewUtil.findViewById(context,
                R.id.loader);
        programListView = (LinearLayout) ViewUtil.findViewById(context,
                R.id.program_list_view);
    }

    @Override
    protected boolean isDisplayTitle() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_play_on_demand_more_program;
    }

    @Override
    public void call(Arguments arguments) {
        ContentGroupListModel contentGroupListModel = arguments
                .get(0);
        // The groups, which may be null or empty, go to setupProgramList.
        setupProgramList(contentGroupListModel.getContents());
    }

    @Override
    public void onClick(View v) {
        // Only leftCloseBtn uses this listener, so any click finishes the screen.
        ViewUtil.finish(this);
    }

}
