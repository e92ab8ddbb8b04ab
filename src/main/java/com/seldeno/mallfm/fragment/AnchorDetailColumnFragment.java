/*
 * Shows an anchor's content grouped by month as a stack of collapsible sections. In
 * onActivityCreated the views are found through the host activity, the anchor id is read from an
 * AnchorDetailActivity host, and page 1 of the groups is requested. The fragment itself is the
 * callback, so call receives the loaded ContentGroupListModel. setupContentsList then either shows
 * the no-data view or builds one section per group, each holding its own program list, inside a
 * LinearLayout.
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
import com.seldeno.mallfm.activity.AnchorDetailActivity;
import com.seldeno.mallfm.adapter.AnthologyListAdapter;
import com.seldeno.mallfm.model.ContentGroupListModel;
import com.seldeno.mallfm.model.ContentGroupModel;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.List;

public class AnchorDetailColumnFragment extends Fragment implements ICallback {

    private Activity context;

    private AnchorDetailActivity activity;

    private LinearLayout contentsListView;

    /**
     * Stays null unless the host is an AnchorDetailActivity; the value is passed as it is to the
     * list request.
     */
    private Long anchorId;

    private LinearLayout noDataLayout;

    private LinearLayout loaderLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.anchor_detail_fragment_column,
                container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView must run first: it sets context, which initData tests to find the anchor id.
        initView();

        initData();
    }

    private void initData() {
        if (context instanceof AnchorDetailActivity) {
            activity = (AnchorDetailActivity) context;
            anchorId = activity.getAnchorId();
        }
        // Only page 1 is requested and no later page is fetched here; the response arrives in call
        // below.
        ContentGroupListModel.getListByAnchorsId(anchorId, 1).done(this);
    }

    private void initView() {
        context = getActivity();
        noDataLayout = ViewUtil.findViewById(context, R.id.no_data_layout);
        loaderLayout = ViewUtil.findViewById(context, R.id.loader);
        contentsListView = ViewUtil.findViewById(context,
                R.id.contents_list_view);
    }

    /**
     * Appends one inflated section per group in list order, without clearing the container first.
     * Each header toggles only its own program list and swaps its two arrow images.
     */
    private void addSections(List<ContentGroupModel> contents) {
        boolean first = true;

        for (ContentGroupModel contentGroupModel : contents) {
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
                public void onClick(View view) {
                    // The list's visibility is the state: a visible list collapses on tap, and a
                    // gone or invisible one expands.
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
            // Runs after setAdapter so that the rows exist when the list is sized.
            ViewUtil.setListViewHeightBasedOnChildren(programList);
            if (first) {
                first = false;
                // Toggles the first section once while building, so it starts in the opposite
                // state to its layout default; with three groups, the second and third keep that
                // default.
                btn.callOnClick();
            }
            addView(section);
        }
    }

    private void setupContentsList(List<ContentGroupModel> contents) {
        // Both branches hide the loader; only a non-empty list builds sections.
        if (contents == null || contents.isEmpty()) {
            contentsListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            loaderLayout.setVisibility(View.GONE);
        } else {
            contentsListView.setVisibility(View.VISIBLE);
            loaderLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            addSections(contents);
        }
    }

    private void addView(View view) {
        contentsListView.addView(view);
    }

    @Override
    public void call(Arguments arguments) {
        // The first argument is the loaded ContentGroupListModel; null contents are routed to the
        // no-data view.
        ContentGroupListModel contentGroupListModel = arguments.get(0);
        setupContentsList(contentGroupListModel.getContents());
    }
}
