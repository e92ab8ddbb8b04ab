/*
 * Lists the user's starred anchors. Page 1 is fetched through AnchorListModel in doInit and again
 * on every resume. call hands the list to setupAnchors, which shows either the list with a trash
 * button or the empty view, builds a fresh adapter each time and hides the loader in both cases.
 * The trash button toggles the adapter's delete mode through deleteStatus, which also shows or
 * hides the operate buttons. The empty-state button opens AnchorListActivity.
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
import com.seldeno.mallfm.adapter.CollectAnchorAdapter;
import com.seldeno.mallfm.model.AnchorListModel;
import com.seldeno.mallfm.model.AnchorModel;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.List;

/**
 * 收藏主播
 */
public class CollectAnchorActivity extends BaseActivity implements
        View.OnClickListener, ICallback {

    private ListView starListView;

    private CollectAnchorActivity context;

    private CollectAnchorAdapter anchorListAdapter;

    private Button goAnchorListBtn;
    
    private RelativeLayout operateBtnLayout;
    
    private LinearLayout noDataLayout;
    
    private LinearLayout loaderLayout;

    @Override
    protected void doInit() {
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        // Because doInit already calls initData during onCreate, the first showing requests page 1
        // twice, and each reply builds a new adapter, which discards any delete mode.
        super.onResume();
        initData();
    }
    
    private void initEvent() {
        leftBtn.setOnClickListener(this);
        goAnchorListBtn.setOnClickListener(this);
    }
    
    /**
     * The argument is the current mode, not the wanted one: true leaves delete mode and hides the
     * operate buttons, while false enters it and shows them. Passing isDeleteStatus() therefore
     * toggles, e.g. false makes it true.
     */
    public void deleteStatus(boolean status){
        if(status){
            anchorListAdapter.setDeleteStatus(false);
            operateBtnLayout.setVisibility(View.GONE);
        }else{
            anchorListAdapter.setDeleteStatus(true);
            operateBtnLayout.setVisibility(View.VISIBLE);
        }
        anchorListAdapter.notifyDataSetChanged();
    }

    private void initData() {
        AnchorListModel.getStarredByPage(1).done(this);
    }

    private void setupAnchors(List<AnchorModel> anchors) {
        if(anchors!=null && !anchors.isEmpty()){
        loaderLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        starListView.setVisibility(View.VISIBLE);
        // setRightBtn makes the icon visible first, so setRightBtnOnClick attaches the listener to
        // rightBtn rather than rightText.
        setRightBtn(R.drawable.trash_btn);
        setRightBtnOnClick(this);
        anchorListAdapter = new CollectAnchorAdapter(anchors, context);
        starListView.setAdapter(anchorListAdapter);
        }else{
            starListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            rightBtn.setVisibility(View.GONE);
            loaderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the empty branch of setupAnchors, this also hides the operate buttons.
     */
    public void showNoDataLayout() {
        operateBtnLayout.setVisibility(View.GONE);
        starListView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.GONE);
        loaderLayout.setVisibility(View.GONE);
    }

    private void initView() {
        this.context = this;
        setTitle("收藏主播");
        starListView = ViewUtil.findViewById(context, R.id.anchor_list_view);
        operateBtnLayout = ViewUtil.findViewById(context, R.id.operate_btn);
        noDataLayout = ViewUtil.findViewById(context, R.id.no_data_layout);
        goAnchorListBtn = ViewUtil.findViewById(context, R.id.go_anchor_list_btn);
        loaderLayout = ViewUtil.findViewById(context, R.id.loader);
    }

    @Override
    protected boolean isDisplayTitle() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_collect_anchor;
    }

    @Override
    public void call(Arguments arguments) {
        // The first argument is expected to be an AnchorListModel; a null anchor list falls into
        // the empty branch.
        AnchorListModel anchors = arguments.get(0);
        setupAnchors(anchors.getAnchors());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_anchor_list_btn:
                Intent intent = new Intent(this, AnchorListActivity.class);
                ViewUtil.startActivity(this, intent);
                break;
            case R.id.left_btn:
                ViewUtil.finish(this);
                break;
            case R.id.right_btn:
                // There is no break, so control falls into default, which does nothing further.
                // The adapter exists here because the trash listener is attached only in the
                // non-empty branch.
                deleteStatus(anchorListAdapter.isDeleteStatus());
            default:
                break;
        }
    }
}
