/*
 * Exercises pause and resume through the main bar's progress ring, the live cover and the
 * notification. It also covers resuming a stored item after a simulated process restart, the
 * off-wifi confirmation, the player service ending and leaving the app with back. Most tests
 * launch the main screen, which starts playing live channel 1. They then read PlayControl's
 * singleton state and the sources recorded in TestFmApplication.played. Preferences are written
 * before restart is called because the fresh controller it leads to reads them.
 */
package com.seldeno.mallfm.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.seldeno.mallfm.JobTestBase;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.application.TestFmApplication;
import com.seldeno.mallfm.control.PlayControl;
import com.seldeno.mallfm.util.PreferencesUtils;
import com.seldeno.mallfm.view.PlayProgressView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import static com.seldeno.mallfm.application.TestFmApplication.played;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pause and resume, the now-playing screen, leaving the app and the notification.
 */
public class PlaybackControlsTest extends JobTestBase {

    /**
     * As when the process starts again: PlayControl restores the stored item and binds the player.
     */
    private static void restart() throws Exception {
        // Nulling the private static field makes the next getInstance build a new controller from
        // the stored preferences. bindService then joins it to the player, as a new process would.
        Field field = PlayControl.class.getDeclaredField("playControl");
        field.setAccessible(true);
        field.set(null, null);
        PlayControl.getInstance().bindService();
    }

    @Test
    public void theBarsRingAndTheLiveCoverPauseAndResume() throws Exception {
        // The ring toggles: the first click pauses the playback started at launch, and the second
        // resumes it.
        MainActivity activity = launch("首页");
        PlayControl control = PlayControl.getInstance();
        View ring = activity.findViewById(R.id.play_progress_view_float);
        ring.performClick();
        assertFalse(control.isPlaying());
        ring.performClick();
        assertTrue(control.isPlaying());

        activity.findViewById(R.id.star_layout_btn).performClick();
        LiveBroadcastActivity live = follow(LiveBroadcastActivity.class);
        View cover = live.findViewById(R.id.live_image_view);
        // The live cover toggles the same shared controller, and the play-button overlay shows
        // only while paused.
        cover.performClick();
        assertFalse(control.isPlaying());
        assertEquals(View.VISIBLE, live.findViewById(R.id.live_play_btn).getVisibility());
        cover.performClick();
        assertTrue(control.isPlaying());
        assertEquals(View.GONE, live.findViewById(R.id.live_play_btn).getVisibility());
    }

    @Test
    public void afterARestartTheFirstToggleStartsTheStoredItemAndTheBarOpensIt() throws Exception {
        PreferencesUtils.putLong(app(), "current_play_id", 7L);
        PreferencesUtils.putString(app(), "current_play_url", "http://audio.test/c7.mp3");
        restart();
        // With launched set, the main screen plays nothing on its own, so played stays empty until
        // the bar is clicked.
        PreferencesUtils.putBoolean(app(), "launched", true);
        MainActivity activity = launch("首页");
        assertTrue(played.isEmpty());
        // The first toggle starts the stored URL. The bar's title then opens the on-demand screen
        // for stored id 7.
        activity.findViewById(R.id.play_progress_view_float).performClick();
        assertEquals(DataSource.toDataSource("http://audio.test/c7.mp3"), played.get(0));
        activity.findViewById(R.id.channel_name_float).performClick();
        assertEquals(7L, started(PlayOnDemandActivity.class).getLongExtra("targetId", 0));
    }

    @Test
    public void aToggleBeforeThePlayerIsJoinedLeavesTheStoredItemForTheNext() throws Exception {
        PreferencesUtils.putLong(app(), "current_play_id", 7L);
        PreferencesUtils.putString(app(), "current_play_url", "http://audio.test/c7.mp3");
        restart();
        // Called straight after restart, before the bind has settled, the toggle plays nothing.
        // Once settled, the next toggle starts the stored URL.
        PlayControl.getInstance().play((PlayControl.IPlayInterceptor) null);
        settle();
        assertTrue(played.isEmpty());
        PlayControl.getInstance().play((PlayControl.IPlayInterceptor) null);
        assertEquals(DataSource.toDataSource("http://audio.test/c7.mp3"), played.get(0));
    }

    @Test
    public void theEndOfThePlayerServiceStopsTheSoundAndItsCallReceiver() throws Exception {
        launch("首页");
        PlayControl control = PlayControl.getInstance();
        assertTrue(control.isPlaying());
        // Destroying the service directly must stop playback and unregister its phone-state
        // receiver.
        TestFmApplication.playerService.onDestroy();
        assertFalse(control.isPlaying());
        assertTrue(shadowOf(app()).getReceiversForIntent(new Intent("android.intent.action.PHONE_STATE")).isEmpty());
    }

