/*
 * Broadcast receiver for push messages. An action code in the extras selects between two cases: a
 * JSON payload, which is parsed into a PushProductModel and routed by handlePush, and a client id,
 * which is sent to the server. handlePush shows column or product notices on whichever screens the
 * static activity fields currently hold. Those fields are assigned outside this class and checked
 * for null before use.
 */
package com.seldeno.mallfm.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.json.JSONUtil;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.LiveBroadcastActivity;
import com.seldeno.mallfm.activity.MainActivity;
import com.seldeno.mallfm.model.ContentModel;
import com.seldeno.mallfm.model.PushProductModel;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.view.ProductInfoDialog;

import java.util.Date;

public class ProductReceiver extends BroadcastReceiver {

    public static MainActivity mainActivity;
    public static LiveBroadcastActivity liveBroadcastActivity;
    public static Activity baseActivity;

    private void handlePush(PushProductModel pushProduct) {
        Long contentId = pushProduct.getContentId();
        String productId = pushProduct.getProductId();
        Long columnId = pushProduct.getColumnId();
        Long ts = pushProduct.getTs();
        String type = pushProduct.getType();
        long now = new Date().getTime() / 1000;
        // Timestamps are in seconds, and pushes more than 600 s old are dropped: ts = now - 601 is
        // skipped, while now - 600 is handled. A ts in the future gives a negative age and passes.
        if (now - ts > 600) {
            return;
        }
        if ("column".equals(type)) {
            if (mainActivity != null) {
                mainActivity.showColumnNotify(columnId);
            }
        } else if ("product".equals(type)) {
            if (liveBroadcastActivity != null) {
                ContentModel liveContentModel = liveBroadcastActivity
                        .getContent();
                // When the live activity is open, a product is shown there only if its content id
                // matches the content on screen; a push for any other content is dropped, with no
                // dialog fallback.
                if (contentId.equals(liveContentModel.getId())) {
                    liveBroadcastActivity
                            .showProduct(productId, pushProduct);
                }
            } else {
                PlayControl playControl = PlayControl.getInstance();
                // Outside the live activity, a dialog is shown on the last resumed screen, if one is
                // open, only when the current item is live and matches the pushed content.
                if (playControl.getType() == PlayControl.Type.LIVE
                        && playControl.getTarget().equals(contentId) && baseActivity != null) {
                    ProductInfoDialog infoDialog = new ProductInfoDialog(
                            baseActivity, R.style.InfoDialog,
                            pushProduct);
                    infoDialog.show();
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Bundle.getInt returns 0 for a missing key, which falls to the default branch.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                if (payload != null) {
                    // Decoded with the platform default charset; parse errors, and any exception
                    // thrown in handlePush, end in the empty catch.
                    String data = new String(payload);
                    try {
                        PushProductModel pushProduct = JSONUtil.load(
                                PushProductModel.class, data);
                        if (pushProduct != null) {
                            handlePush(pushProduct);
                        }
                    } catch (Exception e) {

                    }
                }
                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                // Sent with an empty callback, so the reply is not used.
                UserModel.sendClientId(cid)
                        .done(new ICallback() {
                            @Override
                            public void call(Arguments arguments) {
                            }
                        });
                Log.d("GetuiSdkDemo", "Got ClientID:" + cid);

                break;
            default:
                break;
        }
    }

}
