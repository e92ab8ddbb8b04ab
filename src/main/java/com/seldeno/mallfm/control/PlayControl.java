/*
 * Singleton that keeps the current playback item and drives a PlayerService binder. The
 * constructor restores the item from preferences and registers a receiver for PLAY, NEXT, PREVIOUS
 * and GET_STATUS broadcasts, and savePlay writes the same keys back when a new item starts. The
 * public play overloads wrap a ChannelModel (live) or a ContentModel (on demand) in a PlayObject,
 * which startPlay unpacks into the nine-argument play, which updates the fields and calls the
 * private play(url). bindService must run first: until onServiceConnected stores the binder, play
 * requests are dropped and isPlaying reports false. next and previous fetch neighbouring content
 * asynchronously, and the result arrives in call().
 */
package com.seldeno.mallfm.control;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.application.FmApplication;
import com.seldeno.mallfm.model.ChannelModel;
import com.seldeno.mallfm.model.ColumnModel;
import com.seldeno.mallfm.model.ContentModel;
import com.seldeno.mallfm.service.PlayerService;
import com.seldeno.mallfm.util.DateUtil;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.PreferencesUtils;
import com.seldeno.mallfm.view.PlayBarView;

public class PlayControl implements ICallback {

    /**
     * When true, play(url) starts the stream directly and never consults the interceptor.
     */
    public boolean isNotWifiPlay;
    /**
     * Set by serviceConnection; it is null before the connection and after a disconnect, which
     * play(url), play() and isPlaying() check for.
     */
    private PlayerService.IService iService;

    /**
     * Assigned only by next and previous for non-live items; in call() it also decides whether the
     * image, channel and column ids follow the new content.
     */
    private PlayBarView playBarView;

    private static PlayControl playControl;

    private String columnName;
    /**
     * 当前节目id
     */
    private Long target;
    /**
     * 当前频道Id
     */
    private Long channelId;
    /**
     * 当前栏目Id
     */
    private Long columnId;

    private String imageUrl;

    private String name;

    private String url;

    private String endAt;

    /**
     * Restored from preferences, with any stored value other than LIVE, including a missing one,
     * read as DEMAND.
     */
    private Type type;

    /**
     * The 100 is replaced in the constructor by the stored value, and in call() by the content's
     * duration.
     */
    private int maxProgress = 100;

    private FmApplication fmApplication;

    /**
     * True only after construction. It makes the first toggle start the restored url instead of
     * resuming the service, and it is cleared by the first toggle that plays, by any new item and
     * by a skip.
     */
    private boolean isFirst;

    /**
     * Whether the current content has a following or preceding item; copied from the content model
     * and persisted, and left unchanged by the live path.
     */
    private boolean nextContent;

    private boolean previousContent;

    private PlayActionReceiver playActionReceiver;

    @Override
    public void call(Arguments arguments) {
        // Receives the neighbouring content from ContentModel.next or previous. The day text of
        // its start time is appended to its name, so the stored and displayed name carry it too.
        ContentModel contentModel = (ContentModel) arguments.get(0);
        contentModel.setName(contentModel.getName()
                + " " + DateUtil.getDayTextByDateString(contentModel.getStartAt()));
        this.target = contentModel.getId();
        this.name = contentModel.getName();
        this.url = contentModel.getAudioUrl();
        this.nextContent = contentModel.isHasNext();
        this.previousContent = contentModel.isHasPrevious();
        this.maxProgress = contentModel.getDuration();
        columnName = contentModel.getColumn().getName();

        // Without a bar view, the image, channel and column ids keep the previous item's values
        // and are saved with the new target.
        if (this.playBarView != null) {
            this.playBarView.postInvalidate();
            ColumnModel column = contentModel.getColumn();
            this.imageUrl = column.getImageUrl();
            this.channelId = contentModel.getChannelId();
            this.columnId = contentModel.getColumnId();
        }
        // A skip ends the restored first-play state, as a play request from outside does.
        this.isFirst = false;
        // Uses the interceptor remembered by the last next or previous call, then persists the new
        // item.
        play(iPlayInterceptor, url);
        savePlay();
    }

