/*
 * Runs the 我 tab. Once the activity exists, it looks up its views, sets itself as listener for
 * every entry and for the pull-to-refresh, and listens for "change_info" notifications. The first
 * show, a pull and a notification all end in initData, which copies the stored login flag into
 * isLogin and then redraws the user panel. While logged in, that redraw also fetches the message
 * groups and adds up their unread counts. onClick sends each entry to its screen, putting
 * RemindLoginActivity in its place while logged out, and a left swipe switches the tab host to 发现.
 */
package com.seldeno.mallfm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.util.NotificationCenter;
import com.seldeno.android.view.ImageViewAdapter;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.CollectAnchorActivity;
import com.seldeno.mallfm.activity.CollectColumnActivity;
import com.seldeno.mallfm.activity.CollectProductActivity;
import com.seldeno.mallfm.activity.LoginActivity;
import com.seldeno.mallfm.activity.MallActivity;
import com.seldeno.mallfm.activity.MyAttendedActivity;
import com.seldeno.mallfm.activity.MyMessageActivity;
import com.seldeno.mallfm.activity.MySubscribedActivity;
import com.seldeno.mallfm.activity.RecentListenActivity;
import com.seldeno.mallfm.activity.RemindLoginActivity;
import com.seldeno.mallfm.model.MessageGroupListModel;
import com.seldeno.mallfm.model.MessageGroupModel;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.util.PreferencesConstant;
import com.seldeno.mallfm.util.PreferencesUtils;
import com.seldeno.mallfm.util.ViewUtil;
import com.seldeno.mallfm.view.LinearLayoutMotion;

import java.util.List;

/**
 * The 我 tab: the user's login state, nickname and avatar, and the entries to the personal
 * screens, which ask for a login first while logged out.
 */
public class MeFragment extends Fragment implements View.OnClickListener, LinearLayoutMotion.IMotionEvent {
    /**
     * The hosting activity, set in onActivityCreated. All views are looked up through it rather
     * than through this fragment's own view.
     */
    private Activity context;
    private TabHost tabhost;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private ImageView userPictureView;
    private TextView userNicknameView;
    private TextView messageNumberView;
    /**
     * A copy of the stored IS_LOGIN flag. initUserData and onClick both branch on it, so initData
     * sets it before it redraws.
     */
    private boolean isLogin;

