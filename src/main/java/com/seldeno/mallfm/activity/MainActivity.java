/*
 * Hosts the four-tab main screen, restarts live playback at launch and passes data and events from
 * other screens to the tab fragments. doInit builds the tabs and stores this activity in the
 * static mainActivity fields of ProductReceiver and PlayBarView so they can call back into it. It
 * then plays the home model's live channel on a first launch, or again when the saved play type is
 * "LIVE". onNewIntent, showColumnNotify and the set...Program methods find fragments by container
 * id through fragmentManager, which initView assigns, so they rely on doInit having run. Back uses
 * a two-second double-press window and, while audio plays, asks whether to exit or play in the
 * background. onDestroy clears the static fields only if they still point at this instance.
 */
package com.seldeno.mallfm.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.application.FmApplication;
import com.seldeno.mallfm.constant.ShareData;
import com.seldeno.mallfm.control.PlayControl;
import com.seldeno.mallfm.control.ProductReceiver;
import com.seldeno.mallfm.fragment.DiscoveryFragment;
import com.seldeno.mallfm.fragment.HomeFragment;
import com.seldeno.mallfm.fragment.ListenProgramFragment;
import com.seldeno.mallfm.fragment.MeFragment;
import com.seldeno.mallfm.model.ChannelModel;
import com.seldeno.mallfm.model.ColumnModel;
import com.seldeno.mallfm.model.ContentModel;
import com.seldeno.mallfm.model.HomeModel;
import com.seldeno.mallfm.model.LiveChannelModel;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.util.PreferencesUtils;
import com.seldeno.mallfm.util.SizeUtil;
import com.seldeno.mallfm.util.UncaughtHandler;
import com.seldeno.mallfm.util.ViewUtil;
import com.seldeno.mallfm.view.PlayBarView;

public class MainActivity extends BaseActivity implements OnClickListener, OnTabChangeListener {
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 puts the first press
     * outside the two-second window.
     */
    private Long exitTime = 0L;
    private TabHost tabHost;
    private Dialog dialog = null;
    private FragmentManager fragmentManager;
    private TextView nowTitleView;
    private TextView nowListenView;
    private LinearLayout remindLayoutView;
    private ImageView stationLogoView;
    private PlayControl playControl;
    /**
     * The title bar's TextView, looked up here so initView can pad and vertically center it.
     */
    protected TextView titleView;

    @Override
    protected void doInit() {
        initView();
        setRightBtnOnClick(this);
        tabHost.setOnTabChangedListener(this);
        playControl = PlayControl.getInstance();
        // Static link that lets the receiver reach this screen; onDestroy resets it.
        ProductReceiver.mainActivity = this;
        HomeModel homeModel = ShareData.getHomeModel();
        // 首次启动时播放直播频道
        if (getIntent().getBooleanExtra("first", false)) {
            LiveChannelModel liveChannel = homeModel.getLiveChannel();
            if (liveChannel != null) {
                final Long channelId = liveChannel.getId();
                // ChannelModel.get resolves asynchronously. When the channel has a column, the
                // callback copies the column's image URL and name onto the channel, then starts
                // playback with this activity as context.
                ChannelModel.get(channelId).done(new ICallback() {
                    @Override
                    public void call(Arguments arguments) {
                        ChannelModel channel = arguments.get(0);
                        ColumnModel column = channel.getColumn();
                        if (column != null) {
                            channel.setImageUrl(column.getImageUrl());
                            channel.setName(column.getName());
                        }
                        playControl.play(MainActivity.this, channel);
                    }
                });
            }
        } else {
            // The play type saved in preferences. Any value other than "LIVE" means nothing starts
            // playing automatically.
            String type = PreferencesUtils.getString(FmApplication.getInstance(), "current_play_type");
            // 上次播放的是直播时，继续播放直播频道
            if ("LIVE".equals(type)) {
                // Without a cached home model or a live channel there is nothing to restart, so
                // playback is skipped.
                if (homeModel != null && homeModel.getLiveChannel() != null) {
                    final Long channelId = homeModel.getLiveChannel().getId();

                    ChannelModel.get(channelId).done(new ICallback() {
                        @Override
                        public void call(Arguments arguments) {
                            ChannelModel channel = arguments.get(0);
                            ColumnModel column = channel.getColumn();
                            if (column != null) {
                                channel.setImageUrl(column.getImageUrl());
                                channel.setName(column.getName());
                            }
                            playControl.play(MainActivity.this, channel);
                        }
                    });
                }
            }
        }
        // Static link that PlayBarView uses to call back into this activity; onDestroy clears it.
        PlayBarView.mainActivity = this;
        // Runs the uncaught-exception handler's upload step, with this activity given to
        // getInstance.
        UncaughtHandler.getInstance(this).upload();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Other screens reopen this activity with an "origin" extra naming what happened. A
        // missing or empty origin leaves every tab unchanged.
        String origin = intent.getStringExtra("origin");
        if (origin == null || origin.isEmpty()) {
            return;
        }
        // For the three account events the me tab is refreshed. Login status is true for register
        // and login and false for logout, and the "user" extra goes to initUserData.
        if (origin.equals("register") || origin.equals("login") || origin.equals("logout")) {
            UserModel user = (UserModel) intent.getSerializableExtra("user");
            MeFragment meFragment = (MeFragment) fragmentManager.findFragmentById(R.id.me);
            meFragment.setLoginStatus(!origin.equals("logout"));
            meFragment.initUserData(user, true);
        } else if (origin.equals("starred_columns")) {
            tabHost.setCurrentTabByTag("听节目");
        } else if (origin.equals("recent_listened_contents")) {
            tabHost.setCurrentTabByTag("听节目");
        }
    }

