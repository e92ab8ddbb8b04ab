/*
 * Binds a phone number with an SMS code. sendCode validates the typed number and asks UserModel to
 * send a code; on a successful reply it starts a TimeCount, whose onTick and onFinish callbacks
 * lock the button with a countdown label and then restore it. commit sends the remembered number
 * and the typed code to UserModel for verification and closes the screen on success. The number is
 * remembered only after it passes validation in sendCode, so commit uses that stored value rather
 * than the current field text.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.TimeCount;
import com.seldeno.mallfm.util.ValidformUtil;
import com.seldeno.mallfm.util.ViewUtil;

import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener,
        ICallback, TimeCount.TimeUpdate {

    private Activity context;

    private Button getCodeButton;

    private EditText phoneEdit;

    private EditText codeEdit;

    private Button commitBtn;

    private String phone;

    private TimeCount time;

    @Override
    protected void doInit() {
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        this.leftBtn.setOnClickListener(this);
        this.getCodeButton.setOnClickListener(this);
        this.commitBtn.setOnClickListener(this);
    }

    /**
     * Does nothing; both requests register their own anonymous callbacks instead of this one.
     */
    @Override
    public void call(Arguments arguments) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code_btn:
                sendCode();
                break;
            case R.id.next_step_btn:
                commit();
                break;
            case R.id.left_btn:
                ViewUtil.finish(this);
                break;
        }
    }

    /**
     * @see com.seldeno.mallfm.util.TimeCount.TimeUpdate#onTick(long)
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // Set on every tick so the button stays locked for the whole countdown.
        getCodeButton.setClickable(false);//防止重复点击
        // Integer division truncates, e.g. 42700 ms left gives "(42)重新获取".
        getCodeButton.setText("(" + millisUntilFinished / 1000 + ")重新获取");
    }

    /**
     * @see com.seldeno.mallfm.util.TimeCount.TimeUpdate#onFinish()
     */
    @Override
    public void onFinish() {
        getCodeButton.setClickable(true);
        getCodeButton.setText("获取验证码");
    }

    private void initData() {
        // Built with 60000 and 1000 and this screen as the TimeUpdate listener; it is only started
        // after a successful send.
        time = new TimeCount(60000, 1000, this);
    }

    private void initView() {
        setTitle("绑定手机");
        this.context = this;
        this.phoneEdit = ViewUtil.findViewById(context,
                R.id.phone_number_edit_text_view);
        this.codeEdit = ViewUtil.findViewById(context,
                R.id.code_edit_text_view);
        this.getCodeButton = ViewUtil.findViewById(context,
                R.id.get_code_btn);
        this.commitBtn = ViewUtil.findViewById(context,
                R.id.next_step_btn);
    }

    private void sendCode() {
        // This local shadows the field, which is assigned only once both checks below pass.
        String phone = this.phoneEdit.getText().toString();
        if (phone.isEmpty()) {
            DialogUtil.hintMessage("手机号码不能为空");
            return;
        }
        if (!ValidformUtil.isMobileNo(phone)) {
            DialogUtil.hintMessage("手机号码格式不正确");
            return;
        }
        this.phone = phone;
        UserModel.sendCheckCode(phone).done(new ICallback() {
            @Override
            public void call(Arguments arguments) {
                JSONObject result = arguments.get(0);
                // On a reply without success, nothing is shown and the timer is not started, so
                // the button stays clickable.
                if (result.optBoolean("success")) {
                    time.start();
                    return;
                }
            }
        });
    }

    private void commit() {
        String code = this.codeEdit.getText().toString();
        if (code.isEmpty()) {
            DialogUtil.hintMessage("验证码不能为空");
            return;
        }
        // If no number has passed sendCode yet, the phone field is still null when it is passed
        // here.
        UserModel.verifyCheckCode(phone, code).done(new ICallback() {
            @Override
            public void call(Arguments arguments) {
                JSONObject result = arguments.get(0);
                // A reply without success leaves the screen open with no message.
                if (result.optBoolean("success")) {
                    DialogUtil.hintMessage("绑定用户流程");
                    ViewUtil.finish(BindPhoneActivity.this);
                }
            }
        });
    }
    

    @Override
    protected boolean isDisplayTitle() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bind_phone;
    }

}
