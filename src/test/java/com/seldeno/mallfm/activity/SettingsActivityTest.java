/*
 * Exercises the settings screen. The Wi-Fi switch flips between its open and closed icons and
 * stores the choice under wifi_status, which decides whether launching the home screen off Wi-Fi
 * asks before playing. The cache row reports the size of the images folder and deletes it. The
 * update, about and feedback rows only answer with messages. Each test sets the shared settings
 * field before using it.
 */
package com.seldeno.mallfm.activity;

import android.app.AlertDialog;
import android.widget.TextView;

import com.seldeno.mallfm.JobTestBase;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.application.FmApplication;
import com.seldeno.mallfm.application.TestFmApplication;
import com.seldeno.mallfm.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings' switch for playing off Wi-Fi, the cache, and the rows that only show a message.
 */
public class SettingsActivityTest extends JobTestBase {

    private SettingsActivity settings;

    /**
     * Taps the switch and returns the icon it shows then.
     */
    private int tapSwitch() {
        settings.findViewById(R.id.wifi_status_btn).performClick();
        // The icon is identified by the drawable resource it was created from, read through
        // Robolectric's shadow.
        return shadowOf(settings.findViewById(R.id.wifi_status_btn).getBackground()).getCreatedFromResId();
    }

    @Test
    public void offWifiWithTheSwitchOffPlaybackAsksAndNoDoesNotPlay() throws Exception {
        settings = start(SettingsActivity.class);
        // The first tap turns the switch on and stores true; the second turns it off and stores
        // false.
        assertEquals(R.drawable.setting_open_icon, tapSwitch());
        assertTrue(PreferencesUtils.getBoolean(app(), "wifi_status", false));
        assertEquals(R.drawable.setting_close_icon, tapSwitch());
        assertFalse(PreferencesUtils.getBoolean(app(), "wifi_status", true));

        // Wi-Fi is dropped while the switch is off, so playback has to ask first.
        app().setWifi(false);
        launch("首页");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当初处于非wifi状态", shadowOf(dialog).getTitle());
        assertEquals("是否继续播放？", shadowOf(dialog).getMessage());
        // Choosing the negative button must leave nothing handed to a MediaPlayer.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(TestFmApplication.played.isEmpty());
    }

    @Test
    public void offWifiWithTheSwitchOnPlaybackStartsWithoutAsking() throws Exception {
        settings = start(SettingsActivity.class);
        tapSwitch();
        app().setWifi(false);
        launch("首页");
        // One tap leaves the switch on, so no dialog appears and the live stream plays at once.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(DataSource.toDataSource("http://audio.test/live1.mp3"), TestFmApplication.played.get(0));
    }

    @Test
    public void clearingTheCacheDeletesTheImagesAndShowsTheSizeAgain() throws Exception {
        File images = new File(FmApplication.getBaseDir(), "images");
        images.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(images, "cover"));
        // 2 * 1024 * 1024 zero bytes, which the size row shows as 2.0M.
        out.write(new byte[2 * 1024 * 1024]);
        out.close();
        settings = start(SettingsActivity.class);
        TextView size = (TextView) settings.findViewById(R.id.buffer_txt);
        assertEquals("2.0M", size.getText().toString());
        assertEquals("清除成功", click(settings, R.id.clear_buffer_btn));
        // Clearing resets the row to 0.0M and removes the images folder itself, not just its
        // files.
        assertEquals("0.0M", size.getText().toString());
        assertFalse(images.exists());
    }

    @Test
    public void updateAboutAndFeedbackRowsShowTheirMessages() throws Exception {
        settings = start(SettingsActivity.class);
        assertEquals("已经是测试新版本", click(settings, R.id.check_update_btn));
        assertEquals("厂家未提供《关于我们》页面", click(settings, R.id.about_we_btn));
        assertEquals("厂家未提供《意见反馈》页面", click(settings, R.id.feedback_btn));
    }

}