    private void initView() {
        // 隐藏左键
        leftBtn.setVisibility(View.GONE);
        setRightBtn(R.drawable.search_btn);
        tabHost = (TabHost) ViewUtil.findViewById(this, R.id.main_tab);
        // setup() must run before addTab because this TabHost is found in the layout by id rather
        // than provided by a TabActivity.
        tabHost.setup();
        // Each tab's tag is also its label, which is why onTabChanged and onNewIntent compare tags
        // against these strings. Its content id is the container later used to look up that tab's
        // fragment.
        tabHost.addTab(getTab("首页", R.id.home));
        tabHost.addTab(getTab("听节目", R.id.listen_program));
        tabHost.addTab(getTab("发现", R.id.discovery));
        tabHost.addTab(getTab("我", R.id.me));
        // Colors the initially current tab, index 0, as selected.
        updateTab(tabHost);
        fragmentManager = getSupportFragmentManager();
        nowTitleView = (TextView) ViewUtil.findViewById(this, R.id.now_title);
        nowListenView = (TextView) ViewUtil.findViewById(this, R.id.now_listen_btn);
        remindLayoutView = (LinearLayout) ViewUtil.findViewById(this, R.id.remind_layout);
        stationLogoView = (ImageView) ViewUtil.findViewById(this, R.id.station_logo_view);
        // 显示电台图标按钮
        stationLogoView.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.title);
        // 设置标题左间距
        titleView.setPadding(SizeUtil.dpToPx(getResources(), 40), 0, 0, 0);
        // 设置标题垂直居中
        titleView.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Shows a reminder banner that a booked column is on air. The column is fetched
     * asynchronously, then the banner text and its listen button are set and the banner animates
     * in. Clicking listen opens LiveBroadcastActivity with the column's channel id as "targetId"
     * and hides the banner.
     */
    public void showColumnNotify(final Long columnId) {
        // Loaded before the fetch so the callback can start it directly.
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate);
        ColumnModel.get(columnId).done(new ICallback() {
            @Override
            public void call(Arguments arguments) {
                ColumnModel columnModel = arguments.get(0);
                final Long channelId = columnModel.getChannelId();
                String name = columnModel.getName();
                nowTitleView.setText("你预约的" + name + "正在播出");
                nowListenView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转到听电台界面
                        Intent intent = new Intent(MainActivity.this, LiveBroadcastActivity.class);
                        // 电台内容栏目Id
                        intent.putExtra("targetId", channelId);
                        ViewUtil.startActivity(MainActivity.this, intent);
                        remindLayoutView.setVisibility(View.GONE);
                    }
                });
                remindLayoutView.startAnimation(animation);
                remindLayoutView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isDisplayTitle() {
        return true;
    }

