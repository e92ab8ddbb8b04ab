/*
 * Shows one anchor's profile, fan count, signature and an intro tab, and lets the user star or
 * unstar the anchor, share, or open a message thread. The anchor id comes from the intent extra
 * targetId; initData loads the anchor through AnchorModel, and call fills the views and the intro
 * fragment. isStarred and fansNum hold local state that call sets from the response and
 * followBtnOnclick flips after a successful star request, with convertStarredBtn keeping the
 * right-hand icon in step. initView must run before initData, because updateTab and the request
 * callback use tabHost and the text views.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.view.ImageViewAdapter;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.fragment.AnchorDetailIntroFragment;
import com.seldeno.mallfm.model.AnchorModel;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ShareUtil;
import com.seldeno.mallfm.util.SizeUtil;
import com.seldeno.mallfm.util.ViewUtil;
import com.seldeno.mallfm.view.CircleImageView;

import org.json.JSONObject;

public class AnchorDetailActivity extends BaseActivity implements
        View.OnClickListener, ICallback {
    private Activity context;
    private FragmentManager fragmentManager;

    private TabHost tabHost;
    /**
     * Whether the user has starred this anchor. It is sent with the star request and toggled only
     * after that request reports success.
     */
    private boolean isStarred;
    private CircleImageView anchorImage;
    private TextView anchorNameView;
    private TextView fansNumView;
    private TextView contentView;
    private Button sendMessageBtn;
    /**
     * Local fan count, changed by one on each successful star or unstar so the label updates
     * without reloading the anchor.
     */
    private int fansNum;
    /**
     * Boxed Long that stays null until initData reads the extra, so getAnchorId returns null
     * before then.
     */
    private Long anchorId;

    @Override
    protected void doInit() {
        initView();
        initData();
        initEvent();
    }

    public Long getAnchorId() {
        return anchorId;
    }

    private void initEvent() {
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // updateTab reads getCurrentTab, so the highlighting follows the tab selected
                // here.
                tabHost.setCurrentTabByTag(tabId);
                updateTab(tabHost);
            }});
        leftBtn.setOnClickListener(this);
        sendMessageBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        rightShareBtn.setVisibility(View.VISIBLE);
        rightShareBtn.setOnClickListener(this);
    }

    private void initData() {
        // Styles the tabs for the initial selection, index 0, before any tab change has fired.
        updateTab(tabHost);
        // A missing extra yields the default 0.
        anchorId = getIntent().getLongExtra("targetId", 0L);
        // A zero id only shows a hint; the request below is still made with that id.
        if (anchorId==0L)
            DialogUtil.hintMessage("非法来源");
        AnchorModel.get(anchorId).done(this);

    }

    private void initView() {
        // Starts with the unstarred icon until call learns the real state.
        setRightBtn(R.drawable.starred_btn);
        setTitle("主播详情");
        context = this;
        fragmentManager = getSupportFragmentManager();
        tabHost = (TabHost) ViewUtil.findViewById(context, R.id.star_detail_tab);
        // A TabHost found by id must have setup called before any addTab.
        tabHost.setup();
        // Tab tags are the display names, and the content ids point at views in the layout;
        // star_detail_intro must hold the intro fragment that call looks up.
        tabHost.addTab(getTab("栏目", R.id.star_detail_column));
        tabHost.addTab(getTab("个人简介", R.id.star_detail_intro));
        anchorImage = (CircleImageView) ViewUtil.findViewById(context, R.id.star_detail_image);
        anchorNameView = (TextView) ViewUtil.findViewById(context, R.id.star_detail_nick);
        fansNumView = (TextView) ViewUtil.findViewById(context, R.id.star_detail_fans_number);
        contentView = (TextView) ViewUtil.findViewById(context, R.id.star_detail_motto);
        sendMessageBtn = (Button) ViewUtil.findViewById(context, R.id.send_message_to_anchor);

    }

    // Highlights the label and underline of the selected tab.
    private void updateTab(TabHost tabHost) {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            View view = tabHost.getTabWidget().getChildAt(i);
            TextView textView = (TextView) ViewUtil.findViewById(view, R.id.tab_label);
            TextView lineView = (TextView) ViewUtil.findViewById(view, R.id.line);
            // Each underline is set to 120 dp, converted to pixels through SizeUtil, on every
            // restyle.
            lineView.getLayoutParams().width = SizeUtil.dip2px(context, 120.0F);
            if (tabHost.getCurrentTab() == i) {
                textView.setTextColor(getResources().getColor(R.color.blue));
                lineView.setBackgroundColor(getResources().getColor(R.color.blue));
            } else {
                textView.setTextColor(getResources().getColorStateList(android.R.color.black));
                lineView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    private View getTabView(String name) {
        // Inflated without a parent, so the TabWidget supplies the layout params when it adds the
        // view.
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
        TextView tabLabel = (TextView) view.findViewById(R.id.tab_label);
        tabLabel.setText(name);
        return view;
    }

    private TabHost.TabSpec getTabSpec(String tabName, View view, int viewId) {
        // The same string serves as the tab's tag and its indicator label.
        return tabHost.newTabSpec(tabName).setIndicator(view).setContent(viewId);
    }

    private TabHost.TabSpec getTab(String name, int viewId) {
        return getTabSpec(name, getTabView(name), viewId);
    }

    @Override
    protected boolean isDisplayTitle() {
        return true;
    }

    @Override
    protected boolean isDisplayPlayBar() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_anchor_detail;
    }

    @Override
    public void call(Arguments arguments) {
        // The first argument carries the loaded anchor.
        final AnchorModel anchor = arguments.get(0);
        ImageViewAdapter.adapt(anchorImage, anchor.getImageUrl(), R.drawable.column_detail_icon);
        anchorNameView.setText(anchor.getName());
        fansNum = anchor.getFansNum();
        fansNumView.setText("粉丝:"+fansNum);
        contentView.setText(anchor.getSignature());
        // The fragment is found by the id of the second tab's content, so the layout must declare
        // it there for setDescription to have a target.
        AnchorDetailIntroFragment anchorDetailIntroFragment = (AnchorDetailIntroFragment) fragmentManager.findFragmentById(R.id.star_detail_intro);
        anchorDetailIntroFragment.setDescription(anchor.getDescription());
        // The star state and icon now come from the response, replacing the initial unstarred
        // icon.
        isStarred = anchor.isStarred();
        convertStarredBtn();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                ViewUtil.finish(this);
                break;
            case R.id.right_btn:
                followBtnOnclick();
                break;
            case R.id.right_share_btn:
                ShareUtil.showShare(context);
                break;
            case R.id.send_message_to_anchor:
                // Opens the message thread, passing anchorId under the same targetId key this
                // screen was started with.
                Intent intent = new Intent(context, MyMessageDetailActivity.class);
                intent.putExtra("targetId",anchorId);
                ViewUtil.startActivity(context, intent);
                break;
        }
    }

    private void convertStarredBtn() {
        if (isStarred) {
            setRightBtn(R.drawable.shoucang);
        } else {
            setRightBtn(R.drawable.starred_btn);
        }
    }

    private void followBtnOnclick(){
        // Sends the current state rather than the wanted one; the callback inverts isStarred only
        // after a success reply.
        UserModel.star(UserModel.StarType.STAR_ANCHOR, anchorId, isStarred)
                .done(new ICallback() {
                    @Override
                    public void call(Arguments arguments) {
                        JSONObject jsonObject = arguments.get(0);
                        // The branch uses the value from before the toggle: a starred anchor was
                        // just unstarred, so the count drops, for example from 10 to 9, and then
                        // the flag flips.
                        if (jsonObject.optBoolean("success")) {
                            if (isStarred) {
                                DialogUtil.hintMessage("取消收藏成功");
                                fansNum--;
                            } else {
                                DialogUtil.hintMessage("收藏成功");
                                fansNum++;
                            }
                            fansNumView.setText("粉丝:"+fansNum);
                            isStarred = !isStarred;
                            convertStarredBtn();
                        } else {
                            // On failure the response message is shown, and the flag and count
                            // stay as they were.
                            DialogUtil.hintMessage(jsonObject
                                    .optString("message"));
                        }
                    }
                });
    }
}
