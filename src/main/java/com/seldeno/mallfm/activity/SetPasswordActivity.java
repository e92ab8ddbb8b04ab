/*
 * Sets a new password for the phone number passed in the mobile intent extra. Clicks on the
 * inherited back button and on the next-step button both go through onClick and are told apart by
 * view id. The next step checks the two inputs locally and only then sends the change request; its
 * JSON answer arrives in call, which either opens the main screen or shows a failure hint.
 */
package com.seldeno.mallfm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ViewUtil;

import org.json.JSONObject;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener, ICallback {

    private Button nextStepBtn;

    private EditText password1;

    private EditText password2;

    /**
     * Mobile number from the launching intent; it is null if the extra was not supplied, and it is
     * passed unchanged to the request.
     */
    private String phone;

    @Override
    protected void doInit() {
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        // leftBtn is inherited from BaseActivity; both buttons share this activity as their
        // listener.
        leftBtn.setOnClickListener(this);
        nextStepBtn.setOnClickListener(this);
    }

    private void initData() {
        phone = getIntent().getStringExtra("mobile");

    }

    private void initView() {
        setTitle("设置密码");
        nextStepBtn = ViewUtil.findViewById(this, R.id.next_step_btn);
        password1 = ViewUtil.findViewById(this, R.id.password1_edit_text_view);
        password2 = ViewUtil.findViewById(this, R.id.password2_edit_text_view);

    }

    @Override
    protected boolean isDisplayTitle() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_set_password;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_step_btn:
                resetPassword();
                break;
            case R.id.left_btn:
                ViewUtil.finish(this);
                break;
        }

    }

    /**
     * Emptiness is checked before equality, so two empty fields report the empty message; only two
     * equal, non-empty values reach the server request.
     */
    private void resetPassword() {
        String password1Value = password1.getText().toString();
        String password2Value = password2.getText().toString();
        if (password1Value.isEmpty() || password2Value.isEmpty()) {
            DialogUtil.hintMessage("密码不能为空");
        } else {
            if (!password1Value.equals(password2Value)) {
                DialogUtil.hintMessage("两次输入的密码不一样");
            } else {
                UserModel.directChangePassword(password1Value, phone).done(this);

            }
        }
    }

    @Override
    public void call(Arguments arguments) {
        JSONObject jsonObject = arguments.get(0);
        // optBoolean yields false when success is missing or not a boolean, so any such answer
        // shows the failure hint.
        if (jsonObject.optBoolean("success")) {
            DialogUtil.hintMessage("设置密码成功");
            Intent intent = new Intent(this, MainActivity.class);
            ViewUtil.startTopActivity(this, intent);

        } else {
            DialogUtil.hintMessage("设置密码失败");
        }
    }
}
