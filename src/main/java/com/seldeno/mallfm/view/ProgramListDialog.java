/*
 * Shows today's program list for one channel in a dialog. onCreate requests the list with today's
 * date as both bounds, and the dialog itself is the callback: call splits the programs against the
 * response's now value into current and ended lists and shows only the current ones. A tappable
 * header toggles between that list and one with the ended programs appended, keeping isExpand in
 * step with which of its two arrow images is visible.
 */
package com.seldeno.mallfm.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.adapter.DialogProgramAdapter;
import com.seldeno.mallfm.control.PlayControl;
import com.seldeno.mallfm.model.ProgramListModel;
import com.seldeno.mallfm.model.ProgramModel;
import com.seldeno.mallfm.util.DateUtil;
import com.seldeno.mallfm.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class ProgramListDialog extends Dialog implements ICallback {
    private ListView programListView;
    private Long channelId;
    private List<ProgramModel> newItems = new ArrayList<ProgramModel>();
    private List<ProgramModel> overdueItems = new ArrayList<ProgramModel>();
    private PlayControl.Type type;
    private Long target;
    private ImageView expandBtn;
    private ImageView expandBtn2;
    private String now;
    DialogProgramAdapter dialogProgramAdapter = null;
    private boolean isExpand = false;
    Context context;

    public ProgramListDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor sets channelId, type and target; type, target and now are handed to
     * the adapter.
     */
    public ProgramListDialog(Context context, int theme, Long channelId, PlayControl.Type type, Long target) {
        super(context, theme);
        this.context = context;
        this.channelId = channelId;
        this.type = type;
        this.target = target;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_program_list);
        initView();
        initData();
    }

    private void initData() {
        // A channel id of 0 only shows a hint and loads nothing.
        if (channelId == 0L) {
            DialogUtil.hintMessage("非法来源");
        } else {
            String nowDate = DateUtil.getNowDate();
            // Using the same date for both bounds limits the request to today.
            ProgramListModel.getList(channelId, nowDate, nowDate).done(this);
        }
    }

    private void initView() {
        programListView = (ListView) findViewById(R.id.dialog_program_list);
    }

    @Override
    public void call(Arguments arguments) {
        ProgramListModel model = (ProgramListModel) arguments.get(0);
        now = model.getNow();
        List<ProgramModel> programs = model.getPrograms();
        if (programs != null) {
            for (ProgramModel programModel : programs) {
                // Programs for which isBefore(now, endAt) holds go to newItems, the rest to
                // overdueItems; both lists are filled once and reused by every toggle.
                if (DateUtil.isBefore(now, programModel.getEndAt())) {
                    newItems.add(programModel);
                } else {
                    overdueItems.add(programModel);
                }
            }
            setProgramList(newItems);
        }
    }

    private void setProgramList(List<ProgramModel> items) {
        // The header is added before setAdapter, which older ListView versions require.
        View headerView = LayoutInflater.from(context).inflate(R.layout.today_program_list_header_view, null);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current state, so a collapsed list expands and an expanded one
                // collapses.
                toggle(isExpand);
            }
        });
        expandBtn = (ImageView) headerView.findViewById(R.id.header_expand_btn);
        expandBtn2 = (ImageView) headerView.findViewById(R.id.header_expand_btn_2);
        programListView.addHeaderView(headerView);
        dialogProgramAdapter = new DialogProgramAdapter(items, context, now, type, target);
        programListView.setAdapter(dialogProgramAdapter);
    }

    private void toggle(boolean isExpand) {
        if (isExpand) {// 展开状态
            collapse();
        } else {// 折叠状态
            expand();
        }
    }

    private void collapse() {
        isExpand = false;
        expandBtn.setVisibility(View.VISIBLE);
        expandBtn2.setVisibility(View.GONE);
        // resetItems replaces the adapter's items with newItems, dropping the ended programs that
        // expand appended.
        dialogProgramAdapter.resetItems(newItems);
    }

    private void expand() {
        isExpand = true;
        expandBtn.setVisibility(View.GONE);
        expandBtn2.setVisibility(View.VISIBLE);
        // Ended programs are appended after the current ones.
        dialogProgramAdapter.add(overdueItems);
    }
}
