/*
 * Covers the collection screens under the "me" tab: starred anchors, columns and products, plus
 * the subscribed and recent-listen screens, each reached through fromMe after login. Each list
 * loads from a canned starred reply and opens the tapped item's own screen. In edit mode, entered
 * with right_btn, rows can be checked and sent to the unstar endpoint by delete or clear. The last
 * test feeds the screens empty lists and follows each empty-state button onward, in two cases back
 * into the main activity's tabs.
 */
package com.seldeno.mallfm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.seldeno.mallfm.JobTestBase;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.model.AnnexDataModel;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class CollectActivityTest extends JobTestBase {

    /**
     * Three anchors with ids 1, 2 and 3 give the edit tests enough rows to check, uncheck and
     * clear.
     */
    private static final String ANCHORS = "{'success':true,'anchors':[{'id':1,'name':'林晓','description':'早班'},"
            + "{'id':2,'name':'高远','description':'热线'},{'id':3,'name':'苏晴','description':'夜听'}]}";

    /**
     * Unlike the pull-to-refresh lists, this plain ListView has no header row, so the adapter
     * count equals the anchor count.
     */
    private static int rows(CollectAnchorActivity activity) {
        return ((ListView) activity.findViewById(R.id.anchor_list_view)).getAdapter().getCount();
    }

    @Test
    public void starredAnchorsOpenAndReloadOnReturn() throws Exception {
        login();
        answer("GET /api/user/starred_anchors", ANCHORS);
        ActivityController<CollectAnchorActivity> controller = fromMe(R.id.collect_anchor_layout_btn, CollectAnchorActivity.class);
        CollectAnchorActivity activity = controller.get();
        assertEquals("收藏主播", text(activity, R.id.title));
        assertEquals(3, rows(activity));
        // Row index 1 is the second anchor, so the detail screen gets targetId 2.
        tap(activity, R.id.anchor_list_view, 1);
        assertEquals(2L, started(AnchorDetailActivity.class).getLongExtra("targetId", 0));

        // A second answer for the same request takes over from the first, so the reload after
        // pause and resume shrinks the list from 3 rows to 1.
        answer("GET /api/user/starred_anchors", "{'success':true,'anchors':[{'id':1,'name':'林晓'}]}");
        controller.pause().resume();
        settle();
        assertEquals(1, rows(activity));
    }

    @Test
    public void unfollowCheckedAnchorsThenClearTheRest() throws Exception {
        login();
        answer("GET /api/user/starred_anchors", ANCHORS);
        CollectAnchorActivity activity = fromMe(R.id.collect_anchor_layout_btn, CollectAnchorActivity.class).get();
        activity.findViewById(R.id.right_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.operate_btn).getVisibility());
        // The delete label counts checked rows: rows 0 and 2 give 2, and tapping row 2 again
        // unchecks it, leaving 1.
        tap(activity, R.id.anchor_list_view, 0);
        tap(activity, R.id.anchor_list_view, 2);
        assertEquals("删除(2)", text(activity, R.id.delete_btn));
        tap(activity, R.id.anchor_list_view, 2);
        assertEquals("删除(1)", text(activity, R.id.delete_btn));

        answer("POST /api/user/unstar", "{'success':true}");
        activity.findViewById(R.id.delete_btn).performClick();
        settle();
        // Only anchor 1, in row 0, is still checked, so the body names just that id; afterwards 2
        // rows remain and the label drops its count.
        assertEquals("type=STAR_ANCHOR&ids=1", request("POST /api/user/unstar").getBody().readUtf8());
        assertEquals("删除成功", toast());
        assertEquals(2, rows(activity));
        assertEquals("删除", text(activity, R.id.delete_btn));

        // Cancel leaves edit mode and hides the operate bar; edit mode is entered again before
        // clear.
        activity.findViewById(R.id.cancel_btn).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.operate_btn).getVisibility());
        activity.findViewById(R.id.right_btn).performClick();
        activity.findViewById(R.id.clear_btn).performClick();
        settle();
        // Clear sends every remaining id, 2 and 3, joined by a comma that form encoding writes as
        // %2C; the emptied list then shows the no-data layout and edit mode ends.
        assertEquals("type=STAR_ANCHOR&ids=2%2C3", request("POST /api/user/unstar").getBody().readUtf8());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.operate_btn).getVisibility());
    }

    @Test
    public void aRefusedUnstarKeepsTheRowsAndSaysWhy() throws Exception {
        login();
        answer("GET /api/user/starred_anchors", ANCHORS);
        CollectAnchorActivity activity = fromMe(R.id.collect_anchor_layout_btn, CollectAnchorActivity.class).get();
        activity.findViewById(R.id.right_btn).performClick();
        tap(activity, R.id.anchor_list_view, 0);
        // With the unstar refused, the server's message is toasted and all 3 rows stay.
        answer("POST /api/user/unstar", "{'success':false,'message':'请先登录'}");
        activity.findViewById(R.id.delete_btn).performClick();
        settle();
        assertEquals("请先登录", toast());
        assertEquals(3, rows(activity));
    }

    @Test
    public void starredColumnsOpenAndUnstar() throws Exception {
        login();
        answer("GET /api/user/starred_columns", "{'success':true,'columns':[{'id':5,'name':'早安都市','anchor':'林晓'},"
                + "{'id':6,'name':'夜听心声','anchor':'苏晴'}]}");
        CollectColumnActivity activity = fromMe(R.id.collect_column_layout_btn, CollectColumnActivity.class).get();
        assertEquals("收藏栏目", text(activity, R.id.title));
        // Row 1 holds column 6, which the column screen receives as a long targetId.
        tap(activity, R.id.column_list_view, 1);
        assertEquals(6L, started(ColumnActivity.class).getLongExtra("targetId", 0));

        activity.findViewById(R.id.right_btn).performClick();
        tap(activity, R.id.column_list_view, 1);
        answer("POST /api/user/unstar", "{'success':true}");
        activity.findViewById(R.id.delete_btn).performClick();
        settle();
        // Column unstars use the STAR_COLUMN type with the same ids field as anchors.
        assertEquals("type=STAR_COLUMN&ids=6", request("POST /api/user/unstar").getBody().readUtf8());
        assertEquals("删除成功", toast());
        assertEquals(1, ((ListView) activity.findViewById(R.id.column_list_view)).getAdapter().getCount());
    }

    @Test
    public void starredProductsOpenInTheMallAndUnstar() throws Exception {
        login();
        answer("GET /api/user/starred_products", "{'success':true,'products':[{'id':'p1001','name':'暖手宝','price':'59.90',"
                + "'viewCount':412},{'id':'p1002','name':'围巾','price':'129.00','viewCount':236}]}");
        CollectProductActivity activity = fromMe(R.id.collect_product_layout_btn, CollectProductActivity.class).get();
        assertEquals("收藏产品", text(activity, R.id.title));
        // Products open in the mall screen rather than a screen of their own, with a string id, a
        // fixed title, and annex data whose station id is checked as 1.
        tap(activity, R.id.product_list_view, 0);
        Intent product = started(MallActivity.class);
        assertEquals("产品详情", product.getStringExtra("title"));
        assertEquals("p1001", product.getStringExtra("targetId"));
        assertEquals(1L, (long) ((AnnexDataModel) product.getSerializableExtra("annexData")).getStationId());

        activity.findViewById(R.id.right_btn).performClick();
        tap(activity, R.id.product_list_view, 0);
        answer("POST /api/user/unstar", "{'success':true}");
        // Clear sends both product ids even though only row 0 is checked, with p1002 listed before
        // p1001 in the body.
        activity.findViewById(R.id.clear_btn).performClick();
        settle();
        assertEquals("type=STAR_PRODUCT&ids=p1002%2Cp1001", request("POST /api/user/unstar").getBody().readUtf8());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_layout).getVisibility());
    }

    @Test
    public void emptyListsLeadOnward() throws Exception {
        login();
        // The main activity is launched on the "我" tab and its tab host kept, so later steps can
        // see which tab it switches to.
        TabHost tabs = (TabHost) launch("我").findViewById(R.id.main_tab);
        answer("GET /api/user/starred_anchors", "{'success':true,'anchors':[]}");
        // An empty anchor list offers a button that opens the full anchor list.
        opens(fromMe(R.id.collect_anchor_layout_btn, CollectAnchorActivity.class).get().findViewById(R.id.go_anchor_list_btn),
                AnchorListActivity.class);

        answer("GET /api/user/starred_products", "{'success':true,'products':[]}");
        fromMe(R.id.collect_product_layout_btn, CollectProductActivity.class).get().findViewById(R.id.go_mall_btn).performClick();
        Intent mall = nextStarted();
        // The empty product screen opens the mall URL from string resources under the mall title.
        assertEquals(app().getString(R.string.mall_url), mall.getStringExtra("url"));
        assertEquals("商城", mall.getStringExtra("title"));

        answer("GET /api/user/subscribed_columns", "{'success':true,'columns':[]}");
        fromMe(R.id.appointment, MySubscribedActivity.class).get().findViewById(R.id.go_today_list_btn).performClick();
        Intent today = started(TodayProgramActivity.class);
        // The empty subscription screen opens today's programmes for targetId 1 with
        // displayOldProgram false.
        assertEquals(1L, today.getLongExtra("targetId", 0));
        assertFalse(today.getBooleanExtra("displayOldProgram", true));

        // A reply with no columns key at all is treated as empty and still shows the go-listen
        // button.
        answer("GET /api/user/starred_columns", "{'success':true}");
        fromMe(R.id.collect_column_layout_btn, CollectColumnActivity.class).get().findViewById(R.id.go_listen_program_btn).performClick();
        // The started intent is handed back to the main activity as a new intent, which is
        // expected to switch it to the programme tab.
        main.newIntent(nextStarted());
        assertEquals("听节目", tabs.getCurrentTabTag());

        // The tab is reset first so the second check proves the recent-listen button switches it
        // again rather than reading the earlier state.
        tabs.setCurrentTabByTag("我");
        answer("GET /api/user/recent_listened_columns", "{'success':true,'contents':[]}");
        fromMe(R.id.recent_listen, RecentListenActivity.class).get().findViewById(R.id.go_listen_program_btn).performClick();
        main.newIntent(nextStarted());
        assertEquals("听节目", tabs.getCurrentTabTag());
    }

}
