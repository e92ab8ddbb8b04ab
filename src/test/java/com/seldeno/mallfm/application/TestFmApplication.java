package com.seldeno.mallfm.application;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.seldeno.android.remote.Http;
import com.seldeno.android.util.NotificationCenter;
import com.seldeno.mallfm.activity.PlayOnDemandActivity;
import com.seldeno.mallfm.constant.ShareData;
import com.seldeno.mallfm.control.PlayControl;
import com.seldeno.mallfm.control.ProductReceiver;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.service.PlayerService;
import com.seldeno.mallfm.view.PlayBarView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric, which loads this class in place of FmApplication. It clears
 * what the app keeps in static fields, since Robolectric keeps classes loaded from one test to the
 * next; it builds PlayerService and hands out its binder for the app's bind intent, since
 * Robolectric's bindService creates no service; and it tells Robolectric's MediaPlayer that every
 * source plays for three minutes. The phone is on Wi-Fi.
 */
public class TestFmApplication extends FmApplication {

    public static PlayerService playerService;

    /**
     * Each source handed to a MediaPlayer, in order.
     */
    public static final List<DataSource> played = new ArrayList<>();

    @Override
    public void onCreate() {
        clear(PlayControl.class, "playControl");
        clear(UserModel.class, "currentUser");
        ShareData.setHomeModel(null);
        ProductReceiver.mainActivity = null;
        ProductReceiver.liveBroadcastActivity = null;
        ProductReceiver.baseActivity = null;
        PlayBarView.mainActivity = null;
        PlayOnDemandActivity.anchors = null;
        Http.setApiToken(null);
        played.clear();
        try {
            Field observers = NotificationCenter.class.getDeclaredField("observers");
            observers.setAccessible(true);
            ((Map<?, ?>) observers.get(NotificationCenter.getDefaultCenter())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }

        Intent intent = new Intent("com.seldeno.PlayerService").setPackage(getPackageName());
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class, intent);
        playerService = service.get();
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(this, PlayerService.class), playerService.onBind(intent));
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                played.add(dataSource);
                return new ShadowMediaPlayer.MediaInfo(180000, 0);
            }
        });
        setWifi(true);
        super.onCreate();
        service.create();
    }

    /**
     * Android lets an app that targets SDK 19 bind a service by its action alone and resolves the
     * action to the app's own service; Robolectric refuses every implicit service intent, so the
     * intent is resolved to this app here.
     */
    @Override
    public boolean bindService(Intent service, ServiceConnection connection, int flags) {
        return super.bindService(new Intent(service).setPackage(getPackageName()), connection, flags);
    }

    /**
     * The phone starts on Wi-Fi; a test can take it off.
     */
    public void setWifi(boolean connected) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected);
        ShadowConnectivityManager manager = shadowOf((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE));
        manager.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
    }

    private static void clear(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

}
