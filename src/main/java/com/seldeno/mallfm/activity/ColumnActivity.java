/*
 * Shows one column's detail page for the id passed in the intent's targetId extra. It sets up four
 * tabs and requests the column; when the result reaches call(), it fills the header image, title,
 * summary, starred count, airing time, the description fragment and a row of clickable anchor
 * names. The right button stars or unstars the column and keeps the local count, flag and icon in
 * step with a successful server reply. The share button opens sharing, the left button closes the
 * screen, and updateTab recolours the tab labels and underlines on every tab change.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.view.ImageViewAdapter;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.fragment.ColumnDetailCommentFragment;
import com.seldeno.mallfm.model.AnchorModel;
import com.seldeno.mallfm.model.ColumnModel;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ShareUtil;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.List;

import org.json.JSONObject;

public class ColumnActivity extends BaseActivity implements View.OnClickListener, ICallback {
    private TabHost columnTabHost;
    private ImageView columnImage;
    private TextView columnContent;
    private LinearLayout anchorNameList;
    private Activity context;
    private TextView starredNum;
    /**
     * Set from the intent in initData; it is null before then and 0 when the extra is missing.
     */
    private Long columnId;
    private FragmentManager fragmentManager;
    /**
     * Local copies of the column's starred flag and count, loaded in call() and changed by
     * followBtnOnclick only after the server reports success.
     */
    private boolean isStarred;
    private int starredCount;
    private TextView playTime;

    public Long getColumnId() {
        return columnId;
    }

    @Override
    protected void doInit() {
        initView();
        initData();
        initEvent();
    }

    @Override
    protected boolean isDisplayTitle() {
        return true;
    }

    /**
     * Walks every tab indicator, colouring the selected one's label and underline blue and giving
     * the rest a black label and a transparent line. Each indicator must come from item_tab so
     * that both ids are found.
     */
    private void updateTab(TabHost tabHost) {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            View view = tabHost.getTabWidget().getChildAt(i);
            TextView textView = (TextView)view.findViewById(R.id.tab_label);
            TextView lineView = (TextView) view.findViewById(R.id.line);

            if (tabHost.getCurrentTab() == i) {
                textView.setTextColor(getResources().getColor(R.color.blue));
                lineView.setBackgroundColor(getResources().getColor(R.color.blue));
            } else {
                textView.setTextColor(getResources().getColorStateList(android.R.color.black));
                lineView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Inflated without a parent because setIndicator hands the view to the TabHost; only the label
     * is set here, and the line keeps its layout default until updateTab runs.
     */
    private View getTabView(String name) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
        TextView tabLabel = (TextView)view.findViewById(R.id.tab_label);
        tabLabel.setText(name);
        return view;
    }

    /**
     * Through getTab, the tab name serves as both the tag and the indicator label, and the content
     * is an existing child view id in the activity layout.
     */
    private TabHost.TabSpec getTabSpec(String tabName, View view, int viewId) {
        return columnTabHost.newTabSpec(tabName)
                .setIndicator(view)
                .setContent(viewId);
    }

    private TabHost.TabSpec getTab(String name, int viewId) {
        return getTabSpec(name, getTabView(name), viewId);
    }

    private void initEvent() {
        // Registered after initData has added the tabs, so the initial colouring comes from the
        // direct updateTab call there.
        columnTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                columnTabHost.setCurrentTabByTag(tabId);
                updateTab(columnTabHost);

            }
        });
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        rightShareBtn.setVisibility(View.VISIBLE);
        rightShareBtn.setOnClickListener(this);
    }

    private void initData() {
        columnId = getIntent().getLongExtra("targetId", 0l);
        // A missing extra yields 0, which only shows a hint and skips both the tabs and the
        // request, leaving the title at its loading text.
        if (columnId == 0) {
            DialogUtil.hintMessage("非法来源");
        } else {
            // Tabs are added in this order, so index 0 in updateTab is the first tab; column_intro
            // also hosts the fragment that call() fills.
            columnTabHost.addTab(getTab("选集", R.id.anthology));
            columnTabHost.addTab(getTab("互动活动", R.id.interactive));
            columnTabHost.addTab(getTab("听众福利", R.id.recommend));
            columnTabHost.addTab(getTab("详情评论", R.id.column_intro));
            updateTab(columnTabHost);

            ColumnModel.get(columnId).done(this);
        }

    }

    private void initView() {
        setTitle("加载中");
        context = this;
        setRightBtn(R.drawable.starred_btn);
        fragmentManager = getSupportFragmentManager();
        columnTabHost = (TabHost)ViewUtil.findViewById(context, R.id.column_tab);
        columnImage = (ImageView)ViewUtil.findViewById(context, R.id.column_image);
        columnContent = (TextView)ViewUtil.findViewById(context, R.id.column_content);
        anchorNameList = (LinearLayout)ViewUtil.findViewById(context, R.id.anchor_name_list);
        starredNum = (TextView)ViewUtil.findViewById(context, R.id.content_favorite_num);
        playTime = (TextView)ViewUtil.findViewById(context, R.id.content_play_time);
        // setup() must run before initData adds tabs, since a TabHost outside a TabActivity needs
        // it before addTab.
        columnTabHost.setup();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_column;
    }

    //进行页面属性填充
    @Override
    public void call(Arguments arguments) {
        final ColumnModel columnModel = arguments.get(0);
        ImageViewAdapter.adapt(columnImage, columnModel.getImageUrl(), R.drawable.column_detail);
        setTitle(columnModel.getName());

        //简介
        ColumnDetailCommentFragment columnDetailCommentFragment = (ColumnDetailCommentFragment)fragmentManager.findFragmentById(R.id.column_intro);
        // The fragment is found by the same id used as the last tab's content, so the layout must
        // declare it under column_intro.
        columnDetailCommentFragment.setDescription(columnModel.getDescription());

        //收藏

        isStarred = columnModel.isStarred();
        // convertStarredBtn reads isStarred, so the flag must be set first.
        convertStarredBtn();

        //概括
        columnContent.setText(columnModel.getSummary());

        //收藏点赞
        starredCount = columnModel.getStarredNum();
        // starredCount is kept so later star toggles can adjust the shown number without a new
        // request.
        starredNum.setText("收藏:" + starredCount);
        playTime.setText("播出时间：" + columnModel.getPlayAt());

        List<AnchorModel> anchors = columnModel.getAnchors();
        // A null anchor list leaves the row empty. Each anchor gets an underlined label whose tap
        // opens AnchorDetailActivity with that anchor's id as targetId. The labels are appended,
        // not replaced.
        if (anchors != null) {
            for (final AnchorModel anchorModel : anchors) {
                TextView textView = new TextView(context);
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
                textView.setText(anchorModel.getName());//内容
                textView.setTextColor(Color.parseColor("#Fddf00"));//字体颜色
                textView.setTextSize(18);
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setPadding(10, 0, 0, 0);//内边距
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AnchorDetailActivity.class);
                        intent.putExtra("targetId", anchorModel.getId());
                        ViewUtil.startActivity(context, intent);
                    }
                });
                anchorNameList.addView(textView);
            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                ViewUtil.finish(this);
                break;
            case R.id.right_share_btn:
                ShareUtil.showShare(context);
                break;
            case R.id.right_btn:
                followBtnOnclick();
                break;
            default:
                break;
        }
    }

    private void followBtnOnclick() {
        // The current flag is sent with the column id. On success the count moves by one in the
        // matching direction, then the icon is redrawn: for example, starred with 5 becomes 4 and
        // unstarred. A failed reply shows the server's message and changes nothing.
        UserModel.star(UserModel.StarType.STAR_COLUMN, columnId, isStarred).done(new ICallback() {
            @Override
            public void call(Arguments arguments) {
                JSONObject jsonObject = arguments.get(0);
                if (jsonObject.optBoolean("success")) {
                    if (isStarred) {
                        DialogUtil.hintMessage("取消收藏成功");
                        --starredCount;
                    } else {
                        DialogUtil.hintMessage("收藏成功");
                        ++starredCount;
                    }
                    starredNum.setText("收藏:" + starredCount);
                    // Flipped only after the hint and the count update, because both branches
                    // above read the old value.
                    isStarred = !isStarred;
                    convertStarredBtn();

                } else {
                    DialogUtil.hintMessage(jsonObject.optString("message"));
                }
            }
        });
    }

    /**
     * Picks the icon from isStarred: shoucang when true, starred_btn when false, which is the same
     * icon initView sets before data arrives.
     */
    private void convertStarredBtn() {
        if (isStarred) {
            setRightBtn(R.drawable.shoucang);
        } else {
            setRightBtn(R.drawable.starred_btn);
        }
    }

}
