/*
 * Tests of the mall WebView screen, of products opening mall pages, of the activity list and of
 * the lottery screens. The mall tests drive ShadowWebView directly: they push history entries and
 * call the WebView and chrome clients the screen installed, then read the last loaded URL and the
 * title. Every mall URL is expected to end with the token stored before each test. Lottery replies
 * come from one template whose two flags give the running, joined and ended cases.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.seldeno.mallfm.JobTestBase;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MallAndLotteryTest extends JobTestBase {

    /**
     * Reply for lottery 1; the first %s fills end and the second attended, so format(LOTTERY,
     * false, true) gives a running lottery the user has joined, with 41 users joined before any
     * draw.
     */
    private static final String LOTTERY = "{'success': true, 'activity': {'id': 1, 'name': '冬日抽奖', "
            + "'description': '赢暖手宝', 'attendedUserNum': 41, 'startAt': '2026-12-09 00:00:00', "
            + "'endAt': '2026-12-30 23:59:59', 'end': %s, 'attended': %s, 'result': '小鱼儿中奖'}}";

    @Before
    public void storeMallToken() {
        // Stored before each test because every mall URL checked here ends with &token=mt1.
        PreferencesUtils.putString(app(), "mall_token", "mt1");
    }

    /**
     * Starts the app and picks the home menu's item (3 互动, 4 福利), returning the screen it opens.
     */
    private <T extends Activity> T fromHomeMenu(int item, Class<T> screen) throws Exception {
        GridView menu = (GridView) launch("首页").findViewById(R.id.home_menu);
        // performItemClick takes the child view, its position and its id; the item number is
        // passed as both.
        menu.performItemClick(menu.getChildAt(item), item, item);
        return follow(screen);
    }

    private static ShadowWebView web(Activity mall) {
        // The shadow gives the last loaded URL, the reload count and the clients the screen set on
        // its view.
        return shadowOf((WebView) mall.findViewById(R.id.webview));
    }

    @Test
    public void theMallOpensWithTheTokenFollowsThePageTitleAndGoesBackBeforeClosing() throws Exception {
        MallActivity mall = fromHomeMenu(4, MallActivity.class);
        WebView page = (WebView) mall.findViewById(R.id.webview);
        // The home menu's 福利 item loads the configured mall URL with &token=mt1 appended.
        String home = mall.getString(R.string.mall_url) + "&token=mt1";
        assertEquals(home, web(mall).getLastLoadedUrl());
        // ShadowWebView's history holds only what is pushed, so each page the test treats as
        // visited is pushed after it loads.
        web(mall).pushEntryToHistory(home);
        assertEquals("商城", text(mall, R.id.title));
        // The chrome client's title callback is called by hand; the screen title moves from its
        // initial 商城 to the page's title.
        web(mall).getWebChromeClient().onReceivedTitle(page, "福利商城");
        assertEquals("福利商城", text(mall, R.id.title));

        String cart = "http://localhost:8090/mall/cart?source=app";
        // A link handed to the WebViewClient is loaded into the same view, so the cart becomes the
        // last loaded URL.
        web(mall).getWebViewClient().shouldOverrideUrlLoading(page, cart);
        assertEquals(cart, web(mall).getLastLoadedUrl());
        web(mall).pushEntryToHistory(cart);
        // return_mall_btn goes back one history entry to the home page and leaves the screen open.
        mall.findViewById(R.id.return_mall_btn).performClick();
        assertEquals(home, page.getUrl());
        assertFalse(mall.isFinishing());
        // Finishing the home page load after going back leads to exactly one reload.
        web(mall).getWebViewClient().onPageFinished(page, home);
        assertEquals(1, web(mall).getReloadInvocations());
        // History now stands at its first entry, so left_btn has no page to go back to and
        // finishes the screen.
        mall.findViewById(R.id.left_btn).performClick();
        assertTrue(mall.isFinishing());
    }

    @Test
    public void theMenuLoadsEachMallSectionWithTheTokenAndCloseLeaves() throws Exception {
        MallActivity mall = start(MallActivity.class, new Intent(app(), MallActivity.class)
                .putExtra("url", app().getString(R.string.mall_url)).putExtra("title", "商城"));
        // rows and urls pair by index; the address URL already has a query, so &token=mt1 follows
        // ?isG=1&source=app.
        int[] rows = {R.id.index_layout, R.id.category_layout, R.id.search_layout, R.id.cart_layout,
                R.id.order_layout, R.id.address_layout};
        String[] urls = {app().getString(R.string.mall_url), app().getString(R.string.mall_category_url),
                app().getString(R.string.mall_search_url), app().getString(R.string.mall_cart_url),
                app().getString(R.string.mall_order_url), app().getString(R.string.mall_address_url) + "?isG=1&source=app"};
        for (int i = 0; i < rows.length; i++) {
            // Each pass reopens the menu with right_btn, since choosing a row dismisses it;
            // getLatestPopupWindow returns the one just shown.
            mall.findViewById(R.id.right_btn).performClick();
            PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
            menu.getContentView().findViewById(rows[i]).performClick();
            assertEquals(urls[i] + "&token=mt1", web(mall).getLastLoadedUrl());
            assertFalse(menu.isShowing());
        }
        // A volume key goes through onKeyDown without closing the screen; close_mall_btn then
        // finishes it.
        mall.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(mall.isFinishing());
        mall.findViewById(R.id.close_mall_btn).performClick();
        assertTrue(mall.isFinishing());
    }

    @Test
    public void aProductOpensItsMallPageWithTheProgrammeItCameFrom() throws Exception {
        answer("GET /api/contents/101/products", "{'success': true, 'products': [{'id': 'p1', 'name': '围巾', "
                + "'price': '59', 'anchorId': 3}]}");
        answer("GET /api/products/p1", "{'success': true, 'product': {'id': 'p1', 'url': 'http://shop.test/p?id=p1'}}");
        // The list is opened for content 101 in column 1; the product's anchor 3 comes from its
        // list reply.
        ProductListActivity products = start(ProductListActivity.class, new Intent(app(), ProductListActivity.class)
                .putExtra("targetId", 101L).putExtra("columnId", 1L));
        ((ListView) products.findViewById(R.id.live_product_list)).getChildAt(0).performClick();
        // The tap above fetches product p1 and opens the mall on its url, titled 产品详情.
        MallActivity mall = follow(MallActivity.class);

        assertEquals("产品详情", text(mall, R.id.title));
        Uri url = Uri.parse(web(mall).getLastLoadedUrl());
        // The product URL already has a query, so source, token and returnData follow with &.
        assertTrue(url.toString().startsWith("http://shop.test/p?id=p1&source=app&token=mt1&returnData="));
        // returnData is URL-safe Base64 of JSON holding station 1, the column 1 and content 101
        // from the intent, and the anchor 3 from the product; the replace turns the single-quoted
        // literal into double-quoted JSON to match the decoded text.
        assertEquals("{'stationId':1,'columnId':1,'contentId':101,'anchorId':3}".replace('\'', '"'),
                new String(Base64.decode(url.getQueryParameter("returnData"), Base64.URL_SAFE)));
    }

    @Test
    public void theActivityListShowsValidityAndARowOpensItsLottery() throws Exception {
        answer("GET /api/activities?page=1", "{'success': true, 'activities': [{'id': 7, 'name': '冬日抽奖', "
                + "'startAt': '2026-12-09 00:00:00', 'endAt': '2026-12-30 23:59:59'}]}");
        ActivityListActivity list = fromHomeMenu(3, ActivityListActivity.class);
        assertEquals("互动参于", text(list, R.id.title));
        // The activity list screen keeps the play bar visible.
        assertEquals(View.VISIBLE, list.findViewById(R.id.play_bar).getVisibility());
        View row = ((ListView) list.findViewById(R.id.activity_list)).getChildAt(0);
        assertEquals("冬日抽奖", text(row, R.id.activity_name));
        // The row shows only the date parts of startAt and endAt, joined by ~ after 有效期:.
        assertEquals("有效期:2026-12-09~2026-12-30", text(row, R.id.activity_content));

        Intent lottery = opens(row.findViewById(R.id.go_activity_btn), LotteryActivity.class);
        // The row's button opens the lottery with the activity id 7 as targetId.
        assertEquals(7L, lottery.getLongExtra("targetId", 0));
    }

    @Test
    public void anEmptyActivityListShowsTheNoDataView() throws Exception {
        answer("GET /api/activities?page=1", "{'success': true, 'activities': []}");
        ActivityListActivity list = start(ActivityListActivity.class);
        // An empty activities array shows no_data_layout and hides the loader.
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_data_layout).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.loader).getVisibility());
    }

    @Test
    public void joiningALotteryCountsTheUserOnce() throws Exception {
        answer("GET /api/activities/1", String.format(LOTTERY, false, false));
        answer("POST /api/activities/1/lottery_draw", "{'success': true, 'message': '参加成功'}");
        LotteryActivity activity = start(LotteryActivity.class, 1);
        assertEquals("冬日抽奖", text(activity, R.id.activity_title));
        assertEquals("赢暖手宝", text(activity, R.id.description));
        // The validity joins the date parts of startAt and endAt with a plain hyphen, so it runs
        // into the hyphens of the dates themselves.
        assertEquals("2026-12-09-2026-12-30", text(activity, R.id.validity));
        assertEquals("41", text(activity, R.id.attended_user_num));

        // The click sends the draw; settle lets its reply arrive before the checks.
        activity.findViewById(R.id.show_lottery_result_btn).performClick();
        settle();
        request("POST /api/activities/1/lottery_draw");
        assertEquals("参加成功", toast());
        // A successful draw shows the server's message, raises the count from 41 to 42 and
        // relabels the button as joined.
        assertEquals("42", text(activity, R.id.attended_user_num));
        assertEquals("您已参加", text(activity, R.id.show_lottery_result_btn));
        // The listener is removed, so the button cannot send a second draw.
        assertFalse(activity.findViewById(R.id.show_lottery_result_btn).hasOnClickListeners());
    }

    @Test
    public void aLotteryWithoutIdOrARefusedDrawChangesNothing() throws Exception {
        // Without an id the lottery screen shows 非法来源 and sends no request.
        start(LotteryActivity.class);
        assertEquals("非法来源", toast());
        assertEquals(0, server.getRequestCount());

        answer("GET /api/activities/1", String.format(LOTTERY, false, false));
        // A draw refused with success false leaves the count at 41, the label at 点击参与 and the
        // listener in place, so the user can tap again.
        answer("POST /api/activities/1/lottery_draw", "{'success': false, 'code': '11002', 'message': '您已参加过该活动'}");
        LotteryActivity activity = start(LotteryActivity.class, 1);
        activity.findViewById(R.id.show_lottery_result_btn).performClick();
        settle();
        request("POST /api/activities/1/lottery_draw");
        assertEquals("41", text(activity, R.id.attended_user_num));
        assertEquals("点击参与", text(activity, R.id.show_lottery_result_btn));
        assertTrue(activity.findViewById(R.id.show_lottery_result_btn).hasOnClickListeners());

        // With attended true in the reply, the screen opens already labelled as joined.
        answer("GET /api/activities/1", String.format(LOTTERY, false, true));
        activity = start(LotteryActivity.class, 1);
        assertEquals("您已参加", text(activity, R.id.show_lottery_result_btn));
    }

    @Test
    public void aFinishedLotteryShowsItsResultAndSharesIt() throws Exception {
        // With end and attended both true, the button offers the result instead of a draw.
        answer("GET /api/activities/1", String.format(LOTTERY, true, true));
        LotteryActivity activity = start(LotteryActivity.class, 1);
        assertEquals("点击查看抽奖结果", text(activity, R.id.show_lottery_result_btn));
        activity.findViewById(R.id.show_lottery_result_btn).performClick();
        // The result screen shows the result text and the joined count from the same reply.
        LotteryResultActivity result = follow(LotteryResultActivity.class);
        assertEquals("小鱼儿中奖", text(result, R.id.result));
        assertEquals("41", text(result, R.id.attended_user_num));

        // right_btn shares through a chooser, so the text is read from the intent wrapped in
        // EXTRA_INTENT.
        result.findViewById(R.id.right_btn).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("抽奖活动", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
