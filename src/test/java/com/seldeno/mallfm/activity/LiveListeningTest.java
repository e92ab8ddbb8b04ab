/*
 * Robolectric tests that reach the live screen through the home card, reply to the app's HTTP
 * calls with canned JSON through answer, and check titles, list rows, started intents, toasts and
 * the requests the app sent. A reply is registered before the click that triggers its request.
 * settle runs after the click so the reply is applied before any assertion. Playback is read from
 * TestFmApplication.played, whose first entry is the first source played and whose last is the
 * latest. PlayControl's singleton carries the playing name and the programme end time between
 * screens.
 */
package com.seldeno.mallfm.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.seldeno.mallfm.JobTestBase;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.control.PlayControl;
import com.seldeno.mallfm.model.AnnexDataModel;
import com.seldeno.mallfm.util.DateUtil;
import com.seldeno.mallfm.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Date;

import static com.seldeno.mallfm.application.TestFmApplication.played;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live screen and the screens it opens: next channel, today's programme, reservations and
 * the programme's products.
 */
public class LiveListeningTest extends JobTestBase {

    /**
     * Reply to a next-channel request: channel 2 at 101.8, whose content and column share one
     * name, so the live title reads that name followed by 【FM101.8直播】. Tests edit it with replace
     * to add a channel name or to drop the column.
     */
    private static final String CHANNEL_2 = "{'success':true,'channel':{'id':2,'frequency':'101.8','totalChannels':2,"
            + "'audioUrl':'http://audio.test/live2.mp3','content':{'id':201,'name':'音乐下午茶'},"
            + "'column':{'id':4,'name':'音乐下午茶','imageUrl':''}}}";

    /**
     * Taps the home tab's live card button and returns the LiveBroadcastActivity that tap started;
     * the channel shown is channel 1, as the next-channel paths below show.
     */
    private LiveBroadcastActivity openLive() throws Exception {
        launch("首页").findViewById(R.id.star_layout_btn).performClick();
        return follow(LiveBroadcastActivity.class);
    }

    /**
     * Lets the main looper's clock run on, so that views lay out again.
     */
    private static void frame() {
        // Used after a list's header is tapped, since getChildAt reads laid-out children and would
        // miss rows the tap added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void theHomeLiveCardOpensTheProgrammeAndPlaysIt() throws Exception {
        PreferencesUtils.putBoolean(app(), "launched", true);
        LiveBroadcastActivity live = openLive();
        // The live title joins the programme name with the frequency in 【FM…直播】, while the play
        // bar form checked in MainActivityTest leaves the frequency out.
        assertEquals("早安都市【FM97.5直播】", text(live, R.id.program_name));
        assertEquals("早间资讯", text(live, R.id.content_desc));
        assertEquals(DataSource.toDataSource("http://audio.test/live1.mp3"), played.get(0));
        // The anchor is read at index 1 of program_dj_list; opens returns the intent the tap
        // started, whose targetId is the anchor id 1.
        View anchor = ((ViewGroup) live.findViewById(R.id.program_dj_list)).getChildAt(1);
        assertEquals(1L, opens(anchor, AnchorDetailActivity.class).getLongExtra("targetId", 0));
    }

    @Test
    public void aChannelWithoutAColumnPlaysUnderItsOwnName() throws Exception {
        LiveBroadcastActivity live = openLive();
        // The first replace inserts 'name':'音乐广播' before 'frequency' and the second cuts the whole
        // column object, leaving a channel with its own name but no column.
        answer("GET /api/channels/1/next", CHANNEL_2.replace("'frequency'", "'name':'音乐广播','frequency'")
                .replace(",'column':{'id':4,'name':'音乐下午茶','imageUrl':''}", ""));
        live.findViewById(R.id.live_right_btn).performClick();
        settle();
        // The title still matches the content name, while PlayControl takes the channel's own name
        // because no column is there to name it.
        assertEquals("音乐下午茶【FM101.8直播】", text(live, R.id.program_name));
        // played keeps earlier plays, so the latest source is read at size() - 1.
        assertEquals(DataSource.toDataSource("http://audio.test/live2.mp3"), played.get(played.size() - 1));
        assertEquals("音乐广播", PlayControl.getInstance().getName());
    }

    @Test
    public void nextChannelMovesOnFromTheChannelShown() throws Exception {
        LiveBroadcastActivity live = openLive();
        // Channel 1's next is channel 2 and channel 2's next is the default channel reply again,
        // so two taps go round the pair.
        answer("GET /api/channels/1/next", CHANNEL_2);
        answer("GET /api/channels/2/next", fixture("channel"));
        View next = live.findViewById(R.id.live_right_btn);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        settle();
        assertEquals("音乐下午茶【FM101.8直播】", text(live, R.id.program_name));
        assertEquals(DataSource.toDataSource("http://audio.test/live2.mp3"), played.get(played.size() - 1));
        next.performClick();
        // request looks up the call to channel 2's next path, so the second tap is checked to
        // start from the channel now shown, not the one first opened.
        request("GET /api/channels/2/next");
        settle();
        assertEquals("早安都市【FM97.5直播】", text(live, R.id.program_name));
    }

