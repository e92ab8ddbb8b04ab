package com.seldeno.mallfm.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.seldeno.mallfm.R;

/**
 * Sharing through the system share sheet: the share SDK the screens were built for is not
 * available, so the screen's title is handed to Android's ACTION_SEND chooser.
 */
public class ShareUtil {

    public static void showShare(Activity activity) {
        TextView titleView = ViewUtil.findViewById(activity, R.id.title);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, titleView.getText().toString());
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
