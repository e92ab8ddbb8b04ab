/*
 * Lists the user's starred columns in the same way as the starred-anchor screen, but page 1 is
 * fetched through ColumnListModel only once, in doInit, since there is no onResume refresh.
 * setupColumns shows either the list with a trash button or the empty view, and the trash button
 * toggles the adapter's delete mode through deleteStatus. The empty-state button returns to
 * MainActivity with an "origin" extra of "starred_columns".
 */
package com.seldeno.mallfm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.adapter.CollectColumnAdapter;
import com.seldeno.mallfm.model.ColumnListModel;
import com.seldeno.mallfm.model.ColumnModel;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.List;

/**
 * 收藏栏目
 */
public class CollectColumnActivity extends BaseActivity implements
        View.OnClickListener, ICallback {

    private ListView columnListView;

    private CollectColumnActivity context;

    private CollectColumnAdapter collectColumnAdapter;

    private Button goListenProgramBtn;

    private LinearLayout loaderLayout;

    private LinearLayout noDataLayout;

    private RelativeLayout operateBtnLayout;

    @Override
    protected void doInit() {
        initView();
        initData();
        initEvent();
    }

    /**
     * A new adapter is created on each call, so delete mode starts off again.
     */
    private void setupColumns(List<ColumnModel> columns) {
        if (columns != null && !columns.isEmpty()) {
            columnListView.setVisibility(View.VISIBLE);
            loaderLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            // Making the icon visible first ensures the listener below lands on rightBtn.
            setRightBtn(R.drawable.trash_btn);
            setRightBtnOnClick(this);
            collectColumnAdapter = new CollectColumnAdapter(columns, context);
            columnListView.setAdapter(collectColumnAdapter);
        } else {
            columnListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            rightBtn.setVisibility(View.GONE);
            loaderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the empty branch of setupColumns, this also hides the operate buttons, so delete mode
     * cannot stay visible over the empty view.
     */
    public void showNoDataLayout() {
        operateBtnLayout.setVisibility(View.GONE);
        columnListView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.GONE);
        loaderLayout.setVisibility(View.GONE);
    }

    /**
     * true means delete mode is currently on and is switched off; false switches it on.
     * notifyDataSetChanged lets the rows redraw for the new mode.
     */
    public void deleteStatus(boolean status) {
        if (status) {
            collectColumnAdapter.setDeleteStatus(false);
            operateBtnLayout.setVisibility(View.GONE);
        } else {
            collectColumnAdapter.setDeleteStatus(true);
            operateBtnLayout.setVisibility(View.VISIBLE);
        }
        collectColumnAdapter.notifyDataSetChanged();
    }

    private void initEvent() {
        leftBtn.setOnClickListener(this);
        goListenProgramBtn.setOnClickListener(this);
    }

    private void initData() {
        // Only page 1 is requested, and only once, so the list is not reloaded when the user
        // returns to this screen.
        ColumnListModel.getStarredByPage(1).done(this);
    }

    private void initView() {
        this.context = this;
        setTitle("收藏栏目");
        columnListView = ViewUtil.findViewById(context, R.id.column_list_view);
        operateBtnLayout = ViewUtil.findViewById(context, R.id.operate_btn);
        noDataLayout = ViewUtil.findViewById(context, R.id.no_data_layout);
        goListenProgramBtn = ViewUtil.findViewById(context,
                R.id.go_listen_program_btn);
        loaderLayout = ViewUtil.findViewById(context, R.id.loader);
    }

    @Override
    protected boolean isDisplayTitle() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_collect_column;
    }

    @Override
    public void call(Arguments arguments) {
        ColumnListModel columns = arguments.get(0);
        setupColumns(columns.getColumns());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_listen_program_btn:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("origin", "starred_columns");
                // Opened through startTopActivity rather than startActivity.
                ViewUtil.startTopActivity(this, intent);
                break;
            case R.id.left_btn:
                ViewUtil.finish(this);
                break;
            case R.id.right_btn:
                // Falls into default without a break, which does nothing more. The adapter is set
                // whenever this button has a listener.
                deleteStatus(collectColumnAdapter.isDeleteStatus());
            default:
                break;
        }
    }
}