    /**
     * 更新tab
     * 
     * @param tabHost
     */
    private void updateTab(TabHost tabHost) {
        // Repaints every tab indicator. The current tab gets a blue label and underline; the rest
        // get a black label and a transparent underline. It runs after setup and after each tab
        // change.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {

            View view = tabHost.getTabWidget().getChildAt(i);
            TextView textView = (TextView) view.findViewById(R.id.tab_label);
            TextView lineView = (TextView) view.findViewById(R.id.line);
            if (tabHost.getCurrentTab() == i) {
                // 选中
                textView.setTextColor(getResources().getColor(R.color.blue));
                lineView.setBackgroundColor(getResources().getColor(R.color.blue));
            } else {
                // 不选中

                textView.setTextColor(getResources().getColorStateList(android.R.color.black));
                lineView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * 获得自定义tab View
     * 
     * @param tabName
     * @return
     */
    private View getTabView(String tabName) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
        TextView item = (TextView) tabView.findViewById(R.id.tab_label);
        item.setText(tabName);
        return tabView;
    }

    private TabSpec getTabSpec(String tabName, View tabView, int id) {
        // Tag and indicator label are the same tabName, and setContent(id) shows a view that
        // already exists in the layout.
        return tabHost.newTabSpec(tabName).setIndicator(tabView).setContent(id);
    }

    private TabSpec getTab(String tabName, int id) {
        return getTabSpec(tabName, getTabView(tabName), id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isDisplayPlayBar() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        // 跳转搜索页面
        Intent intent = new Intent(this, SearchActivity.class);
        ViewUtil.startActivity(this, intent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTabChanged(String tabId) {
        // The me tab swaps the right button to settings, and every other tab restores search. Each
        // call sets a new listener, so only the current action stays bound.
        if ("我".equals(tabId)) {
            setRightBtn(R.drawable.setting_btn);
            setRightBtnOnClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 设置页面
                    Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                    ViewUtil.startActivity(MainActivity.this, intent);
                }
            });
        } else {
            setRightBtn(R.drawable.search_btn);
            setRightBtnOnClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 搜索页面
                    Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                    ViewUtil.startActivity(MainActivity.this, intent);
                }
            });
        }
        // Selects the tab by its tag, then updateTab recolors all indicators to match the new
        // selection.
        tabHost.setCurrentTabByTag(tabId);
        updateTab(tabHost);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the back key's down action is handled here; other keys go to the base class.
        // Example: with exitTime=0, a press at 10000 ms gives a gap of 10000 > 2000, so the toast
        // shows and exitTime becomes 10000. A press at 11500 ms gives a gap of 1500, which leads
        // to exit.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // 判断是否在播放电台
                if (playControl.isPlaying()) {
                    // 弹出选择框
                    showDialog();
                } else {
                    // Not playing: unbinds the play service, finishes, then ends the process with
                    // System.exit(0).
                    playControl.unbindService();
                    finish();
                    // 结束进程
                    System.exit(0);
                }
            }
            // Returning true consumes the key, so the default back handling does not close the
            // screen on the first press.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * "Exit" unbinds the player and ends the process. "Play in background" only finishes this
     * activity, without unbinding the play service.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提醒").setMessage("退出后将不能播放");
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                playControl.unbindService();
                finish();
                // 结束进程
                System.exit(0);
            }
        }).setNeutralButton("后台播放", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).create();
        // show() builds and displays the dialog, and the returned instance is kept so it can be
        // made cancelable.
        dialog = builder.show();
        // 允许取消对话框
        dialog.setCancelable(true);
    }

    /**
     * 设置直播页面的数据
     * 
     * @param homeLiveProgram
     */
    public void setHomeLiveProgram(ContentModel homeLiveProgram) {
        // Fragments are found by the container id used as tab content. Other components call these
        // setters to push content into a tab.
        HomeFragment homeFragment = (HomeFragment) fragmentManager.findFragmentById(R.id.home);
        homeFragment.setLiveProgram(homeLiveProgram);
    }

    /**
     * 设置听节目页面的数据
     * 
     * @param listenProgram
     */
    public void setListenProgram(ContentModel listenProgram) {
        // Same lookup as setHomeLiveProgram, for the listen-program tab's container.
        ListenProgramFragment listenProgramFragment = (ListenProgramFragment) fragmentManager
                .findFragmentById(R.id.listen_program);
        listenProgramFragment.setProgram(listenProgram);
    }

    /**
     * 设置发现页面的数据
     */
    public void setDiscoveryProgram(ContentModel listenProgram) {
        DiscoveryFragment discoveryFragment = (DiscoveryFragment) fragmentManager.findFragmentById(R.id.discovery);
        discoveryFragment.setProgram(listenProgram);
    }

    @Override
    protected void onDestroy() {
        // 释放静态引用，除非已换成新的主界面
        if (ProductReceiver.mainActivity == this) {
            ProductReceiver.mainActivity = null;
        }
        if (PlayBarView.mainActivity == this) {
            PlayBarView.mainActivity = null;
        }
        super.onDestroy();
    }

}
