/*
 * Composite panel for the current live programme. It inflates its layout into itself and fills in
 * the programme image, name, anchor, play time and next programme through its setters.
 */
package com.seldeno.mallfm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.mallfm.R;

/**
 * 直播节目View
 * <p/>
 * com.seldeno.mallfm.view
 */
public class LiveBroadcastView extends FrameLayout {

    private PanelLayout liveBroadcastLayout;

    private RelativeLayout starLayoutBtn;

    private CircleImageView imageView;

    private TextView programNameView;

    private TextView anchorNameView;

    private TextView nextProgramNameView;

    private TextView playTimeView;

    public LiveBroadcastView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this view as root attaches the layout's children directly to this frame,
        // so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_live_broadcast,
                this);

        liveBroadcastLayout = (PanelLayout) findViewById(R.id.live_broadcast_layout);

        imageView = (CircleImageView) findViewById(R.id.broadcast_image);

        programNameView = (TextView) findViewById(R.id.broadcast_program_name);

        anchorNameView = (TextView) findViewById(R.id.broadcast_anchor_name);

        playTimeView = (TextView) findViewById(R.id.broadcast_play_time);

        nextProgramNameView = (TextView) findViewById(R.id.next_program_name);

        starLayoutBtn = (RelativeLayout) findViewById(R.id.star_layout_btn);

    }

    /**
     * Clicks are routed to the star button only; the frame itself gets no listener through this
     * method.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        starLayoutBtn.setOnClickListener(l);
    }

    /**
     * Forwards to the inner panel's button. That button exists only when the panel's btn_title
     * attribute is set; otherwise the listener is dropped.
     */
    public void setChangeChannelBtnOnClick(View.OnClickListener click) {
        liveBroadcastLayout.setBtnOnClick(click);
    }

    /**
     * The resource is applied as the view's background, not as its image content.
     */
    public void setImage(int resid) {
        imageView.setBackgroundResource(resid);
    }

    public ImageView getImageView() {
        return this.imageView;
    }

    public void setProgramName(String programName) {
        programNameView.setText(programName);
    }

    public void setAnchor(String anchor) {
        // Prefixes the name with the label meaning "anchor:".
        anchorNameView.setText("主播：" + anchor);
    }

    public void setPlayTime(String time) {
        playTimeView.setText(time);
    }

    public void setNextProgramName(String programName) {
        // Prefixes the name with the label meaning "coming up:".
        nextProgramNameView.setText("即将播放：" + programName);
    }
}
