/*
 * Checks the reservation list opened from the personal page, after login and a canned list of two
 * subscribed columns. Tapping the second row must open column 6. Each row's cancel control raises
 * a dialog: dismissing it sends nothing, while confirming sends a PUT with cancel=true for that
 * column and shows a toast. Once both rows are cancelled, the empty-data layout becomes visible.
 */
package com.seldeno.mallfm.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seldeno.mallfm.JobTestBase;
import com.seldeno.mallfm.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class MySubscribedActivityTest extends JobTestBase {

    /**
     * Lays the list out so its rows exist as children, clicks the cancel control in the first
     * visible row, and returns the dialog that click raised. After a confirmed cancel, the first
     * row is the next remaining column, which is why the second confirm reaches column 6.
     */
    private Dialog cancelRow(MySubscribedActivity activity) {
        layout();
        ((ListView) activity.findViewById(R.id.my_reserve_list_view)).getChildAt(0)
                .findViewById(R.id.cancel_subscribed).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void reservationsOpenTheirColumnAndCancelAfterConfirming() throws Exception {
        login();
        answer("GET /api/user/subscribed_columns", "{'success':true,'columns':[{'id':5,'name':'早安都市','anchor':'林晓'},"
                + "{'id':6,'name':'夜听心声','anchor':'苏晴'}]}");
        MySubscribedActivity activity = fromMe(R.id.appointment, MySubscribedActivity.class).get();
        assertEquals("我的预约", text(activity, R.id.title));
        tap(activity, R.id.my_reserve_list_view, 1);
        assertEquals(6L, started(ColumnActivity.class).getLongExtra("targetId", 0));

        // The count is sampled so the dismiss path can be shown to make no request at all.
        int requests = server.getRequestCount();
        cancelRow(activity).findViewById(R.id.dialog_cancel).performClick();
        settle();
        assertEquals(requests, server.getRequestCount());

        answer("PUT /api/columns/5/subscribe", "{'success':true}");
        answer("PUT /api/columns/6/subscribe", "{'success':true}");
        Dialog dialog = cancelRow(activity);
        assertEquals("确认取消预约", ((TextView) dialog.findViewById(R.id.dialog_content)).getText());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        settle();
        assertEquals("cancel=true", request("PUT /api/columns/5/subscribe").getBody().readUtf8());
        assertEquals("已取消预约", toast());
        cancelRow(activity).findViewById(R.id.dialog_confirm).performClick();
        settle();
        // The result is not used; the line only needs a PUT for column 6 to have been recorded
        // before the empty state is checked.
        request("PUT /api/columns/6/subscribe");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_layout).getVisibility());
    }

}
