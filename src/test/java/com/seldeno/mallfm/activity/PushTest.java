/*
 * Sends push broadcasts with JSON payloads and checks how the app reacts, depending on which
 * screen is showing and how old the push is. A column-on-air reminder shows a banner, and a
 * product push shows either a product stand or a dialog. push converts the single-quoted JSON into
 * UTF-8 bytes under action 10001 and settles. product builds a product push for a given content id
 * and timestamp, and mall reads the product id and annex data from the mall screen that was
 * started. Action 10002 carries a client id, which must be sent to the user endpoint.
 */
package com.seldeno.mallfm.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.seldeno.mallfm.JobTestBase;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.model.AnnexDataModel;
import com.seldeno.mallfm.view.ProductInfoDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Pushes through ProductReceiver: a reserved column on air, and a product of the live programme.
 */
public class PushTest extends JobTestBase {

    private static final String PRODUCT = "{'success':true,'product':{'id':'p1','name':'早餐礼盒','price':'99.00','imageUrl':''}}";

    private static long now() {
        // Push timestamps are in seconds, so the millisecond clock is divided by 1000.
        return System.currentTimeMillis() / 1000;
    }

    private static String product(long contentId, long ts) {
        return "{'type':'product','productId':'p1','contentId':" + contentId
                + ",'columnId':1,'stationId':9,'anchorId':5,'ts':" + ts + "}";
    }

    private void push(String json) throws Exception {
        // Single quotes are swapped for double quotes so the payload literals can be written
        // without escaping.
        app().sendBroadcast(new Intent("com.seldeno.mallfm.PUSH").putExtra("action", 10001)
                .putExtra("payload", json.replace('\'', '"').getBytes("UTF-8")));
        settle();
    }

    private AnnexDataModel mall() {
        Intent intent = started(MallActivity.class);
        assertEquals("p1", intent.getStringExtra("targetId"));
        return (AnnexDataModel) intent.getSerializableExtra("annexData");
    }

    @Test
    public void aReservedColumnOnAirShowsABannerThatOpensItsChannel() throws Exception {
        MainActivity activity = launch("首页");
        answer("GET /api/columns/2", "{'success':true,'column':{'id':2,'channelId':1,'name':'生活帮帮团'}}");
        push("{'type':'column','columnId':2,'ts':" + now() + "}");
        // A column push fetches the column and shows a banner naming it. The banner's listen
        // button opens the column's channel 1 and hides the banner.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.remind_layout).getVisibility());
        assertEquals("你预约的生活帮帮团正在播出", text(activity, R.id.now_title));
        activity.findViewById(R.id.now_listen_btn).performClick();
        assertEquals(1L, follow(LiveBroadcastActivity.class).getIntent().getLongExtra("targetId", 0));
        assertEquals(View.GONE, activity.findViewById(R.id.remind_layout).getVisibility());
    }

    @Test
    public void aProductOfTheProgrammeShownAppearsOnTheLiveScreen() throws Exception {
        launch("首页").findViewById(R.id.star_layout_btn).performClick();
        LiveBroadcastActivity live = follow(LiveBroadcastActivity.class);
        answer("GET /api/products/p1", PRODUCT);
        // On channel 1's live screen, a product for content 101 fills the product stand with its
        // name and price.
        push(product(101, now()));
        assertEquals(View.VISIBLE, live.findViewById(R.id.product_stand).getVisibility());
        assertEquals("早餐礼盒", text(live, R.id.product_content));
        assertEquals("￥99.00", text(live, R.id.product_price));
        live.findViewById(R.id.product_stand).performClick();
        AnnexDataModel annex = mall();
        // From the live screen the annex carries station 1 rather than the push's stationId 9,
        // along with content 101 and anchor 5. After opening, the content stand shows again.
        assertEquals("1 101 5", annex.getStationId() + " " + annex.getContentId() + " " + annex.getAnchorId());
        assertEquals(View.VISIBLE, live.findViewById(R.id.content_stand).getVisibility());
    }

    @Test
    public void elsewhereAProductOfTheLiveItemOpensADialog() throws Exception {
        launch("首页");
        // Off the live screen, content 101 is fetched so its name can title the dialog. The annex
        // then keeps the push's station 9 and column 1.
        answer("GET /api/contents/101", "{'success':true,'content':{'id':101,'name':'早安都市'}}");
        answer("GET /api/products/p1", PRODUCT);
        push(product(101, now()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(ProductInfoDialog.class, dialog.getClass());
        assertEquals("正在直播早安都市", ((TextView) dialog.findViewById(R.id.title_dialog)).getText().toString());
        dialog.findViewById(R.id.look_dialog_detail).performClick();
        AnnexDataModel annex = mall();
        assertEquals("9 1 101 5", annex.getStationId() + " " + annex.getColumnId() + " " + annex.getContentId()
                + " " + annex.getAnchorId());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void stalePushesAndOtherProgrammesProductsAreDropped() throws Exception {
        MainActivity activity = launch("首页");
        answer("GET /api/columns/2", "{'success':true,'column':{'id':2,'channelId':1,'name':'生活帮帮团'}}");
        // Pushes 700 seconds old are dropped, as is a product for content 999. No banner or dialog
        // may appear.
        push("{'type':'column','columnId':2,'ts':" + (now() - 700) + "}");
        push(product(101, now() - 700));
        push(product(999, now()));
        assertEquals(View.GONE, activity.findViewById(R.id.remind_layout).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theClientIdIsRegistered() throws Exception {
        // Action 10002 carries the client id, which must be sent in a PUT to the user endpoint.
        app().sendBroadcast(new Intent("com.seldeno.mallfm.PUSH").putExtra("action", 10002).putExtra("clientid", "cid-1"));
        settle();
        assertEquals("clientId=cid-1", request("PUT /api/user").getBody().readUtf8());
    }

}
