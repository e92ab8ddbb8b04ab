/*
 * Tests the main screen's tabs against canned answers. Most tests start through home(), which adds
 * banners so the carousel holds five. The home tab gets its sections, an automatic banner turn, a
 * reload on return and the screen each entry opens. The listen tab pages by a more button and
 * starts over on pull. The discovery tab reloads on pull, and a failed load ends the pull. The
 * carousel stops with the screen, and a horizontal swipe moves to the neighbouring tab.
 */
package com.seldeno.mallfm.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.seldeno.mallfm.JobTestBase;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.ActivityListActivity;
import com.seldeno.mallfm.activity.AnchorDetailActivity;
import com.seldeno.mallfm.activity.AnchorListActivity;
import com.seldeno.mallfm.activity.ColumnActivity;
import com.seldeno.mallfm.activity.LiveBroadcastActivity;
import com.seldeno.mallfm.activity.LotteryActivity;
import com.seldeno.mallfm.activity.MainActivity;
import com.seldeno.mallfm.activity.MallActivity;
import com.seldeno.mallfm.activity.PlayOnDemandActivity;
import com.seldeno.mallfm.view.JazzyViewPager;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabsTest extends JobTestBase {

    /**
     * Replaces the end of the fixture's banner list, so the banner with target 1 stays first and
     * four more follow: an activity, a product, an anchor and a content, each told apart by
     * targetType.
     */
    private static final String BANNERS = "'targetId': '1', 'imageUrl': ''},"
            + "{'title': '冬日抽奖', 'targetType': 'activity', 'targetId': '1'},"
            + "{'title': '围巾', 'targetType': 'product', 'targetId': 'p1001'},"
            + "{'title': '苏晴', 'targetType': 'anchor', 'targetId': '3'},"
            + "{'title': '回听', 'targetType': 'content', 'targetId': '107'}]";

    /**
     * MainActivity, with five banners and the listen and discovery tabs' data.
     */
    private MainActivity home() throws Exception {
        // The fixture's double quotes are turned into single quotes first, so the replace target,
        // which is written with single quotes, can match.
        answer("GET /api/home", fixture("home").replace('"', '\'').replace("'targetId': '1', 'imageUrl': ''}]", BANNERS));
        answer("GET /api/contents/current", "{'content': {'id': 101, 'name': '早安都市', 'channelId': 1}}");
        // The first page of columns says more exist; the second page ends the list.
        answer("GET /api/columns?page=1", "{'columns': [{'id': 1, 'name': '早安都市'}, {'id': 2, 'name': '生活帮帮团'}], 'hasNext': true}");
        answer("GET /api/columns?page=2", "{'columns': [{'id': 6, 'name': '经典老歌'}], 'hasNext': false}");
        answer("GET /api/discovery", "{'content': {'id': 101, 'name': '早安都市', 'channelId': 1}, 'activity': {'id': 2, 'name': '歌曲投票'}}");
        return launch("首页");
    }

    @Test
    public void homeShowsItsSectionsTurnsTheBannerReloadsOnReturnAndOpensEachEntry() throws Exception {
        MainActivity activity = home();
        ViewGroup dots = (ViewGroup) activity.findViewById(R.id.doto_ly);
        assertEquals(5, dots.getChildCount());
        // Five seconds of main-looper time turn the banner one page, and the dot at the new index
        // takes the focused drawable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, ((JazzyViewPager) activity.findViewById(R.id.home_banner)).getCurrentItem());
        assertEquals(R.drawable.dot_focused, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, ((JazzyViewPager) activity.findViewById(R.id.home_banner)).getCurrentItem());

        GridView menu = (GridView) activity.findViewById(R.id.home_menu);
        assertEquals("福利", text(menu.getChildAt(4), R.id.text_item));
        assertEquals("早安都市", text(activity.findViewById(R.id.live_channel_view), R.id.broadcast_program_name));
        assertEquals("即将播放：生活帮帮团( 09:00~ 13:00)", text(activity.findViewById(R.id.live_channel_view), R.id.next_program_name));
        assertEquals(2, ((GridView) activity.findViewById(R.id.hot_column_list)).getCount());
        View anchor = ((ViewGroup) activity.findViewById(R.id.anchor_list)).getChildAt(0);
        assertEquals("粉丝 12", text(anchor, R.id.anchor_count_view));
        View invite = ((ViewGroup) activity.findViewById(R.id.home_activity_list)).getChildAt(0);
        assertEquals("41人参与", text(invite, R.id.activity_join));
        assertEquals("有效期：2026-12-09~2026-12-30", text(invite, R.id.activity_result));

        // Only the fan count changes, from 12 to 13, so the reloaded anchor row shows whether the
        // return fetched the home data again.
        answer("GET /api/home", fixture("home").replace("\"fansNum\": 12", "\"fansNum\": 13"));
        // Bringing the activity back to the front after a stop must reload the home data.
        main.pause().stop().restart().start().resume();
        settle();
        anchor = ((ViewGroup) activity.findViewById(R.id.anchor_list)).getChildAt(0);
        assertEquals("粉丝 13", text(anchor, R.id.anchor_count_view));

        // Menu slots in order. Slot 1 has no screen because it switches to the listen tab, which
        // is checked after the loop.
        Class<?>[] screens = { LiveBroadcastActivity.class, null, AnchorListActivity.class, ActivityListActivity.class, MallActivity.class };
        for (int i = 0; i < 5; i++) {
            menu.performItemClick(menu.getChildAt(i), i, i);
            if (i != 1) {
                started(screens[i]);
            }
        }
        assertEquals("听节目", ((TabHost) activity.findViewById(R.id.main_tab)).getCurrentTabTag());
        assertEquals(1L, opens(activity.findViewById(R.id.star_layout_btn), LiveBroadcastActivity.class).getLongExtra("targetId", 0));
        assertEquals(2L, opens(((ViewGroup) activity.findViewById(R.id.hot_column_list)).getChildAt(1), ColumnActivity.class)
                .getLongExtra("targetId", 0));
        assertEquals(1L, opens(anchor, AnchorDetailActivity.class).getLongExtra("targetId", 0));
        // A child view with id 3 in each of these layouts opens the full list.
        opens(activity.findViewById(R.id.daily_anchor_layout).findViewById(3), AnchorListActivity.class);
        opens(activity.findViewById(R.id.home_invite_join_layout_list).findViewById(3), ActivityListActivity.class);
        assertEquals(1L, opens(invite, LotteryActivity.class).getLongExtra("targetId", 0));
    }

    @Test
    public void aBannerItemOpensItsTargetByType() throws Exception {
        MainActivity activity = home();
        JazzyViewPager banner = (JazzyViewPager) activity.findViewById(R.id.home_banner);
        Class<?>[] screens = { ColumnActivity.class, LotteryActivity.class, MallActivity.class,
                AnchorDetailActivity.class, PlayOnDemandActivity.class };
        // Expected long ids per banner. The product's id is not a number, so its long extra reads
        // the default 0 and the string extra is checked instead.
        long[] ids = { 1, 1, 0, 3, 107 };
        for (int i = 0; i < 5; i++) {
            // Each banner is made current, without smoothing, before its page view is looked up.
            banner.setCurrentItem(i, false);
            Intent intent = opens(banner.findViewFromObject(i), screens[i]);
            assertEquals(ids[i], intent.getLongExtra("targetId", 0));
            if (i == 2) {
                assertEquals("p1001", intent.getStringExtra("targetId"));
                answer("GET /api/products/p1001", "{'product': {'id': 'p1001', 'url': 'http://mall.test/product?id=p1001'}}");
                MallActivity mall = start(MallActivity.class, intent);
                request("GET /api/products/p1001");
                // The mall screen loads the product URL from the answer, with a source parameter
                // added after the existing query.
                assertTrue(shadowOf((WebView) mall.findViewById(R.id.webview)).getLastLoadedUrl()
                        .startsWith("http://mall.test/product?id=p1001&source=app"));
            }
        }
    }

    @Test
    public void theListenTabPagesByMoreStartsOverOnPullAndOpensTheLiveChannel() throws Exception {
        MainActivity activity = home();
        ((TabHost) activity.findViewById(R.id.main_tab)).getTabWidget().getChildTabViewAt(1).performClick();
        GridView columns = (GridView) activity.findViewById(R.id.column_list);
        View more = activity.findViewById(R.id.more_column_btn);
        assertEquals("正在直播早安都市", text(activity, R.id.program_name));
        assertEquals(2, columns.getCount());
        more.performClick();
        settle();
        // The first page shows two columns. The more button appends the second page's one column,
        // and since that page says no more exist, the button is hidden.
        assertEquals(3, columns.getCount());
        assertEquals(View.GONE, more.getVisibility());

        // A downward drag from y 100 to y 900 pulls to refresh, which goes back to page 1 and
        // shows the button again.
        drag(activity.findViewById(R.id.pull_refresh_scrollview_listen_program), 0, 100, 0, 900);
        settle();
        assertEquals(2, columns.getCount());
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(1L, opens(activity.findViewById(R.id.listen_program_live_program_btn), LiveBroadcastActivity.class)
                .getLongExtra("targetId", 0));
        assertEquals(2L, opens(columns.getChildAt(1), ColumnActivity.class).getLongExtra("targetId", 0));
    }

    @Test
    public void theDiscoveryTabShowsTheActivityAndLiveProgrammeReloadsOnPullAndOpensEachEntry() throws Exception {
        MainActivity activity = home();
        ((TabHost) activity.findViewById(R.id.main_tab)).getTabWidget().getChildTabViewAt(2).performClick();
        assertEquals("早安都市", text(activity, R.id.live_name));
        TextView activityName = (TextView) activity.findViewById(R.id.discovery_activity_name);
        assertEquals("歌曲投票", activityName.getText().toString());
        answer("GET /api/discovery", "{'activity': {'id': 3, 'name': '冬日抽奖'}}");
        settle();
        drag(activity.findViewById(R.id.pull_refresh_scrollview_discovery), 0, 100, 0, 900);
        settle();
        // The new activity name appears only after the pull.
        assertEquals("冬日抽奖", activityName.getText().toString());

        assertEquals(1L, opens(activity.findViewById(R.id.discovery_live_layout), LiveBroadcastActivity.class)
                .getLongExtra("targetId", 0));
        opens(activity.findViewById(R.id.discovery_activity_layout), ActivityListActivity.class);
        opens(activity.findViewById(R.id.discovery_anchor_layout), AnchorListActivity.class);
        // The mall entry passes the app's mall URL string resource as an extra.
        assertEquals(activity.getString(R.string.mall_url),
                opens(activity.findViewById(R.id.discovery_mall_layout), MallActivity.class).getStringExtra("url"));
    }

    @Test
    public void theCarouselStopsWithTheScreen() throws Exception {
        JazzyViewPager banner = (JazzyViewPager) home().findViewById(R.id.home_banner);
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds is two turns' worth, yet the banner stays on page 0 once the screen is
        // destroyed.
        assertEquals(0, banner.getCurrentItem());
    }

    @Test
    public void aFailedDiscoveryLoadSaysSoAndEndsThePull() throws Exception {
        // Without home() nothing answers the discovery request, so the pull fails, and the refresh
        // indicator still has to stop.
        PullToRefreshScrollView pull = (PullToRefreshScrollView) launch("发现").findViewById(R.id.pull_refresh_scrollview_discovery);
        drag(pull, 0, 100, 0, 900);
        settle();
        assertEquals("加载数据失败", toast());
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void aSwipeMovesToTheNeighbouringTab() throws Exception {
        MainActivity activity = home();
        TabHost tabs = (TabHost) activity.findViewById(R.id.main_tab);
        int[] layouts = { R.id.home_layout, R.id.listen_program_layout, R.id.discovery_layout, R.id.me_layout,
                R.id.discovery_layout, R.id.listen_program_layout };
        String[] tags = { "听节目", "发现", "我", "发现", "听节目", "首页" };
        for (int i = 0; i < 6; i++) {
            // The first three drags go from x 600 to x 100 and move forward one tab; the last
            // three go from x 100 to x 600 and move back. Each drag starts on the layout of the
            // tab shown at that moment.
            float from = i < 3 ? 600 : 100;
            drag(activity.findViewById(layouts[i]), from, 300, 700 - from, 300);
            assertEquals(tags[i], tabs.getCurrentTabTag());
        }
    }

}