    @Test
    public void theFirstToggleWithoutAStoredItemOrSourceSaysSo() throws Exception {
        PreferencesUtils.putBoolean(app(), "launched", true);
        // With no stored id, the toggle reports that nothing is chosen; with an id but no stored
        // URL, it reports a missing source. Neither case plays anything.
        launch("首页").findViewById(R.id.play_progress_view_float).performClick();
        assertEquals("未指定播放节目", toast());
        PreferencesUtils.putLong(app(), "current_play_id", 7L);
        restart();
        launch("首页").findViewById(R.id.play_progress_view_float).performClick();
        assertEquals("节目播放源不存在", toast());
        assertTrue(played.isEmpty());
    }

    @Test
    public void offWifiPlayingWaitsForTheUsersYes() throws Exception {
        // Off wifi, launching asks before playing, and the negative button leaves nothing played.
        // The live screen asks again, and its positive button plays the live stream and sets
        // isNotWifiPlay.
        app().setWifi(false);
        MainActivity activity = launch("首页");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当初处于非wifi状态", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(played.isEmpty());

        activity.findViewById(R.id.star_layout_btn).performClick();
        follow(LiveBroadcastActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(DataSource.toDataSource("http://audio.test/live1.mp3"), played.get(0));
        assertTrue(PlayControl.getInstance().isNotWifiPlay);
    }

    @Test
    public void aPhoneWithoutWifiAsksAsOffWifi() throws Exception {
        // Wifi network info that is missing entirely, not just disconnected, must also count as
        // off wifi.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        launch("首页");
        assertEquals("当初处于非wifi状态", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(played.isEmpty());
    }

    @Test
    public void theBarAttachedAgainGoesOnShowingProgress() throws Exception {
        MainActivity activity = launch("首页");
        View bar = activity.findViewById(R.id.play_bar);
        // Removing and re-adding the bar detaches and reattaches it. After three seconds of looper
        // time the ring must still have advanced.
        ViewGroup parent = (ViewGroup) bar.getParent();
        parent.removeView(bar);
        parent.addView(bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(((PlayProgressView) bar.findViewById(R.id.play_progress_view_float)).getProgress() > 0);
    }

    @Test
    public void theBarsTitleOpensTheLiveScreen() throws Exception {
        launch("首页").findViewById(R.id.channel_name_float).performClick();
        LiveBroadcastActivity live = follow(LiveBroadcastActivity.class);
        assertEquals(1L, live.getIntent().getLongExtra("targetId", 0));
        assertEquals("早安都市【FM97.5直播】", text(live, R.id.program_name));
    }

    /**
     * 退出 and a second back while nothing plays end in System.exit, which would end the test's JVM:
     * the test stops at the dialog's buttons and takes 后台播放.
     */
    @Test
    public void backTwiceWhilePlayingOffersToPlayInTheBackground() throws Exception {
        MainActivity activity = launch("首页");
        // One key event serves both presses: the first only shows a toast, and the second, while
        // playing, shows the exit dialog.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", toast());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出后将不能播放", shadowOf(dialog).getMessage().toString());
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The neutral button finishes the activity but leaves playback running.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
        assertTrue(activity.isFinishing());
        assertTrue(PlayControl.getInstance().isPlaying());
    }

    /**
     * Robolectric's PendingIntent keeps the Intent object that PlayerService.bindClick goes on to
     * change to NEXT, so only the small layout's button, bound again by updateInfo, is pressed.
     */
    @Test
    public void theNotificationShowsTheProgrammeAndItsButtonPausesAndResumes() throws Exception {
        MainActivity activity = launch("首页");
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification's remote views are inflated into throwaway parents so
        // their text can be read and their buttons clicked. Both layouts show the channel name and
        // the content name.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        View small = notification.contentView.apply(activity, new FrameLayout(activity));
        View big = notification.bigContentView.apply(activity, new FrameLayout(activity));
        for (View layout : new View[] {small, big}) {
            assertEquals("早安都市", text(layout, R.id.channel_name));
            assertEquals("早安都市", text(layout, R.id.content_name));
        }
        small.findViewById(R.id.switch_listen).performClick();
        settle();
        assertFalse(PlayControl.getInstance().isPlaying());
        small.findViewById(R.id.switch_listen).performClick();
        settle();
        assertTrue(PlayControl.getInstance().isPlaying());
    }

}
