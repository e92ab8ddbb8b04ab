/*
 * Floating play bar that mirrors the shared PlayControl player. It shows the current name,
 * progress, play-button state and a spinning cover image, and a tap opens the programme list or
 * the detail screen. Attaching starts a one-second polling chain that updates progress and state
 * until the view is detached, and every draw reapplies the live or on-demand layout. For live
 * channels it schedules one fetch of the channel shortly after the programme ends and copies the
 * new programme into PlayControl and the main activity. As the player's interceptor it asks before
 * starting playback away from wifi.
 */
package com.seldeno.mallfm.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.view.ImageViewAdapter;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.LiveBroadcastActivity;
import com.seldeno.mallfm.activity.MainActivity;
import com.seldeno.mallfm.activity.PlayOnDemandActivity;
import com.seldeno.mallfm.activity.ProgramListDialogActivity;
import com.seldeno.mallfm.control.PlayControl;
import com.seldeno.mallfm.model.ChannelModel;
import com.seldeno.mallfm.model.ContentModel;
import com.seldeno.mallfm.util.DateUtil;
import com.seldeno.mallfm.util.NetUtil;
import com.seldeno.mallfm.util.PreferencesUtils;
import com.seldeno.mallfm.util.ViewUtil;

/**
 * This view is passed to PlayControl's play, next and previous calls. onPlay receives a Runnable
 * that it runs at once, or only after the user confirms.
 */