    @Test
    public void todaysProgrammeShowsLiveAndUpcomingAndTheHeaderAddsTheEndedOnes() throws Exception {
        LiveBroadcastActivity live = openLive();
        answer("GET /api/programs", fixture("live/programs"));
        live.findViewById(R.id.today_program_list_btn).performClick();
        TodayProgramActivity today = follow(TodayProgramActivity.class);
        // The start value carries a date and time, so everything from its first run of four digits
        // is cut before comparing; the single digit of channelId=1 survives because four are
        // needed.
        assertEquals("/api/programs?channelId=1&start=", request("GET /api/programs").getPath().replaceAll("\\d{4}.*", ""));
        assertEquals("今日节目", text(today, R.id.title));
        ListView list = (ListView) today.findViewById(R.id.today_program_list_view);
        // getCount includes the header, so 4 is the header plus three programmes: the live one at
        // index 1 and the upcoming ones after it.
        assertEquals(4, list.getCount());
        assertEquals("直播中", text(list.getChildAt(1), R.id.current_status));
        assertEquals("预约", text(list.getChildAt(2), R.id.subscribed_status_text));
        // Tapping the header at index 0 adds the ended programme above the live one: the count
        // becomes 5, and index 1 now holds a 回听 row that opens column 3.
        list.getChildAt(0).performClick();
        frame();
        assertEquals(5, list.getCount());
        assertEquals("回听", text(list.getChildAt(1), R.id.current_status));
        assertEquals(3L, opens(list.getChildAt(1), ColumnActivity.class).getLongExtra("targetId", 0));
    }

    @Test
    public void reservingFromMySubscriptionsListsOnlyWhatIsToCome() throws Exception {
        launch("首页");
        answer("GET /api/user/subscribed_columns", "{'success':true,'columns':[]}");
        answer("GET /api/programs", fixture("live/programs"));
        start(MySubscribedActivity.class).findViewById(R.id.go_today_list_btn).performClick();
        TodayProgramActivity today = follow(TodayProgramActivity.class);
        assertEquals("预约栏目", text(today, R.id.title));
        ListView list = (ListView) today.findViewById(R.id.today_program_list_view);
        // Opened from MySubscribedActivity, the list has no header and its 3 rows are only
        // programmes not yet ended, against 4 on the live path, which counts the header.
        assertEquals(0, list.getHeaderViewsCount());
        assertEquals(3, list.getCount());
    }

