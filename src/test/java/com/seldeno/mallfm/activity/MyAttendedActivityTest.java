/*
 * Checks that a logged-in user's attended activities list opens the lottery of the tapped row.
 */
package com.seldeno.mallfm.activity;

import android.content.Intent;
import android.widget.ListView;

import com.seldeno.mallfm.JobTestBase;
import com.seldeno.mallfm.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MyAttendedActivityTest extends JobTestBase {

    @Test
    public void attendedActivitiesOpenTheirLottery() throws Exception {
        login();
        answer("GET /api/user/activities", "{'success':true,'activities':[{'id':1,'name':'冬日抽奖',"
                + "'startAt':'2015-12-09 00:00:00','endAt':'2015-12-30 23:59:00'}]}");
        MyAttendedActivity activity = fromMe(R.id.my_attended, MyAttendedActivity.class).get();
        // The list screen is titled 我参与的.
        assertEquals("我参与的", text(activity, R.id.title));
        ListView list = (ListView) activity.findViewById(R.id.activity_list_view);
        // The row's go_activity_btn passes the activity id 1 as targetId.
        Intent lottery = opens(list.getChildAt(0).findViewById(R.id.go_activity_btn), LotteryActivity.class);
        assertEquals(1L, lottery.getLongExtra("targetId", 0));
    }

}
