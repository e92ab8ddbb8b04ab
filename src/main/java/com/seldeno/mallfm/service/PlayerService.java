/*
 * Runs audio playback as a foreground service with a custom notification. onCreate builds the
 * player, registers a receiver for phone-state broadcasts and posts the notification. Clients bind
 * to get a MyService binder, through which they play URLs, pause and stop, and push the channel
 * name, programme name, artwork and play state into the two notification layouts. Every binder and
 * the service share one static MediaPlayer, which playUrl prepares asynchronously and onPrepared
 * starts. For live channels, onStartCommand schedules one refresh of the programme name after the
 * current programme ends, and the phone receiver silences the player while a call is active.
 */
package com.seldeno.mallfm.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RemoteViews;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.remote.Http;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.MainActivity;
import com.seldeno.mallfm.application.FmApplication;
import com.seldeno.mallfm.control.PlayControl;
import com.seldeno.mallfm.model.ChannelModel;
import com.seldeno.mallfm.model.ContentModel;
import com.seldeno.mallfm.util.DateUtil;

import io.vov.vitamio.MediaPlayer;

public class PlayerService extends Service implements MediaPlayer.OnPreparedListener {
    public static final String PLAYER_SERVICE="PLAYER_SERVICE";
    /**
     * Static, so every bound MyService and each service instance use the same player; onCreate,
     * stop and onPrepared replace it.
     */
    private static MediaPlayer mediaPlayer;
    private FmApplication fmApplication;
    private NotificationManager notifyManager;
    private Notification notification;
    private PlayControl playControl;
    // 通知栏ID
    private int notificationId = 0;
    private SystemReceiver systemReceiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start first broadcasts GET_STATUS with the PLAYER_SERVICE category, before any
        // live-channel handling.
        Intent statusIntent = new Intent(PlayerAction.GET_STATUS);
        statusIntent.addCategory(PLAYER_SERVICE);
        sendBroadcast(statusIntent);
        playControl = PlayControl.getInstance();
        // Only a live channel schedules a refresh. The delay is DateUtil.getTimeDiff of the
        // programme end plus 60 000, passed to postDelayed as milliseconds: a getTimeDiff of 120
        // 000 runs the post after 180 000 ms. The refresh runs once and does not reschedule
        // itself, and every further start schedules another.
        if (PlayControl.Type.LIVE == playControl.getType()){
            long timeDiff = DateUtil.getTimeDiff(playControl.getEndAt())+60*1000;
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Fetches the channel again and reads its current content; the callback uses
                    // remoteViews, rvMain and notification, which loadNotify built in onCreate
                    // before any onStartCommand call.
                    ChannelModel.get(playControl.getChannelId()).done(new ICallback() {
                        @Override
                        public void call(Arguments arguments) {
                            ChannelModel channelModel = (ChannelModel) arguments.get(0);
                            // A zero or negative delay runs the post at once. Only a fetched
                            // programme that has not ended yet is shown.
                            if (DateUtil.getTimeDiff(channelModel.getContent().getEndAt()) > 0) {
                                ContentModel content = channelModel.getContent();
                                playControl.setName(content.getName());
                                // When the channel has no column, the image URL held by
                                // playControl stays as it was.
                                if (channelModel.getColumn() != null) {
                                    playControl.setImageUrl(channelModel.getColumn().getImageUrl());
                                }
                                playControl.setEndAt(content.getEndAt());
                                //自定义通知栏样式设置
                                remoteViews.setTextViewText(R.id.channel_name, playControl.getName());
                                // Only the channel_name text changes in both layouts; the artwork
                                // and content_name already shown stay as they were.
                                rvMain.setTextViewText(R.id.channel_name, playControl.getName());
                                notification.contentView = remoteViews;
                                notification.bigContentView = rvMain;
                                //发送通知
                                notifyManager.notify(notificationId, notification);
                            }
                        }
                    });
                }
            };
            handler.postDelayed(runnable, timeDiff);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Order matters: the player and receiver are set up before loadNotify, which builds the
     * notification views and calls startForeground, so everything that updateInfo and
     * onStartCommand touch exists once this returns.
     */
    @Override
    public void onCreate() {
        //获取通知服务
        notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //播放器
        fmApplication = FmApplication.getInstance();
        // Replaces any player left in the static field by an earlier instance of the service.
        mediaPlayer = new MediaPlayer(fmApplication);
        mediaPlayer.setOnPreparedListener(this);
        //过滤掉电话状态
        systemReceiver = new SystemReceiver();
        // Both phone-state and outgoing-call broadcasts reach SystemReceiver, which reads the call
        // state itself.
        IntentFilter systemIntentFilter = new IntentFilter();
        systemIntentFilter.addAction("android.intent.action.PHONE_STATE");
        systemIntentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        registerReceiver(systemReceiver, systemIntentFilter);

        super.onCreate();
        loadNotify();
    }

    /**
     * Undoes onCreate: the notification is cancelled, the receiver registered there is
     * unregistered, and the shared player is released.
     */
    @Override
    public void onDestroy() {
        //移除通知
        notifyManager.cancel(notificationId);
        unregisterReceiver(systemReceiver);
        mediaPlayer.release();
        super.onDestroy();
    }




    /**
     * @param imageurl 加载图片
     */
    private void updateImage(String imageurl) {
        // A null or empty URL sets the default artwork at once without posting; updateInfo posts
        // the notification right after this returns.
        if (imageurl == null || imageurl.isEmpty()) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.column_detail_default_icon);
            remoteViews.setImageViewBitmap(R.id.image, bitmap);
            rvMain.setImageViewBitmap(R.id.image, bitmap);
        } else {
            // The bitmap is set later, when the download completes, and the notification is posted
            // again so that it appears.
            Http.imageInstance().get(imageurl).run().done(new ICallback() {
                @Override
                public void call(Arguments arguments) {
                    Bitmap bitmap = (Bitmap) arguments.get(0);
                    remoteViews.setImageViewBitmap(R.id.image, bitmap);
                    rvMain.setImageViewBitmap(R.id.image, bitmap);
                    notifyManager.notify(notificationId, notification);
                }
            }).fail(new ICallback() {
                @Override
                public void call(Arguments arguments) {
                    // A failed download falls back to the same default artwork as an empty URL.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.column_detail_default_icon);
                    remoteViews.setImageViewBitmap(R.id.image, bitmap);
                    rvMain.setImageViewBitmap(R.id.image, bitmap);
                    notifyManager.notify(notificationId, notification);
                }
            });
        }
    }

    /**
     * Collapsed layout (notitfy_play), built in loadNotify and set as the notification's
     * contentView.
     */
    private RemoteViews remoteViews;
    /**
     * Expanded layout (custom_notification), built in loadNotify and set as the notification's
     * bigContentView.
     */
    private RemoteViews rvMain;


    /**
     * Wires the PLAY, PREVIOUS and NEXT broadcasts, each with the PLAYER_SERVICE category, to the
     * notification buttons. One Intent is reused with its action changed between calls. The three
     * PendingIntents stay distinct despite the shared request code 11 because Android tells them
     * apart by action, and FLAG_UPDATE_CURRENT makes a repeated call update the existing one.
     */
    private void bindClick(RemoteViews remoteViews){
        Intent intent = new Intent(PlayerAction.PLAY);
        intent.addCategory(PlayerService.PLAYER_SERVICE);
        //播放/暂停的点击事件
        PendingIntent playButton = PendingIntent.getBroadcast(getApplicationContext(), 11, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.switch_listen, playButton);

        intent.setAction(PlayerAction.PREVIOUS);
        PendingIntent previousButton = PendingIntent.getBroadcast(getApplicationContext(), 11, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.previous_channel, previousButton);
        rvMain.setOnClickPendingIntent(R.id.next_channel, previousButton);

        //播放下一个的点击事件
        intent.setAction(PlayerAction.NEXT);
        PendingIntent nextButton = PendingIntent.getBroadcast(getApplicationContext(), 11, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.next_channel, nextButton);
        rvMain.setOnClickPendingIntent(R.id.next_channel, nextButton);
    }

    /**
     * Builds both layouts, binds their buttons, sets up the ongoing notification and makes the
     * service foreground with it; it must run before any code that updates remoteViews, rvMain or
     * notification.
     */
    private void loadNotify(){

        rvMain = new RemoteViews(getPackageName(), R.layout.custom_notification);
        remoteViews = new RemoteViews(getPackageName(), R.layout.notitfy_play);
        bindClick(rvMain);
        bindClick(remoteViews);

        //获取状态栏
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        // The small icon is set both on the builder and on the icon field of the built
        // notification.
        notification = builder.setSmallIcon(R.drawable.ic_launcher1).build();
        notification.icon = R.drawable.ic_launcher1;
        //设置通知栏的一些属性

        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        //注意:android系统3.0以上的系统在设置了notification.flags|=Notification.FLAG_NO_CLEAR;属性后，好像就没有办法通过点击有点的清楚按钮来清楚全部通知了
        notification.flags |= Notification.FLAG_NO_CLEAR;

        //设置点击通知栏打开主界面
        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Tapping the notification brings the app's task forward through MainActivity, launched as
        // a new task and reset when needed.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
        notification.contentIntent = pi;
        // Expanded view first, collapsed second; updateInfo, updatePlayStatus and the live refresh
        // reassign both fields in the same way before each notify.
        notification.bigContentView = rvMain;
        notification.contentView = remoteViews;

        //发送通知
        startForeground(notificationId, notification);
    }


    /**
     * 播放一个新的地址
     *
     * @param url
     */
    public synchronized void playUrl(String url) {
        // This is synchronized with getPosition and setVolume. Any failure, errors included, is
        // only printed, and the caller is not told.
        try {
            // A non-empty URL replaces the current source: reset returns the player to its idle
            // state so setDataSource is accepted, and prepareAsync returns at once, leaving start
            // to onPrepared.
            if (url != null && !url.isEmpty()) {
                Uri uri = Uri.parse(url);
                mediaPlayer.reset();
                // Set again on every call because stop swaps in a fresh MediaPlayer that has no
                // prepared listener yet.
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setDataSource(fmApplication, uri);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {

                    }
                });
            } else if (mediaPlayer.isPlaying()) {
                // A null or empty URL pauses and then stops the player if it is playing; if
                // nothing is playing, it does nothing.
                mediaPlayer.pause();
                mediaPlayer.stop();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        // The prepared player is stored back in the static field and started.
        mediaPlayer = mp;
        mediaPlayer.start();
    }

    /**
     * 播放器服务接口
     */
    public interface IService {
        /**
         * Operations a bound client calls through the binder returned by onBind.
         */
        double getPosition();

        void play();

        void play(String url);

        void pause();

        void stop();

        boolean isPlaying();

        void updateInfo(String imageUrl, String channelName, String contentName, String btnStatus);

        void updatePlayStatus(boolean isPlay);

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets a new binder, but all of them drive the same static player and
        // notification.
        return new MyService();
    }

    /**
     * Binder implementation of IService: playback calls go to the static mediaPlayer, and display
     * calls rewrite remoteViews and rvMain and post the notification again.
     */
    public class MyService extends Binder implements IService {


        @Override
        public double getPosition() {
            // Returns the current position in seconds: 90 500 ms gives 90.5.
            synchronized (PlayerService.this) {
                return mediaPlayer.getCurrentPosition() / 1000.0;
            }
        }

        @Override
        public void play() {
            // Starts the current source without preparing it, so a source prepared by playUrl must
            // already be set.
            mediaPlayer.start();
        }

        @Override
        public void play(String url) {
            // Goes through the synchronized playUrl of the service.
            playUrl(url);
        }

        @Override
        public void pause() {
            // Logs the buffer progress before pausing.
            System.out.println("正在缓冲+"+mediaPlayer.getBufferProgress());
            mediaPlayer.pause();
        }

        @Override
        public void stop() {
            // Releases the player, puts a new one in its place for the next play, and drops the
            // foreground state along with its notification.
            if(mediaPlayer!=null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer(fmApplication);
                notifyManager.cancel(notificationId);
                stopForeground(true);
            }
        }

        /**
         * Called by clients when the channel or programme changes. updateImage sets or fetches the
         * artwork, the texts go into both layouts, the play button's PendingIntent is rebuilt, the
         * previous and next buttons are made invisible, and the notification is posted; a
         * downloaded image posts it again once it arrives.
         */
        @Override
        public void updateInfo(String imageUrl, String channelName, String contentName, String btnStatus) {
            //更新加载专辑图片
            updateImage(imageUrl);
            //更新标题
            //自定义通知栏设置
            remoteViews.setTextViewText(R.id.content_name, contentName);
            remoteViews.setTextViewText(R.id.channel_name, channelName);
            rvMain.setTextViewText(R.id.content_name, contentName);
            rvMain.setTextViewText(R.id.channel_name, channelName);
            // The views are reattached to the notification before notify so the new texts and
            // image go out with it.
            notification.contentView = remoteViews;
            notification.bigContentView = rvMain;

            // Rebuilds the PLAY broadcast with the same action and request code as bindClick, so
            // FLAG_UPDATE_CURRENT updates that PendingIntent.
            Intent intent = new Intent(PlayerAction.PLAY);
            intent.addCategory(PlayerService.PLAYER_SERVICE);
            //播放/暂停的点击事件
            PendingIntent playButton = PendingIntent.getBroadcast(getApplicationContext(), 11, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.switch_listen, playButton);
            if(PlayControl.getInstance().getType()!= PlayControl.Type.LIVE){
                intent.setAction(PlayerAction.PREVIOUS);
                PendingIntent previousButton = PendingIntent.getBroadcast(getApplicationContext(), 11, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.previous_channel, previousButton);
                rvMain.setOnClickPendingIntent(R.id.next_channel, previousButton);

                //播放下一个的点击事件
                intent.setAction(PlayerAction.NEXT);
                PendingIntent nextButton = PendingIntent.getBroadcast(getApplicationContext(), 11, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.next_channel, nextButton);
                rvMain.setOnClickPendingIntent(R.id.next_channel, nextButton);

                remoteViews.setViewVisibility(R.id.next_channel, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.previous_channel, View.INVISIBLE);
                rvMain.setViewVisibility(R.id.next_channel, View.INVISIBLE);
                rvMain.setViewVisibility(R.id.previous_channel, View.INVISIBLE);
            }
            else {
                remoteViews.setViewVisibility(R.id.next_channel, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.previous_channel, View.INVISIBLE);
                rvMain.setViewVisibility(R.id.next_channel, View.INVISIBLE);
                rvMain.setViewVisibility(R.id.previous_channel, View.INVISIBLE);
            }
            //发送通知
            notifyManager.notify(notificationId, notification);
        }

        /**
         * Swaps the background of the switch_listen button in both layouts, notify_bf when isPlay
         * is true and notify_zt otherwise, then posts the notification again.
         */
        @Override
        public void updatePlayStatus(boolean isPlay) {
            if (isPlay) {
                // RemoteViews records a call to setBackgroundResource with this drawable id and
                // replays it on the view inside the notification.
                remoteViews.setInt(R.id.switch_listen, "setBackgroundResource", R.drawable.notify_bf);
                rvMain.setInt(R.id.switch_listen, "setBackgroundResource", R.drawable.notify_bf);
            } else {
                remoteViews.setInt(R.id.switch_listen, "setBackgroundResource", R.drawable.notify_zt);
                rvMain.setInt(R.id.switch_listen, "setBackgroundResource", R.drawable.notify_zt);
            }
            notification.contentView = remoteViews;
            notification.bigContentView = rvMain;

            notifyManager.notify(notificationId, notification);
        }

        @Override
        public boolean isPlaying() {
            // Reads the shared player's state.
            return mediaPlayer.isPlaying();
        }
    }

    /**
     * 设置背景的音量
     *
     */
    public synchronized void setVolume(float left, float right) {
        // Synchronized with playUrl and getPosition, so a volume change from SystemReceiver never
        // runs during a source switch.
        mediaPlayer.setVolume(left, right);
    }

    /**
     * Handles phone-state and outgoing-call broadcasts. Each broadcast records the music stream
     * volume in current, sets the player to 0, and sets it back to current only when the call
     * state is idle, so the player stays at 0 while a call rings or is in progress.
     */
    class SystemReceiver extends BroadcastReceiver {

        private int current;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The level comes from AudioManager, not from the player, so muting the player does
            // not change it. Example: a stream volume of 7 during a ringing call leaves the player
            // at 0; the later idle broadcast reads 7 again and calls setVolume(7, 7).
            current = getBackgroundVolume();
            setBackgroundVolume(0);

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_IDLE:
                    setBackgroundVolume(current);
                    break;
                default:
                    break;
            }
        }

        // 获取背景音量
        public int getBackgroundVolume() {
            // Music stream level from AudioManager, counted in the device's volume steps.
            return ((AudioManager) PlayerService.this.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        // 设置背景的音量
        public void setBackgroundVolume(int value) {
            // Passes the level as both the left and the right player volume, through the
            // synchronized setVolume.
            PlayerService.this.setVolume(value, value);
        }


    }
}
