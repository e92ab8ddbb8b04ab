package com.seldeno.mallfm.application;

import android.app.Application;
import android.provider.Settings;

import com.seldeno.android.remote.Http;
import com.seldeno.android.view.ImageViewAdapter;
import com.seldeno.mallfm.constant.ApiUrl;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.util.PreferencesConstant;
import com.seldeno.mallfm.util.PreferencesUtils;

import java.io.File;
import java.util.UUID;

/**
 * The application: points Http at the server and the image cache at the base folder, and makes
 * sure every request carries an api token.
 */
public class FmApplication extends Application {

    private static FmApplication instance;

    public static FmApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: ApiUrl reads its host through the instance.
        instance = this;
        Http.setBaseUrl(ApiUrl.HOST_URL);
        ImageViewAdapter.setCacheDir(new File(getBaseDir(), "images"));
        initApiToken();
    }

    /**
     * Hands the stored api token to Http; a new install has none yet and gets one, as logout does.
     */
    void initApiToken() {
        String token = PreferencesUtils.getString(this, PreferencesConstant.API_TOKEN);
        if (token == null) {
            UserModel.createApiToken(UUID.randomUUID().toString(), getIMEI());
        } else {
            Http.setApiToken(token);
        }
    }

    /**
     * The app's cache folder, which holds the images folder.
     */
    public static File getBaseDir() {
        return instance.getCacheDir();
    }

    /**
     * The device id sent as udid. Android no longer gives apps the IMEI, so this is ANDROID_ID.
     */
    public String getIMEI() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
