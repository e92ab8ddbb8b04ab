/*
 * Drives the on-demand playback screen and the screens it opens (more programmes, comments,
 * products) against canned API replies. Each test checks the displayed text, the data source the
 * player received and the bodies of the requests sent. content builds a programme reply whose
 * hasNext and hasPrevious flags decide which skip buttons show, and GROUPS is a two-month
 * programme list. play7 opens programme 7 with its fetch and listen report answered, so other
 * tests can start from the play screen. Several steps rely on state left by earlier steps in the
 * same test, such as PlayControl's current item and the static PlayOnDemandActivity.anchors.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.seldeno.mallfm.JobTestBase;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.application.TestFmApplication;
import com.seldeno.mallfm.control.PlayControl;
import com.seldeno.mallfm.model.AnchorModel;
import com.seldeno.mallfm.model.AnnexDataModel;
import com.seldeno.mallfm.util.PreferencesUtils;
import com.seldeno.mallfm.view.PlayProgressView;
import com.seldeno.mallfm.view.SelectDjPopupWindow;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayOnDemandActivityTest extends JobTestBase {

    /**
     * Programme id of column 3 (starred), aired on 2015-03-08, with its neighbours as given.
     */
    static String content(long id, boolean next, boolean previous) {
        // The reply is written with single quotes. Every programme belongs to channel 1 and column
        // 3 and lists anchor 3, so only the id-based name, description, audio URL and the two
        // neighbour flags vary. The column is starred, so the starring test expects an unstar
        // request on the first press.
        return "{'success':true,'content':{'id':" + id + ",'name':'节目" + id + "','description':'说明" + id
                + "','audioUrl':'http://audio.test/c" + id + ".mp3','channelId':1,'columnId':3,"
                + "'startAt':'2015-03-08 21:00:00','endAt':'2015-03-08 22:00:00','duration':3600,"
                + "'hasNext':" + next + ",'hasPrevious':" + previous + ",'anchors':[{'id':3,'name':'苏晴'}],"
                + "'column':{'id':3,'name':'夜听心声','imageUrl':'','starred':true}}}";
    }

    /**
     * Holds two month groups, newest first, with one programme each. The first group's only row is
     * programme 8, which a tap is expected to open.
     */
    static final String GROUPS = "{'success':true,'contents':[{'month':'2015年03月','contents':"
            + "[{'id':8,'name':'节目8','startAt':'2015-03-09 21:00:00'}]},{'month':'2015年02月','contents':"
            + "[{'id':6,'name':'节目6','startAt':'2015-02-08 21:00:00'}]}]}";

    private static DataSource played(int index) {
        // A negative index counts from the end of TestFmApplication.played: with three entries, -1
        // gives size() + (-1) = 2, the latest source. Non-negative indexes are used as given.
        return TestFmApplication.played.get(index < 0 ? TestFmApplication.played.size() + index : index);
    }

    /**
     * Both replies are registered before the screen starts, because starting it fetches programme
     * 7 (next exists, no previous) and posts the listen report.
     */
    private PlayOnDemandActivity play7() throws Exception {
        answer("GET /api/contents/7", content(7, true, false));
        answer("POST /api/user/listen_column", "{'success':true}");
        return start(PlayOnDemandActivity.class, 7);
    }

    /**
     * Opens the play screen for programme 7, clicks the given button and returns the activity that
     * click started, typed by the caller.
     */
    private <T extends Activity> T fromPlayScreen(int button, Class<T> type) throws Exception {
        play7().findViewById(button).performClick();
        return follow(type);
    }

    @Test
    public void playsTheProgrammeReportsTheListenAndTheRingFollows() throws Exception {
        answer("GET /api/contents/7", content(7, true, false));
        answer("GET /api/contents/8", content(8, false, true));
        answer("POST /api/user/listen_column", "{'success':true}");
        // A controller is kept, rather than just the activity, so the same activity can later be
        // handed a new intent.
        ActivityController<PlayOnDemandActivity> controller = controller(PlayOnDemandActivity.class,
                intent(PlayOnDemandActivity.class, 7));
        PlayOnDemandActivity activity = controller.get();
        // The header joins the programme name with the start day taken from startAt.
        assertEquals("节目7 2015年03月08日", text(activity, R.id.program_name));
        assertEquals("说明7", text(activity, R.id.content_desc));
        LinearLayout anchors = (LinearLayout) activity.findViewById(R.id.program_dj_list);
        // Anchor names start at child index 1 of the anchor row.
        assertEquals("苏晴", ((TextView) anchors.getChildAt(1)).getText().toString());
        // starred:true in the reply selects the starred background drawable.
        assertEquals(R.drawable.shoucang2,
                shadowOf(activity.findViewById(R.id.demand_attended_btn).getBackground()).getCreatedFromResId());
        assertEquals(DataSource.toDataSource("http://audio.test/c7.mp3"), played(-1));
        // Starting an on-demand programme posts its content id as a listen report.
        assertEquals("contentId=7", request("POST /api/user/listen_column").getBody().readUtf8());

        // Two seconds of main-looper time let the progress view refresh. Its value must be at
        // least 2 and within 0.06 of PlayControl's own progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        double progress = ((PlayProgressView) activity.findViewById(R.id.demand_progress_bar)).getProgress();
        assertTrue(progress >= 2);
        assertEquals(PlayControl.getInstance().getProgress(), progress, 0.06);

        // A new intent for programme 8, delivered to the running activity, must reload the header
        // and switch the audio without starting another screen.
        controller.newIntent(intent(PlayOnDemandActivity.class, 8));
        settle();
        assertEquals("节目8 2015年03月08日", text(activity, R.id.program_name));
        assertEquals(DataSource.toDataSource("http://audio.test/c8.mp3"), played(-1));
    }

    @Test
    public void onlyOnDemandPlaysReportAListen() throws Exception {
        // The live channel's stream plays first. The listen report checked afterwards must carry
        // programme 7's id, not anything from the live play.
        answer("GET /api/channels/1", fixture("channel"));
        start(LiveBroadcastActivity.class, 1);
        assertEquals(DataSource.toDataSource("http://audio.test/live1.mp3"), played(-1));
        play7();
        assertEquals("contentId=7", request("POST /api/user/listen_column").getBody().readUtf8());
    }

    @Test
    public void skipsFromTheScreenThePlayBarAndTheNotification() throws Exception {
        // Neighbour lookups are answered in both directions, so skipping forward from 7 reaches 8
        // and skipping back from 8 reaches 7. The column's content list is answered with GROUPS.
        answer("GET /api/contents/7/next", content(8, false, true));
        answer("GET /api/contents/8/previous", content(7, true, false));
        answer("GET /api/columns/3/contents", GROUPS);
        PlayOnDemandActivity activity = play7();
        // Programme 7 has hasNext true and hasPrevious false, so only the next button shows. After
        // the move to 8, which has hasNext false, the next button is hidden as well.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.next_program_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.previous_program_btn).getVisibility());
        activity.findViewById(R.id.next_program_btn).performClick();
        settle();
        assertEquals("节目8 2015年03月08日", text(activity, R.id.program_name));
        assertEquals(DataSource.toDataSource("http://audio.test/c8.mp3"), played(-1));
        assertEquals(View.GONE, activity.findViewById(R.id.next_program_btn).getVisibility());

        // The floating programme list follows the current programme 8, which has no next, so its
        // next control is hidden. Its previous control goes back to 7 and stores 7 as
        // current_play_id.
        ProgramListDialogActivity list = start(ProgramListDialogActivity.class);
        assertEquals("更多节目", text(list, R.id.dialog_title));
        assertEquals(View.GONE, list.findViewById(R.id.next_channel_float).getVisibility());
        list.findViewById(R.id.previous_channel_float).performClick();
        settle();
        assertEquals(DataSource.toDataSource("http://audio.test/c7.mp3"), played(-1));
        assertEquals(7L, PreferencesUtils.getLong(app(), "current_play_id"));
        // The floating title is checked only after a second of looper time has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("节目7 2015年03月08日", text(list, R.id.channel_name_float));

        // A NEXT broadcast in the PLAYER_SERVICE category, the route the notification uses, must
        // skip from 7 to 8 again.
        app().sendBroadcast(new Intent("NEXT").addCategory("PLAYER_SERVICE"));
        settle();
        assertEquals(DataSource.toDataSource("http://audio.test/c8.mp3"), played(-1));
    }

    @Test
    public void moreProgrammesGroupsTheColumnByMonthAndARowPlaysIt() throws Exception {
        answer("GET /api/columns/3/contents", GROUPS);
        PlayOnDemandMoreProgramActivity activity = fromPlayScreen(R.id.more_program_list_btn,
                PlayOnDemandMoreProgramActivity.class);
        // The more-programmes screen is given the column id 3, not the programme id 7.
        assertEquals(3L, activity.getIntent().getLongExtra("targetId", 0));
        LinearLayout groups = (LinearLayout) activity.findViewById(R.id.program_list_view);
        // There is one child per month group, and only the first group's programme list starts
        // expanded.
        assertEquals(2, groups.getChildCount());
        assertEquals("2015年03月", text(activity, R.id.anthology_group_date));
        ListView first = (ListView) groups.getChildAt(0).findViewById(R.id.anthology_program_list_view);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE,
                groups.getChildAt(1).findViewById(R.id.anthology_program_list_view).getVisibility());
        // Row 0 of the first group is programme 8 from GROUPS, so the play intent carries 8.
        Intent play = opens(row(first, 0), PlayOnDemandActivity.class);
        assertEquals(8L, play.getLongExtra("targetId", 0));
    }

    @Test
    public void commentsListPostOnTopAndMessageTheAnchor() throws Exception {
        // One existing comment is answered for the list, and the post reply returns the new
        // comment.
        answer("GET /api/contents/7/comments", "{'success':true,'comments':[{'body':'旧评论',"
                + "'user':{'nickname':'老张'},'content':{'name':'节目7'},'createdAt':'2015-03-08 22:10:00'}]}");
        answer("POST /api/contents/7/comments", "{'success':true,'comment':{'body':'新评论',"
                + "'user':{'nickname':'我'},'content':{'name':'节目7'},'createdAt':'2015-03-09 08:00:00'}}");
        PlayOnDemandCommentActivity activity = fromPlayScreen(R.id.comment_activity_btn,
                PlayOnDemandCommentActivity.class);
        assertEquals("即时互动", text(activity, R.id.title));
        ListView list = (ListView) activity.findViewById(R.id.comment_list);
        // The single existing comment is listed before anything is posted.
        assertEquals(1, list.getAdapter().getCount());

        ((TextView) activity.findViewById(R.id.comment_content_edit)).setText("新评论");
        activity.findViewById(R.id.comment_btn).performClick();
        settle();
        // The typed text is sent form-encoded, as UTF-8 percent escapes.
        assertEquals("content=%E6%96%B0%E8%AF%84%E8%AE%BA",
                request("POST /api/contents/7/comments").getBody().readUtf8());
        assertEquals("发表成功", toast());
        // On success the input is cleared and the returned comment goes in at row 0, so the list
        // grows to 2 with the new comment first.
        assertEquals("", text(activity, R.id.comment_content_edit));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("新评论", text(row(list, 0), R.id.comment_content));

        // With the one anchor (id 3) that the programme reply set on the play screen, the
        // right-hand text goes straight to the message detail for that anchor.
        Intent message = opens(activity.findViewById(R.id.right_text), MyMessageDetailActivity.class);
        assertEquals(3L, message.getLongExtra("targetId", 0));
    }

    @Test
    public void aCommentPostedBeforeTheListHasLoadedIsShown() throws Exception {
        // The comment list is never answered here, so it never loads; the posted comment must
        // still appear as the only row.
        answer("POST /api/contents/7/comments", "{'success':true,'comment':{'body':'新评论',"
                + "'user':{'nickname':'我'},'content':{'name':'节目7'},'createdAt':'2015-03-09 08:00:00'}}");
        PlayOnDemandCommentActivity activity = start(PlayOnDemandCommentActivity.class, 7);
        ((TextView) activity.findViewById(R.id.comment_content_edit)).setText("新评论");
        activity.findViewById(R.id.comment_btn).performClick();
        settle();
        assertEquals("发表成功", toast());
        assertEquals(1, ((ListView) activity.findViewById(R.id.comment_list)).getAdapter().getCount());
    }

    @Test
    public void commentScreenRefusesEmptyTextAndPicksAmongAnchors() throws Exception {
        // Started with an id but with no anchors set, the empty-text post and the anchor button
        // each only raise a toast.
        PlayOnDemandCommentActivity activity = start(PlayOnDemandCommentActivity.class, 7);
        activity.findViewById(R.id.comment_btn).performClick();
        assertEquals("不能为空", toast());
        activity.findViewById(R.id.right_text).performClick();
        assertEquals("没有主播", toast());
        AnchorModel one = new AnchorModel();
        one.setId(2L);
        AnchorModel two = new AnchorModel();
        two.setId(4L);
        // Putting two anchors in the static list makes the same button show the anchor-choice
        // popup instead of starting a screen.
        PlayOnDemandActivity.anchors = Arrays.asList(one, two);
        activity.findViewById(R.id.right_text).performClick();
        assertTrue(shadowOf(app()).getLatestPopupWindow() instanceof SelectDjPopupWindow);
        assertNull(nextStarted());
    }

    @Test
    public void productsOfTheProgrammeInListAndPictureModes() throws Exception {
        // Two products come from different anchors. The list row at index 1 opens p2 in the mall
        // screen, passed as a string id.
        answer("GET /api/contents/7/products", "{'success':true,'products':[{'id':'p1','name':'围巾','anchorId':4},"
                + "{'id':'p2','name':'暖手宝','anchorId':5}]}");
        PlayOnDemandProductActivity activity = fromPlayScreen(R.id.product_list_btn,
                PlayOnDemandProductActivity.class);
        assertEquals("听众福利", text(activity, R.id.title));
        ListView list = (ListView) activity.findViewById(R.id.product_list);
        Intent product = opens(row(list, 1), MallActivity.class);
        assertEquals("p2", product.getStringExtra("targetId"));

        // right_btn switches to picture mode: a flipper with one page per product, with the first
        // product as the current page. Its detail button passes p1 along with anchorId 4 in the
        // annex data.
        activity.findViewById(R.id.right_btn).performClick();
        ViewFlipper pictures = (ViewFlipper) activity.findViewById(R.id.viewFlipper);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        assertEquals(2, pictures.getChildCount());
        pictures.getCurrentView().findViewById(R.id.max_product_detail_btn).performClick();
        Intent first = nextStarted();
        assertEquals("p1", first.getStringExtra("targetId"));
        assertEquals(4L, (long) ((AnnexDataModel) first.getSerializableExtra("annexData")).getAnchorId());
    }

    @Test
    public void starsTheColumnFromTheListeningScreens() throws Exception {
        // Column 3 starts starred, so the first press sends an unstar in the ids form and switches
        // to the unstarred drawable.
        answer("POST /api/user/unstar", "{'success':true}");
        PlayOnDemandActivity activity = play7();
        activity.findViewById(R.id.demand_attended_btn).performClick();
        settle();
        assertEquals("type=STAR_COLUMN&ids=3", request("POST /api/user/unstar").getBody().readUtf8());
        assertEquals("取消成功", toast());
        assertEquals(R.drawable.follow_btn_icon,
                shadowOf(activity.findViewById(R.id.demand_attended_btn).getBackground()).getCreatedFromResId());

        // The live channel fixture gets columnId 1, inserted before its anchors key, so the live
        // follow button has a column to star. The star request uses the singular id form.
        answer("GET /api/channels/1", fixture("channel").replace("\"anchors\"", "\"columnId\": 1, \"anchors\""));
        // A failed star reply shows its message as the toast. The second press, with a success
        // reply, shows that the button still sends after a failure.
        answer("POST /api/user/star", "{'success':false,'message':'请先登录'}");
        LiveBroadcastActivity live = start(LiveBroadcastActivity.class, 1);
        live.findViewById(R.id.live_follow_btn).performClick();
        settle();
        assertEquals("type=STAR_COLUMN&id=1", request("POST /api/user/star").getBody().readUtf8());
        assertEquals("请先登录", toast());
        answer("POST /api/user/star", "{'success':true}");
        live.findViewById(R.id.live_follow_btn).performClick();
        settle();
        assertEquals("收藏成功", toast());
    }

    @Test
    public void withoutAnIdTheScreensSayIllegalSourceAndLoadNothing() throws Exception {
        // Each screen started without an id must show the same toast. The class name is the
        // assertion message, so a failure names the screen.
        for (Class<? extends BaseActivity> type : Arrays.asList(PlayOnDemandActivity.class,
                PlayOnDemandCommentActivity.class, PlayOnDemandMoreProgramActivity.class,
                PlayOnDemandProductActivity.class)) {
            start(type);
            assertEquals(type.getSimpleName(), "非法来源", toast());
        }
        // Even switching the product screen to picture mode afterwards must not fetch: across all
        // five starts, no request reaches the server.
        start(PlayOnDemandProductActivity.class).findViewById(R.id.right_btn).performClick();
        assertEquals(0, server.getRequestCount());
    }

}
