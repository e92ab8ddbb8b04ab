/*
 * Drives the star-anchor screens against canned JSON replies: the paged anchor list, an anchor's
 * detail page with its monthly programmes and intro tab, following and unfollowing, private
 * messages reached from three screens, sharing, and the error toasts. Most tests reach the detail
 * page through anchorPage. That helper opens the list and taps the first anchor row, so the detail
 * page starts with the same intent a user tap would produce. Requests are answered before the
 * screen that makes them starts. settle is called after each click or drag whose reply the
 * assertions depend on.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.JobTestBase;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AnchorTest extends JobTestBase {

    /**
     * One anchor record shared by the list reply and the detail reply; its fansNum of 12 is the
     * base the follow tests count from, 12 to 13 and back.
     */
    private static final String LIN = "{'id': 1, 'name': '林晓', 'fansNum': 12, 'signature': '早安', 'description': '主持人'}";

    /**
     * The pull-to-refresh wrapper holds the real ListView, whose child 0 is the pull's loading
     * header, so anchor rows start at child 1.
     */
    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.star_list)).getRefreshableView();
    }

    /**
     * The second month in the contents reply has no contents key but still gets a month group of
     * its own; the detail page is started with the intent captured from tapping list child 1, the
     * first anchor.
     */
    private AnchorDetailActivity anchorPage() throws Exception {
        answer("GET /api/anchors", "{'anchors': [" + LIN + "], 'hasNext': false}");
        answer("GET /api/anchors/1", "{'anchor': " + LIN + "}");
        answer("GET /api/anchors/1/contents", "{'contents': [{'month': '2026年12月', 'contents': "
                + "[{'id': 105, 'name': '路况', 'startAt': '2026-12-14 06:00:00'}]}, {'month': '2026年11月'}]}");
        AnchorListActivity anchors = start(AnchorListActivity.class);
        return start(AnchorDetailActivity.class, opens(list(anchors).getChildAt(1), AnchorDetailActivity.class));
    }

    @Test
    public void theStarAnchorListPagesByPullingUpReloadsOnReturnAndOpensSearch() throws Exception {
        // Page 1 ends with hasNext true, so a pull up must fetch page 2, whose hasNext false then
        // disables further pulling.
        answer("GET /api/anchors?page=1", "{'anchors': [" + LIN + ", {'id': 2, 'name': '高远'}], 'hasNext': true}");
        answer("GET /api/anchors?page=2", "{'anchors': [{'id': 3, 'name': '苏晴'}], 'hasNext': false}");
        ActivityController<AnchorListActivity> controller = controller(AnchorListActivity.class, null);
        AnchorListActivity activity = controller.get();
        assertEquals("明星主播", text(activity, R.id.title));
        ListView list = list(activity);
        // The list also holds the pull's loading header and footer.
        assertEquals(2, list.getAdapter().getCount() - 2);
        // Dragging from y 350 to y 0 is an upward pull, the gesture that asks the list for its
        // next page; after it the adapter holds 3 anchors plus header and footer.
        drag(activity.findViewById(R.id.star_list), 0, 350, 0, 0);
        settle();
        assertEquals(3, list.getAdapter().getCount() - 2);
        assertEquals(PullToRefreshBase.Mode.DISABLED, ((PullToRefreshListView) activity.findViewById(R.id.star_list)).getMode());

        // Cycling the activity through stop and restart makes it reload from page 1, so the count
        // falls back from 3 to 2.
        controller.pause().stop().restart().start().resume();
        settle();
        assertEquals(2, list.getAdapter().getCount() - 2);
        opens(activity.findViewById(R.id.right_btn), SearchActivity.class);
    }

    @Test
    public void anAnchorPageShowsTheProfileTheProgrammesByMonthAndTheIntro() throws Exception {
        AnchorDetailActivity activity = anchorPage();
        assertEquals("林晓", text(activity, R.id.star_detail_nick));
        assertEquals("粉丝:12", text(activity, R.id.star_detail_fans_number));
        assertEquals("早安", text(activity, R.id.star_detail_motto));
        ViewGroup months = (ViewGroup) activity.findViewById(R.id.contents_list_view);
        // Both months render as groups even though the second has no programmes; only the first
        // group's programme list is expected visible.
        assertEquals(2, months.getChildCount());
        assertEquals("2026年11月", text(months.getChildAt(1), R.id.anthology_group_date));
        ListView programmes = (ListView) months.getChildAt(0).findViewById(R.id.anthology_program_list_view);
        assertEquals(View.VISIBLE, programmes.getVisibility());
        // Tapping the first programme passes its content id 105 as the targetId extra.
        assertEquals(105L, opens(programmes.getChildAt(0), PlayOnDemandActivity.class).getLongExtra("targetId", 0));

        TabHost tabs = (TabHost) activity.findViewById(R.id.star_detail_tab);
        // Tab index 1 is the intro tab; its tag and the description text are checked after the
        // click.
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        assertEquals("个人简介", tabs.getCurrentTabTag());
        assertEquals("主持人", text(activity, R.id.anchor_description));
    }

    @Test
    public void followingAndUnfollowingFromTheAnchorPageAndAListRowMovesTheFanCount() throws Exception {
        AnchorDetailActivity activity = anchorPage();
        answer("POST /api/user/star", "{'success': true}");
        answer("POST /api/user/unstar", "{'success': true}");
        activity.findViewById(R.id.right_btn).performClick();
        settle();
        // The follow request is form encoded with the STAR_ANCHOR type and the anchor's id.
        assertEquals("type=STAR_ANCHOR&id=1", request("POST /api/user/star").getBody().readUtf8());
        assertEquals("收藏成功", toast());
        assertEquals("粉丝:13", text(activity, R.id.star_detail_fans_number));
        activity.findViewById(R.id.right_btn).performClick();
        settle();
        assertEquals("取消收藏成功", toast());
        assertEquals("粉丝:12", text(activity, R.id.star_detail_fans_number));

        // A fresh list screen is started; child 1 is the first anchor, and its own follow button
        // raises that row's count from 12 to 13, shown without the colon the detail page uses.
        View row = list(start(AnchorListActivity.class)).getChildAt(1);
        row.findViewById(R.id.anchor_add_attended_btn).performClick();
        settle();
        assertEquals("收藏成功", toast());
        assertEquals("粉丝13", text(row, R.id.fans_number));
    }

    @Test
    public void aPrivateMessageOpensTheConversationWithTheChosenAnchor() throws Exception {
        // The detail page's message button opens the conversation with anchor 1.
        assertEquals(1L, opens(anchorPage().findViewById(R.id.send_message_to_anchor), MyMessageDetailActivity.class)
                .getLongExtra("targetId", 0));

        // Splices a second anchor with id 4 after the last element of the channel fixture's anchor
        // array, so the live screen's message popup has two tiles.
        answer("GET /api/channels/1", fixture("channel").replace("\"\"}]", "\"\"}, {\"id\": 4, \"name\": \"王大力\"}]"));
        LiveBroadcastActivity live = start(LiveBroadcastActivity.class, 1);
        live.findViewById(R.id.send_message_to_dj).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ViewGroup tiles = (ViewGroup) popup.getContentView().findViewById(R.id.anchor_list);
        assertEquals(2, tiles.getChildCount());
        // Choosing the second tile opens a conversation with anchor 4 and dismisses the popup.
        assertEquals(4L, opens(tiles.getChildAt(1), MyMessageDetailActivity.class).getLongExtra("targetId", 0));
        assertFalse(popup.isShowing());

        // The programme's only anchor has id 2, so the comment screen's right-hand button is
        // expected to write to anchor 2.
        answer("GET /api/contents/105", "{'content': {'id': 105, 'name': '路况', 'startAt': '2026-12-14 06:00:00', "
                + "'audioUrl': 'http://audio.test/c105.mp3', 'anchors': [{'id': 2, 'name': '高远'}], 'channelId': 1, 'columnId': 1, 'column': {'id': 1}}}");
        PlayOnDemandActivity programme = start(PlayOnDemandActivity.class, 105);
        PlayOnDemandCommentActivity comments = start(PlayOnDemandCommentActivity.class,
                opens(programme.findViewById(R.id.comment_activity_btn), PlayOnDemandCommentActivity.class));
        assertEquals(2L, opens(comments.findViewById(R.id.right_text), MyMessageDetailActivity.class).getLongExtra("targetId", 0));
    }

    @Test
    public void sharingAnAnchorOpensTheShareSheet() throws Exception {
        View share = anchorPage().findViewById(R.id.right_share_btn);
        assertTrue(share.isShown());
        share.performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
    }

    @Test
    public void aMissingAnchorARefusedFollowAndNoAnchorToWriteToAreTold() throws Exception {
        // Started with no anchor id at all, the detail page toasts the illegal-source message.
        start(AnchorDetailActivity.class);
        assertEquals("非法来源", toast());

        AnchorDetailActivity activity = anchorPage();
        // A refused follow shows the server's message and leaves the fan count at 12.
        answer("POST /api/user/star", "{'success': false, 'message': '请先登录'}");
        activity.findViewById(R.id.right_btn).performClick();
        settle();
        assertEquals("请先登录", toast());
        assertEquals("粉丝:12", text(activity, R.id.star_detail_fans_number));

        // The non-greedy pattern empties the fixture's anchors array, so the live screen has
        // nobody to message and says so in a toast.
        answer("GET /api/channels/1", fixture("channel").replaceAll("\"anchors\": \\[.*?\\]", "\"anchors\": []"));
        start(LiveBroadcastActivity.class, 1)
                .findViewById(R.id.send_message_to_dj).performClick();
        assertEquals("没有主播", toast());
    }

}