public class PlayBarView extends FrameLayout implements
        PlayControl.IPlayInterceptor, View.OnClickListener {

    private PlayProgressView playProgressViewFloat;

    private ImageButton nextChannel;

    private ImageButton previousChannel;

    private ImageButton musicList;

    private CircleImageView playImageView;

    private TextView channelName;

    private ImageButton playBtn;

    private PlayControl playControl;

    /**
     * Set on detach and read by each polling tick, which stops rescheduling once it is true.
     */
    private boolean detached = false;

    private Animation anim;

    /**
     * Tracks whether the rotation is running, so updatePlayStatus starts or clears it only on a
     * change instead of restarting it every tick.
     */
    private boolean isAnimStart = false;

    /**
     * Last cover URL handed to the image loader. The image is reloaded only when PlayControl's URL
     * differs from it.
     */
    private String imageUrl = "";

    private boolean isRefreshPosted;

    private Runnable runnable;

    /**
     * Created on the constructing thread's looper, so the live refresh runnable runs on that
     * thread.
     */
    private Handler handler = new Handler();

    private Context context;

    /**
     * Static and shared by all bars. When it is null, a live refresh updates only this bar and
     * PlayControl.
     */
    public static MainActivity mainActivity;

    public PlayBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();

        initEvent();

        anim = AnimationUtils.loadAnimation(context, R.anim.my_rotate);
        // A linear interpolator keeps the spin at a constant speed, with no easing at the start
        // and end of each cycle.
        anim.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // State is reapplied on every draw. initData also schedules the live refresh, and
        // isRefreshPosted stops repeated draws from queueing more than one.
        initData();
        updatePlayStatus();
    }

    private void initData() {
        // Live playback hides the previous and next buttons and the progress display, and appends
        // 【直播】 (live) to the name.
        if (PlayControl.Type.LIVE.equals(playControl.getType())) {
            nextChannel.setVisibility(View.GONE);
            previousChannel.setVisibility(View.GONE);
            playProgressViewFloat.setProgressIsDisplayable(false);
            channelName.setText(playControl.getName() + "【直播】");
            playProgressViewFloat.setRoundWidth(1f);

            final String endAt = playControl.getEndAt();

            // At most one refresh is pending. isRefreshPosted returns to false on detach, or inside
            // the callback when the fetched programme has not ended yet; otherwise no further
            // refresh is scheduled.
            if (!isRefreshPosted) {
                // Refresh the live program three minutes after the current one ends
                final long timeDiff = DateUtil.getTimeDiff(endAt) + 3 * 60
                        * 1000;

                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Fetches the channel's current data asynchronously; the callback's first
                        // argument is the ChannelModel.
                        ChannelModel.get(playControl.getChannelId()).done(new ICallback() {
                            @Override
                            public void call(Arguments arguments) {
                                ChannelModel channelModel = (ChannelModel) arguments.get(0);
                                // A fetched programme that has already ended is discarded, so a
                                // stale answer does not refresh again at once.
                                if (DateUtil.getTimeDiff(channelModel.getContent().getEndAt()) > 0) {
                                    ContentModel content = channelModel.getContent();
                                    playControl.setName(content.getName());
                                    // Without a column, the cover URL is left as it was.
                                    if (channelModel.getColumn() != null) {
                                        playControl.setImageUrl(channelModel.getColumn().getImageUrl());
                                    }
                                    playControl.setEndAt(content.getEndAt());
                                    channelName.setText(playControl.getName() + "【直播】");
                                    if (null != mainActivity) {
                                        mainActivity.setHomeLiveProgram(content);
                                        mainActivity.setListenProgram(content);
                                        mainActivity.setDiscoveryProgram(content);
                                    }
                                    // Clearing the flag lets the next draw schedule a refresh for
                                    // the new programme's end time.
                                    isRefreshPosted = false;
                                }

                            }
                        });
                    }

                };
                handler.postDelayed(this.runnable, timeDiff);
                isRefreshPosted = true;
            }
        } else {
            // On-demand playback shows previous and next only when PlayControl has such items, and
            // resets the progress maximum on each draw.
            if (playControl.isNextContent()) {
                nextChannel.setVisibility(View.VISIBLE);
            } else {
                nextChannel.setVisibility(View.GONE);
            }
            if (playControl.isPreviousContent()) {
                previousChannel.setVisibility(View.VISIBLE);
            } else {
                previousChannel.setVisibility(View.GONE);
            }
            playProgressViewFloat.setProgressIsDisplayable(true);
            playProgressViewFloat.setMax(playControl.getMaxProgress());
            channelName.setText(playControl.getName());

            playProgressViewFloat.setProgressIsDisplayable(true);
        }
    }

    private void initView() {
        LayoutInflater.from(context)
                .inflate(R.layout.play_bar, this);

        playProgressViewFloat = (PlayProgressView) ViewUtil.findViewById(this, R.id.play_progress_view_float);

        nextChannel = (ImageButton) ViewUtil.findViewById(this, R.id.next_channel_float);

        previousChannel = (ImageButton) ViewUtil.findViewById(this, R.id.previous_channel_float);

        musicList = (ImageButton) ViewUtil.findViewById(this, R.id.music_list_float);
        channelName = (TextView) ViewUtil.findViewById(this, R.id.channel_name_float);

        playBtn = (ImageButton) ViewUtil.findViewById(this, R.id.play_btn);

        playImageView = (CircleImageView) ViewUtil.findViewById(this, R.id.play_image_view);

        playControl = PlayControl.getInstance();

    }

    private void initEvent() {
        musicList.setOnClickListener(this);

        nextChannel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playControl.next(PlayBarView.this, PlayBarView.this);
            }
        });
        previousChannel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playControl.previous(PlayBarView.this, PlayBarView.this);
            }
        });
        playProgressViewFloat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls play with this view as interceptor, then updates the button and animation
                // at once instead of waiting for the next tick.
                playControl.play(PlayBarView.this);
                updatePlayStatus();
            }
        });

        channelName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is first built for the on-demand screen with the target id. For live
                // playback it is replaced, so the live screen gets the channel id under the same
                // targetId key.
                Intent intent = new Intent(context,
                        PlayOnDemandActivity.class);
                intent.putExtra("targetId", playControl.getTarget());
                if (PlayControl.Type.LIVE.equals(playControl.getType())) {
                    intent = new Intent(context,
                            LiveBroadcastActivity.class);
                    intent.putExtra("targetId", playControl.getChannelId());
                }
                ViewUtil.startActivity(context, intent);
            }
        });
    }

    private void updatePlayStatus() {
        // While playing, the play icon is removed and the cover spins; otherwise the icon returns
        // and the spin stops.
        if (playControl.isPlaying()) {
            playBtn.setBackground(null);
            if (!isAnimStart) {
                isAnimStart = true;
                playImageView.startAnimation(anim);
            }
        } else {
            playBtn.setBackgroundResource(R.drawable.icon_1_6_1);
            if (isAnimStart) {
                isAnimStart = false;
                playImageView.clearAnimation();
            }
        }
    }

    /**
     * Registered only on the music list button; it opens the programme list activity.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        intent = new Intent(context, ProgramListDialogActivity.class);
        ViewUtil.startActivity(context, intent);
    }

    /**
     * Each call applies the current data and schedules its own next call a second later. This
     * forms a chain that lasts while the view stays attached.
     */
    private void updateProgress() {

        initData();
        if (null != imageUrl && !imageUrl.equals(playControl.getImageUrl())) {
            imageUrl = playControl.getImageUrl();
            ImageViewAdapter.adapt(playImageView, imageUrl, R.drawable.xidi_column);
        }
        // Poll the player once per second while attached
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!detached) {
                    if (playControl.isPlaying()) {
                        // Progress is read only while playing, so a paused bar keeps its last
                        // value.
                        double progress = playControl.getProgress();
                        playProgressViewFloat.setProgress(progress);
                    }
                    updatePlayStatus();
                    updateProgress();
                }
            }
        }, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears the flag set on detach, so the new chain keeps running.
        detached = false;
        updateProgress();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the polling chain at its next tick, and drops a pending live refresh, which the
        // next attach schedules again.
        detached = true;
        handler.removeCallbacks(runnable);
        isRefreshPosted = false;
    }

    @Override
    public void onPlay(final Runnable run) {
        // Off wifi, the saved wifi_status preference set to true lets playback start without
        // asking. Otherwise a dialog asks whether to continue on a non-wifi connection.
        if (!NetUtil.isWifiConnected(context)) {
            boolean isWifiPlay = PreferencesUtils.getBoolean(context, "wifi_status", false);
            if (!isWifiPlay) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("当初处于非wifi状态");
                builder.setMessage("是否继续播放？");
                // "Yes" runs the held action and sets PlayControl's isNotWifiPlay flag. "No" only
                // closes the dialog, so the action never runs.
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        run.run();
                        PlayControl.getInstance().isNotWifiPlay = true;
                    }
                });
                builder.setNegativeButton("否", null);
                builder.show();
                return;
            }

        }
        // On wifi, or with the preference set, the action runs at once.
        run.run();
    }

}