    /**
     * Kept in a field so that onDestroy removes the same instance that was added.
     */
    private ICallback changeInfoObserver = new ICallback() {
        @Override
        public void call(Arguments arguments) {
            initData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // The tab host is part of the activity's layout, not this fragment's, and left() needs it.
        tabhost = ViewUtil.findViewById(context, R.id.main_tab);
        LinearLayoutMotion meLayout = ViewUtil.findViewById(context, R.id.me_layout);
        meLayout.setiMotionEvent(this);
        userPictureView = ViewUtil.findViewById(context, R.id.user_picture);
        userNicknameView = ViewUtil.findViewById(context, R.id.user_nickname);
        messageNumberView = ViewUtil.findViewById(context, R.id.my_message_number);
        int[] entries = { R.id.login_status_panel, R.id.collect_column_layout_btn, R.id.collect_anchor_layout_btn,
                R.id.collect_product_layout_btn, R.id.recent_listen, R.id.my_message, R.id.appointment,
                R.id.my_attended, R.id.my_order };
        // Every entry shares this fragment as its listener, and onClick tells them apart by view
        // id.
        for (int id : entries) {
            ViewUtil.findViewById(context, id).setOnClickListener(this);
        }
        pullToRefreshScrollView = ViewUtil.findViewById(context, R.id.pull_refresh_scrollview_me);
        // Only a pull down from the top starts a refresh.
        pullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
        pullToRefreshScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }
        });
        // Any post of "change_info" redraws the panel through initData. onDestroy removes the
        // observer again, so later posts no longer touch these views.
        NotificationCenter.getDefaultCenter().addObserver("change_info", changeInfoObserver);
        initData();
    }

    @Override
    public void onDestroy() {
        NotificationCenter.getDefaultCenter().removeObserver("change_info", changeInfoObserver);
        super.onDestroy();
    }

    /**
     * Shows the stored login state and current user again.
     */
    private void initData() {
        // Defaults to false when nothing is stored, so a new install shows the logged-out panel.
        setLoginStatus(PreferencesUtils.getBoolean(context, PreferencesConstant.IS_LOGIN, false));
        // Passes true, so every refresh fetches the unread count again.
        initUserData(UserModel.getCurrentUser(), true);
    }

    public void setLoginStatus(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * Shows the nickname and avatar of user while logged in, and the login prompt otherwise.
     * With loadMessages the count of unread messages is fetched again.
     */
    public void initUserData(UserModel user, boolean loadMessages) {
        // Both checks are needed: a cached user with the login flag off still gets the login
        // prompt.
        if (isLogin && user != null) {
            userNicknameView.setText(user.getNickname());
            ImageViewAdapter.adapt(userPictureView, user.getImageUrl(), R.drawable.me_default_icon);
        } else {
            userNicknameView.setText("点击登录");
            userPictureView.setImageResource(R.drawable.me_default_icon);
        }
        // While logged out no request is made, so the pull indicator is stopped here directly.
        // While logged in it is stopped in the always callback instead.
        if (!isLogin) {
            messageNumberView.setVisibility(View.GONE);
            pullToRefreshScrollView.onRefreshComplete();
        } else if (loadMessages) {
            MessageGroupListModel.get().done(new ICallback() {
                @Override
                public void call(Arguments arguments) {
                    List<MessageGroupModel> groups = ((MessageGroupListModel) arguments.get(0)).getGroups();
                    // Adds num over all groups: groups holding 2, 0 and 3 give 5. A null group
                    // list gives 0, which hides the badge.
                    int unread = 0;
                    if (groups != null) {
                        for (MessageGroupModel group : groups) {
                            unread += group.getNum();
                        }
                    }
                    messageNumberView.setText(String.valueOf(unread));
                    // The badge shows only for a count above zero.
                    messageNumberView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
                }
            }).always(new ICallback() {
                @Override
                public void call(Arguments arguments) {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        String title;
        switch (v.getId()) {
            // The panel opens login only while logged out; when logged in, a tap on it does
            // nothing.
            case R.id.login_status_panel:
                if (!isLogin) {
                    ViewUtil.startActivity(context, new Intent(context, LoginActivity.class));
                }
                // Returns rather than breaking, so the shared login check and activity start below
                // are skipped.
                return;
            case R.id.collect_column_layout_btn:
                intent = new Intent(context, CollectColumnActivity.class);
                title = "收藏栏目";
                break;
            case R.id.collect_anchor_layout_btn:
                intent = new Intent(context, CollectAnchorActivity.class);
                title = "收藏主播";
                break;
            case R.id.collect_product_layout_btn:
                intent = new Intent(context, CollectProductActivity.class);
                title = "收藏产品";
                break;
            case R.id.recent_listen:
                intent = new Intent(context, RecentListenActivity.class);
                title = "最近收听";
                break;
            case R.id.my_message:
                intent = new Intent(context, MyMessageActivity.class);
                title = "我的消息";
                break;
            case R.id.appointment:
                intent = new Intent(context, MySubscribedActivity.class);
                title = "我的预约";
                break;
            case R.id.my_attended:
                intent = new Intent(context, MyAttendedActivity.class);
                title = "我参与的";
                break;
            // The default case covers my_order, the only registered id without its own case. The
            // order page opens in MallActivity, with its url taken from the resources.
            default:
                intent = new Intent(context, MallActivity.class);
                title = "我的订单";
                intent.putExtra("url", getString(R.string.mall_order_url));
                intent.putExtra("title", title);
                break;
        }
        // While logged out, every entry except the panel is replaced by RemindLoginActivity with
        // the chosen title, for example 我的预约 for the appointment entry.
        if (!isLogin) {
            intent = new Intent(context, RemindLoginActivity.class);
            intent.putExtra("title", title);
        }
        ViewUtil.startActivity(context, intent);
    }

    @Override
    public void left() {
        // Switches by tag, so a tab must be registered under 发现.
        tabhost.setCurrentTabByTag("发现");
    }

    /**
     * A right swipe is ignored.
     */
    @Override
    public void right() {
    }
}
