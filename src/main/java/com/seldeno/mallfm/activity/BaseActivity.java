/*
 * Gives every screen a shared frame. onCreate locks portrait, removes the window title and loads a
 * common layout that holds a header, a body and a play bar. initLayout then looks up those views
 * and inflates the subclass's own layout into the body, and only after that does doInit run.
 * Subclasses pick header visibility, play bar visibility and the content layout through
 * isDisplayTitle, isDisplayPlayBar and getContentView. These are read inside onCreate before
 * doInit, so their answers must not depend on fields that doInit sets. The resumed screen stores
 * itself in a static ProductReceiver field and clears it on destroy. onPlay asks for confirmation
 * before playing off Wi-Fi.
 */
package com.seldeno.mallfm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.mallfm.R;
import com.seldeno.mallfm.control.PlayControl;
import com.seldeno.mallfm.control.ProductReceiver;
import com.seldeno.mallfm.util.NetUtil;
import com.seldeno.mallfm.util.PreferencesUtils;
import com.seldeno.mallfm.view.PlayBarView;

abstract public class BaseActivity extends FragmentActivity implements PlayControl.IPlayInterceptor {
    protected LayoutInflater inflater;

    protected ImageView leftBtn;

    protected ImageButton leftCloseBtn;

    protected ImageButton rightBtn;

    protected ImageButton rightShareBtn;

    protected TextView rightText;

    protected TextView titleView;

    protected LinearLayout windowBodyLayout;

    protected RelativeLayout windowHeadView;

    protected PlayBarView playBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature must come before setContentView; Android throws if a feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_base);
        // Assigned before initLayout, which uses it to inflate the subclass layout.
        inflater = getLayoutInflater();
        // initLayout must run before doInit so that leftBtn, rightBtn and titleView are already
        // non-null when subclasses attach listeners or set the title there.
        initLayout();
        doInit();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // The most recently resumed screen replaces any earlier one in this static field.
        ProductReceiver.baseActivity = this;
        super.onResume();
    }

    @Override
    public void onPlay(final Runnable run) {
        if (!NetUtil.isWifiConnected(this)) {
            boolean isWifiPlay = PreferencesUtils.getBoolean(this,
                    "wifi_status", false);
            if (!isWifiPlay) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("当初处于非wifi状态");
                builder.setMessage("是否继续播放？");
                builder.setPositiveButton("是",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                run.run();
                                // Set after run.run(), so the action itself still sees the
                                // previous value of isNotWifiPlay.
                                PlayControl.getInstance().isNotWifiPlay = true;
                            }
                        });
                builder.setNegativeButton("否", null);
                builder.show();
                // Returning here keeps the action from running while the dialog is open; it now
                // runs only from the positive button.
                return;
            }
        }
        run.run();
    }

    protected abstract void doInit();

    /**
     * Attaches the listener to whichever right control is visible at call time, checking the icon
     * first. If neither is visible the listener is dropped, so call setRightBtn first.
     */
    public void setRightBtnOnClick(View.OnClickListener click) {
        if (rightBtn.getVisibility() == View.VISIBLE) {
            rightBtn.setOnClickListener(click);
        } else if (rightText.getVisibility() == View.VISIBLE) {
            rightText.setOnClickListener(click);
        }
    }

    public void setRightBtn(String text) {
        rightBtn.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
    }

    public void setRightBtn(int resid) {
        rightText.setVisibility(View.GONE);
        rightBtn.setBackgroundResource(resid);
        rightBtn.setVisibility(View.VISIBLE);
    }

    public void setLeftBtn(int resid) {
        leftBtn.setBackground(null);
        leftBtn.setBackgroundResource(resid);
    }

    abstract protected boolean isDisplayTitle();

    abstract protected int getContentView();

    private void initLayout() {
        leftBtn = (ImageView) this.findViewById(R.id.left_btn);
        leftCloseBtn = (ImageButton) this.findViewById(R.id.left_close_btn);
        rightBtn = (ImageButton) this.findViewById(R.id.right_btn);
        rightShareBtn = (ImageButton) this.findViewById(R.id.right_share_btn);
        rightText = (TextView) this.findViewById(R.id.right_text);
        titleView = (TextView) this.findViewById(R.id.title);
        windowHeadView = (RelativeLayout) this.findViewById(R.id.window_head);
        windowBodyLayout = (LinearLayout) this.findViewById(R.id.window_body);
        playBarView = (PlayBarView)this.findViewById(R.id.play_bar);
        if (isDisplayTitle()) {
            windowHeadView.setVisibility(View.VISIBLE);
        } else {
            windowHeadView.setVisibility(View.GONE);
        }

        if (isDisplayPlayBar()) {
            playBarView.setVisibility(View.VISIBLE);
        } else {
            // Without the play bar, the body's layout params are replaced with full size and zero
            // margins, discarding whatever size and margins the layout file gave it.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, 0, 0);
            windowBodyLayout.setLayoutParams(lp);
            playBarView.setVisibility(View.GONE);
        }

        // -1 means the subclass has no content layout; getContentView is called a second time to
        // inflate.
        if (getContentView() != -1) {
            // Inflating with a null root ignores the content root's own layout params, so the size
            // is given here explicitly as match-parent both ways.
            windowBodyLayout.addView(
                    inflater.inflate(getContentView(), null),
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
    }

    protected void setTitle(String name) {
        titleView.setText(name);
    }

    protected boolean isDisplayPlayBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Cleared only if no other screen has been resumed since.
        if (ProductReceiver.baseActivity == this) {
            ProductReceiver.baseActivity = null;
        }
        super.onDestroy();
    }
}
