/*
 * Tests of the message screens: conversations and system messages on two tabs, deleting
 * conversations, and a conversation's detail screen that pages older messages by pulling down,
 * marks them read and sends replies. Replies are JSON with single quotes; message builds one
 * message object and GROUPS two conversations. Every test but two logs in first; of those two, one
 * checks that the trash button does nothing before conversations load and the other that the
 * detail screen refuses to open.
 */
package com.seldeno.mallfm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldeno.mallfm.JobTestBase;
import com.seldeno.mallfm.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MyMessageActivityTest extends JobTestBase {

    /**
     * Two conversations keyed by fromUserId 3 and 4; the first has num 2, shown as its badge, and
     * the second num 0, which hides the badge.
     */
    private static final String GROUPS = "{'success':true,'groups':[{'fromUserId':3,'fromUser':{'id':3,'nickname':'苏晴'},"
            + "'message':{'id':7,'content':'晚安','createdAt':'2015-12-09 22:00:00'},'num':2},{'fromUserId':4,"
            + "'fromUser':{'id':4,'nickname':'王大力'},'message':{'id':5,'content':'早','createdAt':'2015-12-08 09:00:00'},'num':0}]}";

    private static String message(int id, int from, String content) {
        // The id is also the last digit of createdAt's seconds, so ids stay single-digit to keep
        // the time well formed; id 7 gives 22:00:07.
        return "{'id':" + id + ",'fromUserId':" + from + ",'content':'" + content + "','createdAt':'2015-12-09 22:00:0" + id + "'}";
    }

    private static int rows(MyMessageActivity activity) {
        // Counts through the adapter, so rows not laid out as children count too.
        return ((ListView) activity.findViewById(R.id.message_list_view)).getAdapter().getCount();
    }

    @Test
    public void conversationsAndSystemMessagesShowInTheirTabs() throws Exception {
        login();
        answer("GET /api/messages/group", GROUPS);
        answer("GET /api/user/system_messages", "{'success':true,'messages':[{'id':1,'content':'节目调整','createdAt':'2015-12-01 10:00:00'}]}");
        MyMessageActivity activity = fromMe(R.id.my_message, MyMessageActivity.class).get();
        assertEquals("我的消息", text(activity, R.id.title));
        View first = ((ListView) activity.findViewById(R.id.message_list_view)).getChildAt(0);
        // The first row's nickname, content, time and unread count are joined to check them in one
        // assertion.
        assertEquals("苏晴 晚安 2015-12-09 22:00:00 2", text(first, R.id.user_nickname) + " " + text(first, R.id.message_content)
                + " " + text(first, R.id.message_create_time) + " " + text(first, R.id.message_number_button));
        View second = ((ListView) activity.findViewById(R.id.message_list_view)).getChildAt(1);
        assertEquals(View.GONE, second.findViewById(R.id.message_number_button).getVisibility());

        activity.findViewById(R.id.system_layout).performClick();
        // layout() runs before the system list's first child is read, since that list only becomes
        // visible with the tab switch.
        layout();
        ListView system = (ListView) activity.findViewById(R.id.system_message_list_view);
        assertEquals(View.VISIBLE, system.getVisibility());
        assertEquals("节目调整", text(system.getChildAt(0), R.id.message_content));
    }

    @Test
    public void emptyTabsSaySo() throws Exception {
        login();
        answer("GET /api/messages/group", "{'success':true,'groups':[]}");
        answer("GET /api/user/system_messages", "{'success':true,'messages':[]}");
        MyMessageActivity activity = fromMe(R.id.my_message, MyMessageActivity.class).get();
        assertEquals("暂无私信", text(activity, R.id.no_data_label));
        activity.findViewById(R.id.system_layout).performClick();
        // The no-data label is shared by both tabs, and its text follows the tab.
        assertEquals("暂无系统消息", text(activity, R.id.no_data_label));
    }

    @Test
    public void theTrashButtonWaitsForTheConversations() throws Exception {
        MyMessageActivity activity = start(MyMessageActivity.class);
        // Tapped before any conversations load, the trash button leaves the tab bar shown; in the
        // next test the same tap hides it.
        activity.findViewById(R.id.right_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.message_tab).getVisibility());
    }

    @Test
    public void deleteCheckedConversationsThenAll() throws Exception {
        login();
        answer("GET /api/messages/group", GROUPS);
        MyMessageActivity activity = fromMe(R.id.my_message, MyMessageActivity.class).get();
        activity.findViewById(R.id.right_btn).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.message_tab).getVisibility());
        // Checking row 1, the conversation with user 4, puts the count 1 in the delete label.
        tap(activity, R.id.message_list_view, 1);
        assertEquals("删除(1)", text(activity, R.id.delete_btn));
        answer("DELETE /api/messages", "{'success':true}");
        activity.findViewById(R.id.delete_btn).performClick();
        settle();
        // Deletion sends the fromUserId of each checked conversation, 4 here, not its message id
        // 5.
        request("DELETE /api/messages?ids=4");
        assertEquals("删除成功", toast());
        assertEquals(1, rows(activity));
        // clear_btn deletes what is left, here only user 3's conversation.
        activity.findViewById(R.id.clear_btn).performClick();
        settle();
        request("DELETE /api/messages?ids=3");
        assertEquals(0, rows(activity));
    }

    @Test
    public void aConversationLoadsOlderPagesMarksReadAndSends() throws Exception {
        login();
        answer("GET /api/messages/group", GROUPS);
        MyMessageActivity messages = fromMe(R.id.my_message, MyMessageActivity.class).get();
        tap(messages, R.id.message_list_view, 0);
        // The detail screen gets the other user's id 3 as targetId.
        Intent intent = started(MyMessageDetailActivity.class);
        assertEquals(3L, intent.getLongExtra("targetId", 0));
        String from = "],'fromUser':{'id':3,'nickname':'苏晴'}}";
        answer("GET /api/messages?userId=3&page=1", "{'success':true,'messages':[" + message(6, 100, "在吗") + ","
                + message(7, 3, "晚安") + from);
        answer("POST /api/messages/mark", "{'success':true}");
        MyMessageDetailActivity activity = start(MyMessageDetailActivity.class, intent);
        // Opening marks read with user 3 and message 7, the last message of page 1.
        assertEquals("fromUserId=3&messageId=7", request("POST /api/messages/mark").getBody().readUtf8());
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.message_list);
        // A 600-pixel downward drag from the top pulls the list to refresh, which asks for the
        // next older page.
        drag(list, 100, 10, 100, 610);
        settle();
        // The first pull comes before page 2 has a reply, and the refresh still ends.
        assertFalse(list.isRefreshing());
        answer("GET /api/messages?userId=3&page=2", "{'success':true,'messages':[" + message(2, 3, "你好") + from);
        drag(list, 100, 10, 100, 610);
        settle();
        ListView rows = list.getRefreshableView();
        // Data rows exclude the list's header and footer views: 2 from page 1 plus 1 from page 2
        // gives 3.
        assertEquals(3, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        // Loading the older page marks its message 2 read.
        assertEquals("fromUserId=3&messageId=2", request("POST /api/messages/mark").getBody().readUtf8());

        activity.findViewById(R.id.message_btn).performClick();
        // An empty field sends nothing and shows 不能发送空消息.
        assertEquals("不能发送空消息", toast());
        answer("POST /api/messages", "{'success':true,'message':" + message(8, 100, "好的") + "}");
        ((android.widget.EditText) activity.findViewById(R.id.message_content)).setText("好的");
        activity.findViewById(R.id.message_btn).performClick();
        settle();
        // The body carries the content percent-encoded as UTF-8.
        assertEquals("toUserId=3&content=%E5%A5%BD%E7%9A%84", request("POST /api/messages").getBody().readUtf8());
        layout();
        // The last data row's adapter position is count minus footers minus 1; subtracting the
        // first visible position turns it into a child index.
        View last = rows.getChildAt(rows.getAdapter().getCount() - rows.getFooterViewsCount() - 1 - rows.getFirstVisiblePosition());
        // The sent message, from user 100, shows under the name 我.
        assertEquals("我 好的", text(last, R.id.name) + " " + text(last, R.id.text));
    }

    @Test
    public void anOlderPageWithoutMessagesOrSenderKeepsTheConversation() throws Exception {
        login();
        answer("GET /api/messages?userId=3&page=1", "{'success':true,'messages':[" + message(7, 3, "晚安")
                + "],'fromUser':{'id':3,'nickname':'苏晴'}}");
        // Page 2 replies with success alone, with no messages and no fromUser.
        answer("GET /api/messages?userId=3&page=2", "{'success':true}");
        MyMessageDetailActivity activity = start(MyMessageDetailActivity.class, 3);
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.message_list);
        drag(list, 100, 10, 100, 610);
        settle();
        request("GET /api/messages?userId=3&page=2");
        ListView rows = list.getRefreshableView();
        // The first row after the headers still shows page 1's sender and text.
        assertEquals("苏晴 晚安", text(row(rows, rows.getHeaderViewsCount()), R.id.name) + " "
                + text(row(rows, rows.getHeaderViewsCount()), R.id.text));
    }

    @Test
    public void aConversationNeedsALogin() throws Exception {
        start(MyMessageDetailActivity.class, 3);
        // Without a login the detail screen shows 非法访问 and sends nothing.
        assertEquals("非法访问", toast());
        assertEquals(0, server.getRequestCount());
    }

}
