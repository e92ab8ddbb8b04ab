/*
 * Tests of the main screen: a first launch plays channel 1 through the player, a last LIVE play
 * with no liveChannel in the home reply plays nothing yet still fills the home menu, and the title
 * bar's right button follows the selected tab.
 */
package com.seldeno.mallfm.activity;

import android.widget.GridView;
import android.widget.TabHost;

import com.seldeno.mallfm.JobTestBase;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.application.TestFmApplication;
import com.seldeno.mallfm.control.PlayControl;
import com.seldeno.mallfm.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends JobTestBase {

    @Test
    public void firstRunPlaysTheLiveChannelThroughThePlayerService() throws Exception {
        MainActivity activity = launch("首页");
        // A first launch carries first=true in its intent; the bar names the channel with 【直播】 and
        // no frequency.
        assertTrue(activity.getIntent().getBooleanExtra("first", false));
        assertEquals(DataSource.toDataSource("http://audio.test/live1.mp3"), TestFmApplication.played.get(0));
        assertTrue(PlayControl.getInstance().isPlaying());
        assertEquals("早安都市【直播】", text(activity, R.id.channel_name_float));
    }

    @Test
    public void aLastLivePlayWithNoLiveChannelInTheHomeDataPlaysNothing() throws Exception {
        // Renaming the liveChannel key leaves the home reply without a live channel but otherwise
        // whole, so the menu grid still gets its 5 items.
        answer("GET /api/home", fixture("home").replace("\"liveChannel\"", "\"noLiveChannel\""));
        PreferencesUtils.putBoolean(app(), "launched", true);
        PreferencesUtils.putString(app(), "current_play_type", "LIVE");
        start(WelcomeActivity.class);
        // MainActivity is started with the intent WelcomeActivity started.
        MainActivity activity = start(MainActivity.class, nextStarted());
        assertTrue(TestFmApplication.played.isEmpty());
        assertEquals(5, ((GridView) activity.findViewById(R.id.home_menu)).getCount());
    }

    @Test
    public void tabsSwitchAndTheTitleButtonFollows() throws Exception {
        MainActivity activity = launch("首页");
        assertTrue(activity.getIntent().getBooleanExtra("first", false));
        TabHost tabs = (TabHost) activity.findViewById(R.id.main_tab);
        // Tab 3 is tagged 我, and there the right button opens settings.
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        assertEquals("我", tabs.getCurrentTabTag());
        opens(activity.findViewById(R.id.right_btn), SettingsActivity.class);

        // On tab 1 the same button shows the listen_program view's search_btn background and opens
        // search instead.
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        assertEquals(R.id.listen_program, tabs.getCurrentView().getId());
        opens(activity.findViewById(R.id.right_btn), SearchActivity.class);
        assertEquals(R.drawable.search_btn,
                shadowOf(activity.findViewById(R.id.right_btn).getBackground()).getCreatedFromResId());
    }

}
