package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.seldeno.mallfm.JobTestBase;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.model.UserModel;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests of the 我 tab and the personal screens it opens: the main screen, reached from
 * WelcomeActivity, with user 100 logged in or not.
 */
public abstract class MeTestBase extends JobTestBase {

    protected ActivityController<MainActivity> main;

    /**
     * Logs user 100 in through UserModel.login, as LoginActivity does.
     */
    protected void login() throws Exception {
        answer("POST /api/user/login", "{'success':true,'user':{'id':100,'nickname':'小鱼儿','imageUrl':'"
                + server.url("/u100.png") + "','apiToken':'t100'}}");
        UserModel.login("13800138000", "123456");
        settle();
    }

    /**
     * MainActivity, on its 我 tab.
     */
    protected MainActivity launch() throws Exception {
        answer("GET /api/home", fixture("home"));
        answer("GET /api/channels/1", fixture("channel"));
        start(WelcomeActivity.class);
        main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        settle();
        ((TabHost) main.get().findViewById(R.id.main_tab)).setCurrentTabByTag("我");
        return main.get();
    }

    /**
     * Taps an entry of the 我 tab and starts the screen that it opens, which must be type.
     */
    protected <T extends Activity> ActivityController<T> open(int entry, Class<T> type) throws Exception {
        if (main == null) {
            launch();
        }
        main.get().findViewById(entry).performClick();
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    /**
     * Lays the screen out again, taps a row of a list and returns the intent that it started, if any.
     */
    protected Intent tap(Activity activity, int list, int row) {
        layout();
        ((ListView) activity.findViewById(list)).getChildAt(row).performClick();
        return nextStarted();
    }

    protected static void assertOpens(Class<?> type, long targetId, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(targetId, intent.getLongExtra("targetId", 0));
    }

    protected static void layout() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

}