    /**
     * Each field is read back from the keys that savePlay writes; a missing name, url, image or
     * column name defaults to the empty string, and a missing endAt to null.
     */
    private PlayControl() {
        fmApplication = FmApplication.getInstance();
        this.target = PreferencesUtils.getLong(fmApplication,
                "current_play_id");

        String typeStr = PreferencesUtils.getString(fmApplication,
                "current_play_type");
        if ("LIVE".equals(typeStr)) {
            this.type = Type.LIVE;
        } else {
            this.type = Type.DEMAND;
        }
        channelId = PreferencesUtils.getLong(fmApplication,
                "current_play_channel_id");
        this.name = PreferencesUtils.getString(fmApplication,
                "current_play_name", "");

        this.url = PreferencesUtils.getString(fmApplication,
                "current_play_url", "");
        this.imageUrl = PreferencesUtils.getString(fmApplication,
                "current_play_image", "");
        this.columnId = PreferencesUtils.getLong(fmApplication,
                "current_play_column_id");
        this.maxProgress = PreferencesUtils.getInt(fmApplication,
                "max_progress");
        this.columnName = PreferencesUtils.getString(fmApplication,
                "column_name", "");
        this.nextContent = PreferencesUtils.getBoolean(fmApplication,
                "next_content", false);
        this.previousContent = PreferencesUtils.getBoolean(fmApplication,
                "pre_content", false);
        this.endAt = PreferencesUtils.getString(fmApplication,
                "endat", null);
        isFirst = true;

        // Registered once on the application context, because the constructor runs only for the
        // singleton.
        playActionReceiver = new PlayActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("NEXT");
        filter.addAction("PLAY");
        filter.addAction("PREVIOUS");
        filter.addAction("GET_STATUS");
        filter.addCategory("PLAYER_SERVICE");
        fmApplication.registerReceiver(playActionReceiver, filter);
    }

    public Long getTarget() {
        return target;
    }

    public Long getChannelId() {
        return channelId;
    }

    public String getEndAt() {
        return endAt;
    }

