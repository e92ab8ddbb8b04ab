/*
 * Shows the result of a lottery draw that the launching Intent passes in. doInit fills the result
 * text and the attended-user count from extras, closes the screen from the left button and opens a
 * share sheet from the right button. isDisplayTitle and getContentView give the title-bar flag and
 * the layout.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.seldeno.mallfm.R;
import com.seldeno.mallfm.util.ShareUtil;
import com.seldeno.mallfm.util.ViewUtil;

public class LotteryResultActivity extends BaseActivity {
    private Activity context;
    private TextView resultTxt;
    private TextView attendedUserNumTxt;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doInit() {
        leftBtn.setVisibility(View.VISIBLE);
        setTitle("抽奖活动");
        setRightBtn(R.drawable.share_btn);
        setRightBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.showShare(context);
            }
        });
        // The share listener reads context only when it is clicked, so setting it here, after the
        // listener is created, still gives it this activity.
        context = this;
        resultTxt = (TextView) ViewUtil.findViewById(context, R.id.result);
        attendedUserNumTxt = (TextView) ViewUtil.findViewById(context, R.id.attended_user_num);
        Intent intent = getIntent();
        resultTxt.setText(intent.getStringExtra("result"));
        // A missing "attendedUserNum" extra falls back to 0, so the text shows "0". Concatenating
        // with "" turns the int into text for setText.
        attendedUserNumTxt.setText("" + intent.getIntExtra("attendedUserNum", 0));
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.finish(LotteryResultActivity.this);
            }
        });

    }
    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isDisplayTitle() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_lottery_activity_result;
    }
}
