/*
 * Drives the recent-listens screen against canned server answers. Tapping a row opens the
 * on-demand player for that programme. After the right-hand button is pressed, the delete button
 * unstars the row tapped at index 0 and the clear button unstars what is left, ending on the
 * empty-state layout.
 */
package com.seldeno.mallfm.activity;

import android.view.View;

import com.seldeno.mallfm.JobTestBase;
import com.seldeno.mallfm.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RecentListenActivityTest extends JobTestBase {

    @Test
    public void recentProgrammesPlayAgainAndAreRemoved() throws Exception {
        login();
        answer("GET /api/user/recent_listened_columns", "{'success':true,'contents':[{'id':101,'name':'网购退货',"
                + "'anchor':'高远'},{'id':104,'name':'早高峰路况','anchor':'林晓'}]}");
        RecentListenActivity activity = fromMe(R.id.recent_listen, RecentListenActivity.class).get();
        assertEquals("最近收听", text(activity, R.id.title));
        tap(activity, R.id.listen_list_view, 1);
        // Row 1 is the second programme in the answer, so 104 is the id the player must receive.
        assertEquals(104L, started(PlayOnDemandActivity.class).getLongExtra("targetId", 0));

        activity.findViewById(R.id.right_btn).performClick();
        tap(activity, R.id.listen_list_view, 0);
        answer("POST /api/user/unstar", "{'success':true}");
        activity.findViewById(R.id.delete_btn).performClick();
        settle();
        // Only 101 is sent, the tapped row; clearing afterwards sends just 104, the one remaining.
        assertEquals("type=LISTEN_CONTENT&ids=101", request("POST /api/user/unstar").getBody().readUtf8());
        assertEquals("删除成功", toast());
        activity.findViewById(R.id.clear_btn).performClick();
        settle();
        assertEquals("type=LISTEN_CONTENT&ids=104", request("POST /api/user/unstar").getBody().readUtf8());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_layout).getVisibility());
    }

}