    public void setEndAt(String endAt) {
        this.endAt = endAt;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Created lazily on the first call, so the first caller pays for the preference reads and the
     * receiver registration.
     */
    public static PlayControl getInstance() {
        if (playControl == null) {
            playControl = new PlayControl();
        }

        return playControl;
    }

    /**
     * Restarts only if the requested item differs from the current one in target or type, or if
     * nothing is playing. For example, asking again for the live channel that is already audible
     * changes and saves nothing, while the same item while paused is started afresh from its url.
     */
    public void play(IPlayInterceptor iPlayInterceptor, Long target,
            Long channelId,
            String imageUrl, String name, String url, Type type, Long columnId,
            String endAt) {

        if (!((this.target == null ? target == null : this.target.equals(target))
                && this.type == type && playControl
                .isPlaying())) {
            this.imageUrl = imageUrl;
            this.channelId = channelId;
            this.target = target;
            this.name = name;
            this.url = url;
            this.type = type;
            this.isFirst = false;
            this.columnId = columnId;
            this.endAt = endAt;
            play(iPlayInterceptor, url);
            savePlay();
        }
    }

    private void play(IPlayInterceptor iPlayInterceptor, PlayObject playObject) {
        startPlay(iPlayInterceptor, playObject);
    }

    /**
     * For on-demand items with a content id, a listen is reported before playback, even when the
     * nine-argument play then finds the item already playing; the reply is ignored.
     */
    private void startPlay(IPlayInterceptor iPlayInterceptor,
            PlayObject playObject) {
        if (Type.DEMAND == playObject.getType() && playObject.getContentId() != null) {
            ContentModel.listenContent(playObject.getContentId())
                    .done(new ICallback() {
                        @Override
                        public void call(Arguments arguments) {

                        }
                    });
        }
        play(iPlayInterceptor, playObject.getContentId(),
                playObject.getChannelId(),
                playObject.getImageUrl(), playObject.getName(),
                playObject.getAudioUrl(), playObject.getType(),
                playObject.getColumnId(),
                playObject.getEndAt());
    }

    /**
     * Live playback: the target is the channel's current content, and the column name shown is the
     * channel name. A channel without a column plays with the column id -1, which stands for none.
     */
    public void play(IPlayInterceptor iPlayInterceptor, ChannelModel channel) {
        // The channel's current content must be present, because its id becomes the target and its
        // end time the stored endAt.
        PlayObject playObject = new PlayObject(channel.getId(), channel
                .getContent().getId(), channel.getImageUrl(),
                channel.getName(), channel.getAudioUrl(), Type.LIVE,
                channel.getColumn() == null ? -1L : channel.getColumn()
                        .getId());
        // Set before the nine-argument play decides whether to restart, so it changes even when
        // playback is left alone; the same holds for the fields set in the content overload.
        this.columnName = channel.getName();
        ContentModel contentModel = channel.getContent();
        playObject.setEndAt(contentModel.getEndAt());
        play(iPlayInterceptor, playObject);
    }

    public void play(IPlayInterceptor iPlayInterceptor,
            ContentModel contentModel) {
        // The content's column must be present, since both the image and the column name come from
        // it. The channel id comes first in the constructor and the content id second.
        PlayObject playObject = new PlayObject(contentModel.getChannelId(),
                contentModel
                        .getId(), contentModel.getColumn().getImageUrl(),
                contentModel.getName(),
                contentModel.getAudioUrl(), Type.DEMAND, contentModel
                .getColumnId());
        this.columnName = contentModel.getColumn().getName();
        this.nextContent = contentModel.isHasNext();
        this.previousContent = contentModel.isHasPrevious();
        playObject.setEndAt(contentModel.getEndAt());
        play(iPlayInterceptor, playObject);
    }

    /**
     * Writes every restored field under the constructor's keys, so the next launch shows this item
     * and can resume it. It runs only after a new item has been handed to the player.
     */
    private void savePlay() {
        PreferencesUtils.putLong(fmApplication, "current_play_id", target);
        PreferencesUtils
                .putString(fmApplication, "current_play_url", this.url);
        PreferencesUtils.putString(fmApplication, "current_play_image",
                this.imageUrl);
        PreferencesUtils.putString(fmApplication, "current_play_name",
                this.name);
        PreferencesUtils.putString(fmApplication, "current_play_type",
                this.type.name());
        PreferencesUtils.putLong(fmApplication, "current_play_channel_id",
                channelId);
        PreferencesUtils.putLong(fmApplication, "current_play_column_id",
                this.columnId);
        PreferencesUtils.putInt(fmApplication, "max_progress",
                this.maxProgress);
        PreferencesUtils.putString(fmApplication, "column_name",
                this.columnName);
        PreferencesUtils.putBoolean(fmApplication, "next_content",
                this.nextContent);
        PreferencesUtils.putBoolean(fmApplication, "pre_content",
                this.previousContent);
        PreferencesUtils.putString(fmApplication, "endat", this.endAt);
    }

    /**
     * Refreshes the service's displayed info first. It then starts the url directly when
     * isNotWifiPlay is set or no interceptor is given; otherwise the interceptor receives a
     * Runnable and decides whether and when playback begins.
     */
    private void play(IPlayInterceptor iPlayInterceptor, final String url) {
        // Without a bound service the request is dropped, although callers still change and save
        // the fields.
        if (iService == null) {
            return;
        }
        iService.updateInfo(this.imageUrl, this.columnName, this.name, "");

        if (isNotWifiPlay) {
            iService.play(url);
        } else if (iPlayInterceptor != null) {
            iPlayInterceptor.onPlay(new Runnable() {
                @Override
                public void run() {
                    iService.play(url);
                }
            });
        } else {
            iService.play(url);
        }
    }

    /**
     * Toggles playback, except that the first call after a restore, with a bound service, starts
     * the stored url. A missing target (null or -1) or an empty url only shows a hint and leaves
     * isFirst set, so the next toggle tries again.
     */
    public void play(IPlayInterceptor iPlayInterceptor) {
        // Until the service is connected, the stored item waits for a later toggle.
        if (isFirst && iService != null) {
            if (!(target == null || target == -1L)) {
                if (url.isEmpty()) {
                    DialogUtil.hintMessage("节目播放源不存在");
                } else {
                    play(iPlayInterceptor, this.url);
                    isFirst = false;
                }
            } else {
                DialogUtil.hintMessage("未指定播放节目");
            }
        } else if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    /**
     * Remembered from the last next or previous call, and reused by call() and by the broadcast
     * receiver.
     */
    private IPlayInterceptor iPlayInterceptor;

    /**
     * Stores the interceptor even for live items, but only on-demand items request the following
     * content; when it arrives, call() runs on this object.
     */
    public void next(IPlayInterceptor iPlayInterceptor, PlayBarView playBarView) {
        this.iPlayInterceptor = iPlayInterceptor;
        if (Type.LIVE != type) {
            this.playBarView = playBarView;
            ContentModel.next(target).done(
                    this);
        }
    }

    public void previous(IPlayInterceptor iPlayInterceptor,
            PlayBarView playBarView) {
        this.iPlayInterceptor = iPlayInterceptor;
        if (Type.LIVE != type) {
            this.playBarView = playBarView;
            ContentModel.previous(target).done(
                    this);
        }
    }

    public Long getColumnId() {
        return columnId;
    }

    /**
     * Unlike play() and isPlaying(), stop, pause, getProgress and the GET_STATUS branch use the
     * service without a null check, so they need a connected service.
     */
    public void stop() {
        iService.stop();
    }

    /**
     * Resumes the current source: the status flag is updated before play is sent, and nothing
     * happens while no service is bound.
     */
    private void play() {
        if (iService != null) {
            iService.updatePlayStatus(true);
            iService.play();
        }

    }

    public void pause() {
        iService.updatePlayStatus(false);
        iService.pause();
    }

    public String getName() {
        return name;
    }

    public PlayControl.Type getType() {
        return type;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public double getProgress() {
        return iService.getPosition();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void unbindService() {
        iService.stop();
        fmApplication.unbindService(serviceConnection);
    }

    /**
     * Binds through an implicit intent with the action string. BIND_AUTO_CREATE creates the
     * service if it is not running, and the binder arrives later in onServiceConnected.
     */
    public void bindService() {
        fmApplication.bindService(new Intent(
                        "com.seldeno.PlayerService"), serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    public boolean isPlaying() {
        return iService == null ? false : iService.isPlaying();
    }

    public boolean isNextContent() {
        return nextContent;
    }

    public boolean isPreviousContent() {
        return previousContent;
    }

    /**
     * Accepts only binders that implement IService; any other binder leaves iService unchanged.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof PlayerService.IService) {
                iService = (PlayerService.IService) service;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            iService = null;
        }
    };

    /**
     * Receives the Runnable that starts playback; the implementation decides whether and when to
     * run it.
     */
    public static interface IPlayInterceptor {
        public void onPlay(Runnable runnable);
    }

    public static enum Type {
        LIVE, DEMAND;
    }

    /**
     * Carries one item from the public play overloads to startPlay; endAt is set separately
     * because the constructor does not take it.
     */
    static class PlayObject {

        private Long channelId;
        private Long contentId;
        private String imageUrl;
        private String name;
        private String audioUrl;
        private Type type;
        private Long columnId;
        private String endAt;

        PlayObject(Long channelId, Long contentId, String imageUrl,
                String name, String audioUrl, Type type, Long columnId) {
            this.channelId = channelId;
            this.contentId = contentId;
            this.imageUrl = imageUrl;
            this.name = name;
            this.audioUrl = audioUrl;
            this.type = type;
            this.columnId = columnId;
        }

        public String getEndAt() {
            return endAt;
        }

        public void setEndAt(String endAt) {
            this.endAt = endAt;
        }

        public Long getChannelId() {
            return channelId;
        }

        public void setChannelId(Long channelId) {
            this.channelId = channelId;
        }

        public Long getContentId() {
            return contentId;
        }

        public void setContentId(Long contentId) {
            this.contentId = contentId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public Type getType() {
            return type;
        }

        public void setType(Type type) {
            this.type = type;
        }

        public Long getColumnId() {
            return columnId;
        }

        public void setColumnId(Long columnId) {
            this.columnId = columnId;
        }
    }

    /**
     * PLAY toggles through the private play(), so it resumes playback but never starts a restored
     * item. NEXT and PREVIOUS reuse the last interceptor and bar view, and do nothing for live
     * items.
     */
    class PlayActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("PLAY".equals(action)) {
                if (isPlaying()) {
                    pause();
                } else {
                    play();
                }
            } else if ("NEXT".equals(action)) {
                if (Type.LIVE != type) {
                    next(PlayControl.this.iPlayInterceptor, playBarView);
                }
            } else if ("PREVIOUS".equals(action)) {
                if (Type.LIVE != type) {
                    previous(PlayControl.this.iPlayInterceptor, playBarView);
                }
            } else if ("GET_STATUS".equals(action)) {
                iService.updateInfo(PlayControl.this.imageUrl,
                        PlayControl.this.columnName, PlayControl.this.name, "");
            }
        }
    }
}
