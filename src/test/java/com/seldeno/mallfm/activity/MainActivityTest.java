package com.seldeno.mallfm.activity;

import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.seldeno.mallfm.JobTestBase;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.application.TestFmApplication;
import com.seldeno.mallfm.control.PlayControl;

import org.junit.Test;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends JobTestBase {

    private MainActivity launch() throws Exception {
        answer("GET /api/home", fixture("home"));
        answer("GET /api/channels/1", fixture("channel"));
        start(WelcomeActivity.class);
        Intent main = nextStarted();
        assertTrue(main.getBooleanExtra("first", false));
        return start(MainActivity.class, main);
    }

    @Test
    public void firstRunPlaysTheLiveChannelThroughThePlayerService() throws Exception {
        MainActivity activity = launch();
        assertEquals(DataSource.toDataSource("http://audio.test/live1.mp3"), TestFmApplication.played.get(0));
        assertTrue(PlayControl.getInstance().isPlaying());
        TextView playBar = (TextView) activity.findViewById(R.id.channel_name_float);
        assertEquals("早安都市【直播】", playBar.getText().toString());
    }

    @Test
    public void tabsSwitchAndTheTitleButtonFollows() throws Exception {
        MainActivity activity = launch();
        TabHost tabs = (TabHost) activity.findViewById(R.id.main_tab);
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        assertEquals("我", tabs.getCurrentTabTag());
        activity.findViewById(R.id.right_btn).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());

        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        assertEquals(R.id.listen_program, tabs.getCurrentView().getId());
        activity.findViewById(R.id.right_btn).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(R.drawable.search_btn,
                shadowOf(activity.findViewById(R.id.right_btn).getBackground()).getCreatedFromResId());
    }

}