    @Test
    public void thePlayBarListsTheLiveChannelsProgrammes() throws Exception {
        MainActivity activity = launch("首页");
        answer("GET /api/programs", fixture("live/programs"));
        // The play bar's list button shows the same programmes in a dialog; row 1 carries the live
        // icon.
        activity.findViewById(R.id.music_list_float).performClick();
        ProgramListDialogActivity dialog = follow(ProgramListDialogActivity.class);
        assertEquals("今日节目", text(dialog, R.id.dialog_title));
        ListView list = (ListView) dialog.findViewById(R.id.dialog_program_list);
        assertEquals(4, list.getCount());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.live_icon).getVisibility());
        // As with the today header, tapping row 0 and letting a frame pass brings the ended
        // programme to index 1, whose tap starts a screen for column 3.
        list.getChildAt(0).performClick();
        frame();
        list.getChildAt(1).performClick();
        assertEquals(3L, nextStarted().getLongExtra("targetId", 0));
        dialog.findViewById(R.id.dialog_close_btn).performClick();
        assertEquals(true, dialog.isFinishing());
    }

    @Test
    public void anUpcomingProgrammesColumnIsReservedThenCancelled() throws Exception {
        LiveBroadcastActivity live = openLive();
        answer("GET /api/programs", fixture("live/programs"));
        // One registered reply serves both the reserve and the cancel PUT.
        answer("PUT /api/columns/2/subscribe", "{'success':true}");
        live.findViewById(R.id.today_program_list_btn).performClick();
        ListView list = (ListView) follow(TodayProgramActivity.class).findViewById(R.id.today_program_list_view);
        // Index 2 is an upcoming row; its subscribed_status control sends the PUT for column 2
        // with cancel=false.
        list.getChildAt(2).findViewById(R.id.subscribed_status).performClick();
        settle();
        assertEquals("cancel=false", request("PUT /api/columns/2/subscribe").getBody().readUtf8());
        assertEquals("预约成功", toast());
        // The reserved state is read at index 3, not at the row tapped.
        assertEquals("已预约", text(list.getChildAt(3), R.id.subscribed_status_text));
        // A second tap on the same control sends cancel=true and returns row 2 to 预约.
        list.getChildAt(2).findViewById(R.id.subscribed_status).performClick();
        settle();
        assertEquals("cancel=true", request("PUT /api/columns/2/subscribe").getBody().readUtf8());
        assertEquals("取消成功", toast());
        assertEquals("预约", text(list.getChildAt(2), R.id.subscribed_status_text));
    }

    @Test
    public void theProgrammesProductsOpenInTheMallFromTheListAndThePictures() throws Exception {
        LiveBroadcastActivity live = openLive();
        // Products of content 101, the programme shown on the live screen.
        answer("GET /api/contents/101/products", fixture("live/products"));
        live.findViewById(R.id.product_list_btn).performClick();
        ProductListActivity products = follow(ProductListActivity.class);
        ListView list = (ListView) products.findViewById(R.id.live_product_list);
        // Row 1 opens the mall for product p2; annexData carries the content 101 and anchor 2 the
        // product came with.
        Intent mall = opens(list.getChildAt(1), MallActivity.class);
        assertEquals("p2", mall.getStringExtra("targetId"));
        AnnexDataModel annex = (AnnexDataModel) mall.getSerializableExtra("annexData");
        assertEquals("101 2", annex.getContentId() + " " + annex.getAnchorId());

        // right_btn swaps the list for the picture flipper, one child per product; the detail
        // button on the view shown first opens p1.
        products.findViewById(R.id.right_btn).performClick();
        ViewFlipper pictures = (ViewFlipper) products.findViewById(R.id.viewFlipper);
        assertEquals(2, pictures.getChildCount());
        pictures.getCurrentView().findViewById(R.id.max_product_detail_btn).performClick();
        assertEquals("p1", nextStarted().getStringExtra("targetId"));
    }

    /**
     * The bar of a screen opened after the shown programme ended takes the channel's next one.
     */
    @Test
    public void aBarOpenedAfterTheProgrammeEndedTakesTheNextOne() throws Exception {
        launch("首页");
        // An end time well in the past marks PlayControl's programme as ended before
        // SettingsActivity opens.
        PlayControl.getInstance().setEndAt("2020-01-01 09:00:00");
        // The channel reply is renamed and its endAt moved to a far later year, so the fetched
        // programme is running and its name shows in the settings screen's bar with 【直播】.
        answer("GET /api/channels/1", fixture("channel").replace("早安都市\", \"desc", "午间音乐\", \"desc")
                .replace("\"endAt\": \"2026", "\"endAt\": \"2099"));
        assertEquals("午间音乐【直播】", text(start(SettingsActivity.class), R.id.channel_name_float));
    }

    @Test
    public void aClosedScreensBarFetchesNothingWhenTheProgrammeEnds() throws Exception {
        launch("首页");
        // The end is set 60000 ms, one minute, ahead, so the five-minute idle below passes it.
        PlayControl.getInstance().setEndAt(DateUtil.format(new Date(System.currentTimeMillis() + 60000)));
        controller(SettingsActivity.class, new Intent(app(), SettingsActivity.class)).pause().stop().destroy();
        // The count is taken after the screen's own start-up calls, so only calls made after the
        // end passes would change it.
        int requests = server.getRequestCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        settle();
        assertEquals(requests, server.getRequestCount());
    }

    /**
     * A time without seconds is one that the app cannot read.
     */
    @Test
    public void todaysProgrammeBearsTimesItCannotRead() throws Exception {
        LiveBroadcastActivity live = openLive();
        String programs = fixture("live/programs");
        // Only one programme's startAt loses its seconds; the list still opens and row 2 still
        // shows 预约.
        answer("GET /api/programs", programs.replace("\"startAt\": \"2026-12-16 09:00:00", "\"startAt\": \"2026-12-16 09:00"));
        live.findViewById(R.id.today_program_list_btn).performClick();
        ListView list = (ListView) follow(TodayProgramActivity.class).findViewById(R.id.today_program_list_view);
        assertEquals("预约", text(list.getChildAt(2), R.id.subscribed_status_text));
        // Every 07:00:00 in the reply loses its seconds, which leaves a single row in the reopened
        // list.
        answer("GET /api/programs", programs.replace("07:00:00", "07:00"));
        // Opened again from the same live screen; follow returns the newly started today screen.
        live.findViewById(R.id.today_program_list_btn).performClick();
        list = (ListView) follow(TodayProgramActivity.class).findViewById(R.id.today_program_list_view);
        assertEquals(1, list.getCount());
    }

    @Test
    public void screensWithoutTheirIdSayWhatIsWrong() throws Exception {
        // Started with no id, the live screen answers a product tap with the 非法来源 toast and starts
        // nothing.
        start(LiveBroadcastActivity.class).findViewById(R.id.product_list_btn).performClick();
        assertEquals("非法来源", toast());
        assertNull(nextStarted());
        start(TodayProgramActivity.class);
        assertEquals("非法来源", toast());
        start(ProductListActivity.class).findViewById(R.id.right_btn).performClick();
        assertEquals("加载数据失败", toast());
        // None of the three screens started without an id reached the server.
        assertEquals(0, server.getRequestCount());
        // With id 5, for which no reply is set, loading fails with the same toast.
        start(ProductListActivity.class, 5);
        assertEquals("加载数据失败", toast());
    }

}
