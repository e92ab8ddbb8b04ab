/*
 * Shows a column's contents grouped by month as stacked collapsible sections. In onActivityCreated
 * the views are found through the host activity and the column id is read from a ColumnActivity
 * host. All groups are then requested in one call, with no page number. An anonymous callback
 * hands the groups to setupAnthologyList, which either shows the no-data view or builds one
 * section per group inside a LinearLayout, each section holding its own program list.
 */
package com.seldeno.mallfm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.ColumnActivity;
import com.seldeno.mallfm.adapter.AnthologyListAdapter;
import com.seldeno.mallfm.model.ContentGroupListModel;
import com.seldeno.mallfm.model.ContentGroupModel;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.List;

public class ColumnAnthologyFragment extends Fragment {
    private Activity context;

    /**
     * Null unless the host is a ColumnActivity; the value is passed as it is to the request.
     */
    private Long columnId;

    private LinearLayout anthologyListView;

    private LinearLayout noDataLayout;

    private LinearLayout loaderLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.column_fragment_anthology, container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView comes first because it sets context, which initData tests.
        initView();

        initData();
    }

    private void initData() {
        if (context instanceof ColumnActivity) {
            ColumnActivity activity = (ColumnActivity) context;
            columnId = activity.getColumnId();
        }
        ContentGroupListModel.getContentsByColumnId(columnId).done(
                new ICallback() {
                    @Override
                    public void call(Arguments arguments) {
                        // The first argument is the ContentGroupListModel; null contents are
                        // routed to the no-data view.
                        ContentGroupListModel contentGroupListModel = arguments
                                .get(0);
                        setupAnthologyList(contentGroupListModel.getContents());
                    }
                });
    }

    private void initView() {
        context = getActivity();
        noDataLayout = ViewUtil.findViewById(context, R.id.no_data_layout);
        loaderLayout = ViewUtil.findViewById(context, R.id.loader);
        anthologyListView = ViewUtil.findViewById(context,
                R.id.anthology_list_view);
    }

    /**
     * Appends sections in list order without clearing the container, so each call adds to what is
     * already there. Each header toggles only its own program list.
     */
    private void addSections(List<ContentGroupModel> datas) {
        boolean first = true;

        for (ContentGroupModel contentGroupModel : datas) {
            View section = LayoutInflater.from(context).inflate(
                    R.layout.item_anthology_list, null);
            final RelativeLayout btn = ViewUtil.findViewById(section,
                    R.id.program_expand_btn);
            TextView groupDateView = ViewUtil.findViewById(section,
                    R.id.anthology_group_date);
            final ListView programList = ViewUtil.findViewById(section,
                    R.id.anthology_program_list_view);
            final ImageView expandBtn = ViewUtil.findViewById(section,
                    R.id.anthology_expand_btn);
            final ImageView expandBtn2 = ViewUtil.findViewById(section,
                    R.id.anthology__expand_btn_2);

            groupDateView.setText(contentGroupModel.getMonth());
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Visibility is the state: a visible list collapses on tap, and a gone or
                    // invisible one expands, with the two arrow images swapped to match.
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
            programList.setAdapter(new AnthologyListAdapter(context,
                    contentGroupModel.getContents()));
            // Called after setAdapter so that the rows exist when the list is sized.
            ViewUtil.setListViewHeightBasedOnChildren(programList);
            if (first) {
                first = false;
                // Runs the click handler once so the first section starts in the opposite state to
                // its layout default; for two groups, the second keeps that default.
                btn.callOnClick();
            }
            addView(section);
        }
    }

    private void setupAnthologyList(List<ContentGroupModel> datas) {
        // Both branches hide the loader; only a non-empty list builds sections.
        if (datas == null || datas.isEmpty()) {
            anthologyListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            loaderLayout.setVisibility(View.GONE);
        } else {
            anthologyListView.setVisibility(View.VISIBLE);
            loaderLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            addSections(datas);
        }
    }

    private void addView(View view) {
        anthologyListView.addView(view);
    }
}
