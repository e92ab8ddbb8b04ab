package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.constant.ShareData;
import com.seldeno.mallfm.model.HomeModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.PreferencesUtils;

/**
 * The launcher: loads the home data and seeds ShareData with it, so that MainActivity need not
 * wait on the UI thread, then opens MainActivity, telling it whether this is the app's first run.
 * Without a network it offers the settings.
 */
public class WelcomeActivity extends Activity {

    /**
     * Preference set once MainActivity has been opened for the first time.
     */
    private static final String LAUNCHED = "launched";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        HomeModel.get().done(new ICallback() {
            @Override
            public void call(Arguments arguments) {
                ShareData.setHomeModel(arguments.get(0));
                boolean first = !PreferencesUtils.getBoolean(WelcomeActivity.this, LAUNCHED, false);
                PreferencesUtils.putBoolean(WelcomeActivity.this, LAUNCHED, true);
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                intent.putExtra("first", first);
                startActivity(intent);
                finish();
            }
        }).fail(new ICallback() {
            @Override
            public void call(Arguments arguments) {
                DialogUtil.showNotNetDialog(WelcomeActivity.this);
            }
        });
    }
}
