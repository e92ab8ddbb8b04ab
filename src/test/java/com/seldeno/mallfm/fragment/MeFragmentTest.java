/*
 * Drives the main activity's "我" tab through the shared job test base. The first test sets the
 * reply for the message-group request, logs in and hands the activity a login intent. It then
 * checks the nickname and the unread badge, and which page each entry starts, until a logout
 * intent resets the view. The second test covers the logged-out state, where entries lead to login
 * screens instead.
 */
package com.seldeno.mallfm.fragment;

import android.content.Intent;
import android.view.View;

import com.seldeno.android.util.NotificationCenter;
import com.seldeno.mallfm.JobTestBase;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.CollectAnchorActivity;
import com.seldeno.mallfm.activity.CollectColumnActivity;
import com.seldeno.mallfm.activity.CollectProductActivity;
import com.seldeno.mallfm.activity.LoginActivity;
import com.seldeno.mallfm.activity.MainActivity;
import com.seldeno.mallfm.activity.MallActivity;
import com.seldeno.mallfm.activity.MyAttendedActivity;
import com.seldeno.mallfm.activity.MyMessageActivity;
import com.seldeno.mallfm.activity.MySubscribedActivity;
import com.seldeno.mallfm.activity.RecentListenActivity;
import com.seldeno.mallfm.activity.RemindLoginActivity;
import com.seldeno.mallfm.model.UserModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MeFragmentTest extends JobTestBase {

    /**
     * The badge expected later is the sum of both groups' num values: with %d set to 1 it reads 2
     * + 1 = 3, and with 0 it reads 2 + 0 = 2.
     */
    private static final String GROUPS = "{'success':true,'groups':[{'fromUserId':3,'num':2},{'fromUserId':4,'num':%d}]}";

    @Test
    public void loginShowsTheUserAndTheEntriesOpenTheirPagesUntilLogout() throws Exception {
        answer("GET /api/messages/group", String.format(GROUPS, 1));
        MainActivity activity = launch("我");
        login();
        // The activity learns of the login here through a new intent with origin "login" and the
        // current user, and settle() runs before the first check.
        main.newIntent(new Intent(activity, MainActivity.class).putExtra("origin", "login")
                .putExtra("user", UserModel.getCurrentUser()));
        settle();
        assertEquals("小鱼儿", text(activity, R.id.user_nickname));
        request("GET /u100.png");
        assertEquals("3", text(activity, R.id.my_message_number));

        // The group reply is swapped before the change_info notification is sent, so the recount
        // it triggers must use the new reply: 2 + 0 = 2.
        answer("GET /api/messages/group", String.format(GROUPS, 0));
        NotificationCenter.getDefaultCenter().send("change_info", new NotificationCenter.Notification(null));
        settle();
        assertEquals("2", text(activity, R.id.my_message_number));

        // entries and pages are parallel arrays, since entries[i] must open pages[i], so both need
        // the same length and order.
        int[] entries = { R.id.collect_column_layout_btn, R.id.collect_anchor_layout_btn, R.id.collect_product_layout_btn,
                R.id.recent_listen, R.id.my_message, R.id.appointment, R.id.my_attended, R.id.my_order };
        Class<?>[] pages = { CollectColumnActivity.class, CollectAnchorActivity.class, CollectProductActivity.class,
                RecentListenActivity.class, MyMessageActivity.class, MySubscribedActivity.class, MyAttendedActivity.class,
                MallActivity.class };
        for (int i = 0; i < entries.length; i++) {
            opens(activity.findViewById(entries[i]), pages[i]);
        }
        // my_order is clicked again after the loop to read the started intent's extras, which must
        // carry the mall order URL resource and the title 我的订单.
        activity.findViewById(R.id.my_order).performClick();
        Intent order = nextStarted();
        assertEquals(activity.getString(R.string.mall_order_url), order.getStringExtra("url"));
        assertEquals("我的订单", order.getStringExtra("title"));

        // Logout arrives the same way, with origin "logout" and an empty UserModel. The nickname
        // falls back to the login prompt and the badge is hidden, not merely set to zero.
        main.newIntent(new Intent(activity, MainActivity.class).putExtra("origin", "logout").putExtra("user", new UserModel()));
        settle();
        assertEquals("点击登录", text(activity, R.id.user_nickname));
        assertEquals(View.GONE, activity.findViewById(R.id.my_message_number).getVisibility());
    }

    @Test
    public void loggedOutTheEntriesAskForALogin() throws Exception {
        // With no login, the status panel opens the login page. The appointment entry opens the
        // reminder page titled 我的预约 instead of MySubscribedActivity as in the logged-in test.
        MainActivity activity = launch("我");
        assertEquals("点击登录", text(activity, R.id.user_nickname));
        opens(activity.findViewById(R.id.login_status_panel), LoginActivity.class);
        Intent remind = opens(activity.findViewById(R.id.appointment), RemindLoginActivity.class);
        assertEquals("我的预约", remind.getStringExtra("title"));
    }

}
