package com.seldeno.mallfm.application;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.seldeno.android.remote.Http;
import com.seldeno.android.view.ImageViewAdapter;
import com.seldeno.mallfm.constant.ApiUrl;
import com.seldeno.mallfm.control.PlayControl;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.service.PlayerService;
import com.seldeno.mallfm.service.VitamioLoader;
import com.seldeno.mallfm.util.PreferencesConstant;
import com.seldeno.mallfm.util.PreferencesUtils;
import com.seldeno.mallfm.util.UncaughtHandler;

import java.io.File;
import java.util.UUID;

/**
 * The application: points Http at the server and the image cache at the base folder, makes sure
 * every request carries an api token, installs the crash handler and joins the player.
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
        UncaughtHandler.getInstance(this);
        initApiToken();
        // The player: Vitamio is loaded, and the service started and bound, before anything plays.
        VitamioLoader.getInstance().load(this);
        startService(new Intent(this, PlayerService.class));
        PlayControl.getInstance().bindService();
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
