/*
 * Exercises the column screen for column 3: its header fields, the collapsible description, anchor
 * links, programme groups, starring, and the activity, product and comment tabs. open answers the
 * column request and starts the screen, and each test answers whichever tab feeds it needs before
 * calling it. The paged tabs are driven by pullUp, whose drag coordinates come from the list's
 * measured size, hence the fixed screen configuration on the class. Several tests call open twice
 * to check both a filled and an empty state of the same tab.
 */
package com.seldeno.mallfm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldeno.mallfm.JobTestBase;
import com.seldeno.mallfm.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fixed 360 by 640 dp xhdpi screen gives views a real width and height, which pullUp's drag
 * coordinates are computed from.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColumnActivityTest extends JobTestBase {

    /**
     * 65 characters, five more than the 60 the description shows before it is cut and ended with
     * three dots.
     */
    private static final String DESCRIPTION = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十"
            + "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五";

    /**
     * The column starts unstarred with starredNum 450 and one anchor with id 3; the screen is
     * started with 3 as its id.
     */
    private ColumnActivity open() throws Exception {
        answer("GET /api/columns/3", "{'success':true,'column':{'id':3,'name':'夜听心声','summary':'深夜电台',"
                + "'description':'" + DESCRIPTION + "','imageUrl':'','starred':false,'starredNum':450,"
                + "'playAt':'每天 21:00-24:00','anchors':[{'id':3,'name':'苏晴'}]}}");
        return start(ColumnActivity.class, 3);
    }

    /**
     * Scrolls the tab's list to its end and drags it up, as a user pulls to load more.
     */
    private void pullUp(ColumnActivity activity, int id, int tab) throws Exception {
        ((TabHost) activity.findViewById(R.id.column_tab)).setCurrentTab(tab);
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(id);
        // Selecting the last row scrolls the list to its end, where an upward drag asks for more
        // rather than a refresh.
        list.getRefreshableView().setSelection(list.getRefreshableView().getCount() - 1);
        settle();
        // The drag starts 20 px above the list's bottom edge at its horizontal centre and moves
        // 600 px up.
        int x = list.getWidth() / 2, y = list.getHeight() - 20;
        drag(list, x, y, x, y - 600);
        settle();
    }

    @Test
    public void showsTheColumnWithItsTabsAndTheFirstGroupPlays() throws Exception {
        answer("GET /api/columns/3/contents", PlayOnDemandActivityTest.GROUPS);
        ColumnActivity activity = open();
        assertEquals("夜听心声", text(activity, R.id.title));
        assertEquals("深夜电台", text(activity, R.id.column_content));
        assertEquals("收藏:450", text(activity, R.id.content_favorite_num));
        assertEquals("播出时间：每天 21:00-24:00", text(activity, R.id.content_play_time));
        TabHost tabs = (TabHost) activity.findViewById(R.id.column_tab);
        // Four tabs are expected; pullUp uses index 2 for products and 3 for comments.
        assertEquals(4, tabs.getTabWidget().getTabCount());

        TextView description = (TextView) activity.findViewById(R.id.column_description);
        // Collapsed, the text is the first 60 characters plus "..."; a click expands it to all 65.
        assertEquals(DESCRIPTION.substring(0, 60) + "...", description.getText().toString());
        description.performClick();
        assertEquals(DESCRIPTION, description.getText().toString());

        LinearLayout anchors = (LinearLayout) activity.findViewById(R.id.anchor_name_list);
        // The last child of the anchor row is the only anchor's link and starts a screen with
        // targetId 3.
        anchors.getChildAt(anchors.getChildCount() - 1).performClick();
        assertEquals(3L, nextStarted().getLongExtra("targetId", 0));

        LinearLayout groups = (LinearLayout) activity.findViewById(R.id.anthology_list_view);
        // Both groups from the shared GROUPS reply render; the first is expected open, and its
        // first programme passes targetId 8.
        assertEquals(2, groups.getChildCount());
        ListView first = (ListView) groups.getChildAt(0).findViewById(R.id.anthology_program_list_view);
        assertEquals(View.VISIBLE, first.getVisibility());
        Intent play = opens(row(first, 0), PlayOnDemandActivity.class);
        assertEquals(8L, play.getLongExtra("targetId", 0));
    }

    @Test
    public void starAndUnstarMoveTheCountAndARefusalShowsTheMessage() throws Exception {
        answer("POST /api/user/star", "{'success':true}");
        answer("POST /api/user/unstar", "{'success':true}");
        ColumnActivity activity = open();
        View star = activity.findViewById(R.id.right_btn);
        star.performClick();
        settle();
        // Starring sends type STAR_COLUMN and the column id; success raises the count from 450 to
        // 451 and switches the button background.
        assertEquals("type=STAR_COLUMN&id=3", request("POST /api/user/star").getBody().readUtf8());
        assertEquals("收藏成功", toast());
        assertEquals("收藏:451", text(activity, R.id.content_favorite_num));
        assertEquals(R.drawable.shoucang, shadowOf(star.getBackground()).getCreatedFromResId());

        star.performClick();
        settle();
        assertEquals("取消收藏成功", toast());
        assertEquals("收藏:450", text(activity, R.id.content_favorite_num));

        // After unstarring back to 450 the next star is refused: the message is toasted, the count
        // stays 450 and the background stays the unstarred drawable.
        answer("POST /api/user/star", "{'success':false,'message':'请先登录'}");
        star.performClick();
        settle();
        assertEquals("请先登录", toast());
        assertEquals("收藏:450", text(activity, R.id.content_favorite_num));
        assertEquals(R.drawable.starred_btn, shadowOf(star.getBackground()).getCreatedFromResId());
    }

    @Test
    public void activitiesOpenTheLotteryOrWithNoneTheActivityList() throws Exception {
        // With one activity, the row's own button opens the lottery for activity 9.
        answer("GET /api/columns/3/activities", "{'success':true,'activities':[{'id':9,'name':'冬日抽奖',"
                + "'startAt':'2015-03-01 00:00:00'}]}");
        ColumnActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.column_activity_list);
        View row = row(list, 0);
        assertEquals("冬日抽奖", text(row, R.id.activity_name));
        Intent lottery = opens(row.findViewById(R.id.go_activity_btn_layout), LotteryActivity.class);
        assertEquals(9L, lottery.getLongExtra("targetId", 0));

        // With no activities the screen shows a button to the full activity list instead.
        answer("GET /api/columns/3/activities", "{'success':true,'activities':[]}");
        opens(open().findViewById(R.id.go_activity_list_btn), ActivityListActivity.class);
    }

    @Test
    public void productsPageByPullingUpAndOpenTheMall() throws Exception {
        answer("GET /api/columns/3/products?page=1", "{'success':true,'hasNext':true,'products':[{'id':'p1','name':'围巾'}]}");
        answer("GET /api/columns/3/products?page=2", "{'success':true,'hasNext':false,'products':[{'id':'p2','name':'茶'}]}");
        ColumnActivity activity = open();
        pullUp(activity, R.id.product_list, 2);
        // Looks up the page-2 request, which the pull must have sent.
        request("GET /api/columns/3/products?page=2");
        PullToRefreshListView products = (PullToRefreshListView) activity.findViewById(R.id.product_list);
        // Page 2 said hasNext false, so pulling is disabled.
        assertEquals(PullToRefreshBase.Mode.DISABLED, products.getMode());
        // Row 0 is the list's loading header.
        Intent product = opens(row(products.getRefreshableView(), 2), MallActivity.class);
        // Row 1 is p1 from page 1 and row 2 is p2 from page 2, whose string id reaches the mall
        // screen.
        assertEquals("p2", product.getStringExtra("targetId"));

        // The second open gets an empty first page, which shows the go-mall button leading to the
        // mall URL under the mall title.
        answer("GET /api/columns/3/products?page=1", "{'success':true,'products':[]}");
        open().findViewById(R.id.go_mall_btn).performClick();
        Intent mall = nextStarted();
        assertEquals("商城", mall.getStringExtra("title"));
        assertEquals(activity.getString(R.string.mall_url), mall.getStringExtra("url"));
    }

    @Test
    public void commentsPageByPullingUpAndAPostGoesOnTop() throws Exception {
        // Page 1 says hasNext true and page 2 omits hasNext; each page holds one comment.
        answer("GET /api/columns/3/comments?page=1", "{'success':true,'hasNext':true,'comments':[{'body':'一',"
                + "'user':{'nickname':'老张'},'createdAt':'2015-03-08 22:10:00'}]}");
        answer("GET /api/columns/3/comments?page=2", "{'success':true,'comments':[{'body':'二',"
                + "'user':{'nickname':'老张'},'createdAt':'2015-03-07 22:10:00'}]}");
        answer("POST /api/columns/3/comments", "{'success':true,'comment':{'body':'三','user':{'nickname':'我'},"
                + "'createdAt':'2015-03-09 08:00:00'}}");
        ColumnActivity activity = open();
        pullUp(activity, R.id.comment_list, 3);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.comment_list)).getRefreshableView();
        // Row 0 is the loading header and row 1 page 1's comment, so page 2's comment lands at row
        // 2.
        assertEquals("二", text(row(list, 2), R.id.comment_content));

        activity.findViewById(R.id.comment_btn).performClick();
        // Posting with an empty box is refused with a toast.
        assertEquals("内容不能为空", toast());
        ((TextView) activity.findViewById(R.id.comment_content_edit)).setText("三");
        activity.findViewById(R.id.comment_btn).performClick();
        settle();
        // The typed character is sent form encoded as its UTF-8 bytes in percent form.
        assertEquals("content=%E4%B8%89", request("POST /api/columns/3/comments").getBody().readUtf8());
        assertEquals("发表成功", toast());
        // The new comment is placed at row 1, just under the header and above the loaded ones.
        assertEquals("三", text(row(list, 1), R.id.comment_content));
    }

    @Test
    public void theFirstCommentTakesThePlaceOfTheNoDataView() throws Exception {
        // An empty first page shows the no-comment view; the first posted comment must swap it for
        // the list layout.
        answer("GET /api/columns/3/comments?page=1", "{'success':true,'comments':[]}");
        answer("POST /api/columns/3/comments", "{'success':true,'comment':{'body':'一','user':{'nickname':'我'}}}");
        ColumnActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_comment_layout).getVisibility());
        ((TextView) activity.findViewById(R.id.comment_content_edit)).setText("一");
        activity.findViewById(R.id.comment_btn).performClick();
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.no_data_comment_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_list_layout).getVisibility());
    }

    @Test
    public void shareHandsTheColumnNameToTheShareSheet() throws Exception {
        ColumnActivity activity = open();
        View share = activity.findViewById(R.id.right_share_btn);
        // The share button is visible, and its chooser wraps a send intent whose text is the
        // column name.
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("夜听心声", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutAnIdTheColumnSaysIllegalSourceAndAddsNoTabs() throws Exception {
        // Started without a column id, the screen toasts the illegal-source message and adds no
        // tabs, which the zero tab count checks.
        ColumnActivity activity = start(ColumnActivity.class);
        assertEquals("非法来源", toast());
        assertEquals(0, ((TabHost) activity.findViewById(R.id.column_tab)).getTabWidget().getTabCount());
    }

}
