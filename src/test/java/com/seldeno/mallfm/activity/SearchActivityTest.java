/*
 * Checks the search screen through its keyboard path. Text typed into the input and followed by
 * Enter queries the columns, products or anchors endpoint for the chosen category, then shows that
 * category's list or a no-result view. It also checks the search history: entries for each
 * category are listed, a tap on one runs it again, they outlast a restart of the activity, and the
 * clear row empties them. The tests also check that stored entries stay whole and that the oldest
 * is dropped.
 */
package com.seldeno.mallfm.activity;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.seldeno.mallfm.JobTestBase;
import com.seldeno.mallfm.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchActivityTest extends JobTestBase {

    /**
     * A category of 0 keeps whichever one is current. Otherwise the picker panel must be visible
     * before the option is clicked. Both halves of an Enter press are then dispatched, and the
     * method settles so the caller sees the outcome.
     */
    private void search(SearchActivity activity, int category, String query) throws Exception {
        if (category != 0) {
            activity.findViewById(R.id.select_category_btn).performClick();
            assertTrue(activity.findViewById(R.id.category_select_item_layout).isShown());
            activity.findViewById(category).performClick();
        }
        TextView input = (TextView) activity.findViewById(R.id.search_input);
        input.setText(query);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    /**
     * Appends ';' after each history row's name, so two entries give "a;b;" and none gives "". The
     * visibility check runs on every pass, so a hidden history list reads as empty even if the
     * container still holds rows.
     */
    private String history(SearchActivity activity) {
        ViewGroup entries = (ViewGroup) activity.findViewById(R.id.search_history_vessel);
        StringBuilder names = new StringBuilder();
        for (int i = 0; activity.findViewById(R.id.search_history_list).isShown() && i < entries.getChildCount(); i++) {
            names.append(text(entries.getChildAt(i), R.id.name)).append(';');
        }
        return names.toString();
    }

    @Test
    public void enterSearchesTheChosenCategoryAndShowsItsList() throws Exception {
        answer("GET /api/columns/search", "{'columns': [{'id': 1, 'name': '早安都市'}]}");
        answer("GET /api/products/search", "{'products': [{'id': 'p1001', 'name': '围巾', 'price': '99'}]}");
        answer("GET /api/anchors/search", "{'anchors': [{'id': 3, 'name': '苏晴'}]}");
        SearchActivity activity = start(SearchActivity.class);
        search(activity, 0, "");
        // An empty query sends nothing to the server.
        assertEquals(0, server.getRequestCount());

        search(activity, 0, "早安");
        // The query goes URL-encoded and page 1 is asked for.
        assertEquals("/api/columns/search?q=%E6%97%A9%E5%AE%89&page=1", request("GET /api/columns/search").getPath());
        AdapterView<?> columns = (AdapterView<?>) activity.findViewById(R.id.column_list);
        assertTrue(columns.isShown());
        assertEquals(1L, opens(columns.getChildAt(0), ColumnActivity.class).getLongExtra("targetId", 0));

        search(activity, R.id.category_product, "围巾");
        assertEquals("产品", text(activity, R.id.search_type));
        AdapterView<?> products = (AdapterView<?>) activity.findViewById(R.id.product_list);
        assertTrue(products.isShown());
        assertEquals("p1001", opens(products.getChildAt(0), MallActivity.class).getStringExtra("targetId"));

        search(activity, R.id.category_anchor, "苏");
        AdapterView<?> anchors = (AdapterView<?>) activity.findViewById(R.id.anchor_list);
        assertTrue(anchors.isShown());
        assertEquals(3L, opens(anchors.getChildAt(0), AnchorDetailActivity.class).getLongExtra("targetId", 0));

        answer("GET /api/anchors/search", "{'anchors': []}");
        search(activity, 0, "无此人");
        assertTrue(activity.findViewById(R.id.not_search_result).isShown());
        // Category 0 keeps the anchor category picked before, so the empty anchor answer hides the
        // anchor list and shows the no-result view.
        assertFalse(anchors.isShown());
    }

    @Test
    public void historyIsKeptPerCategoryRerunsOnTapAndIsClearedAcrossRestarts() throws Exception {
        answer("GET /api/columns/search", "{'columns': []}");
        SearchActivity activity = start(SearchActivity.class);
        assertTrue(activity.findViewById(R.id.not_search_history).isShown());
        search(activity, 0, "早安");
        search(activity, 0, "夜听");
        ((TextView) activity.findViewById(R.id.search_input)).setText("");
        // Read with the input emptied, the history lists the later query first.
        assertEquals("夜听;早安;", history(activity));

        ((ViewGroup) activity.findViewById(R.id.search_history_vessel)).getChildAt(1).performClick();
        settle();
        request("GET /api/columns/search?q=%E5%A4%9C%E5%90%AC");
        // Once the second typed query's request is taken, the next columns search is the tapped
        // entry's rerun of the first query, again from page 1.
        assertEquals("/api/columns/search?q=%E6%97%A9%E5%AE%89&page=1", request("GET /api/columns/search").getPath());
        activity.findViewById(R.id.search_clear_btn).performClick();
        // The rerun entry has moved to the front.
        assertEquals("早安;夜听;", history(activity));
        activity.findViewById(R.id.select_category_btn).performClick();
        activity.findViewById(R.id.category_anchor).performClick();
        // History is kept per category, so the anchor category has none yet.
        assertEquals("", history(activity));

        activity = start(SearchActivity.class);
        // A fresh activity reads back the stored column history in the same order.
        assertEquals("早安;夜听;", history(activity));
        activity.findViewById(R.id.clear_history_list).performClick();
        assertEquals("清除成功", toast());
        assertTrue(activity.findViewById(R.id.not_search_history).isShown());
        // Clearing also wipes the stored copy, so a new start shows nothing.
        assertEquals("", history(start(SearchActivity.class)));
    }

    @Test
    public void storedHistoryKeepsWholeEntriesAndDropsTheOldest() throws Exception {
        SearchActivity activity = start(SearchActivity.class);
        search(activity, 0, "夜听");
        search(activity, 0, "早安都市");
        search(activity, 0, "早安");
        // A query that is a prefix of an earlier one is kept as its own entry rather than merged
        // with it.
        assertEquals("早安;早安都市;夜听;", history(start(SearchActivity.class)));
        for (int i = 0; i < 9; i++) {
            search(activity, 0, "第" + i + "期");
        }
        String stored = history(start(SearchActivity.class));
        // After twelve queries in all, the first one typed is the entry dropped, while the newer
        // ones stay with the latest first.
        assertTrue(stored, stored.startsWith("第8期;第7期;") && stored.endsWith("第0期;早安;早安都市;"));
    }

}
