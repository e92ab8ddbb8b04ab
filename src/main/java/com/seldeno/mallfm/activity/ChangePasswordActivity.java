/*
 * Changes the password. It reads the old password and the new one entered twice, stops at the
 * first failed local check with a hint, and otherwise sends the change through UserModel with this
 * activity as the callback. call reports the outcome and, on success, opens MainActivity through
 * ViewUtil.startTopActivity.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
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

public class ChangePasswordActivity extends BaseActivity implements
        View.OnClickListener, ICallback {

    private EditText oldPasswordEdit;

    private EditText newPassword1Edit;

    private EditText newPassword2Edit;

    private Button changeBtn;

    private Activity context;

    @Override
    protected void doInit() {
        initView();
        initEvent();
    }

    private void initEvent() {
        this.leftBtn.setOnClickListener(this);
        this.changeBtn.setOnClickListener(this);
    }

    private void initView() {
        setTitle("修改密码");
        this.context = this;
        this.oldPasswordEdit = ViewUtil.findViewById(context, R.id.old_password_edit_text_view);
        this.newPassword1Edit = ViewUtil.findViewById(context, R.id.new_password1_edit_text_view);
        this.newPassword2Edit = ViewUtil.findViewById(context, R.id.new_password2_edit_text_view);
        this.changeBtn = ViewUtil.findViewById(context, R.id.change_btn_view);
    }

    @Override
    protected boolean isDisplayTitle() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_change_password;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_btn_view:
                changePassword();
                break;
            case R.id.left_btn:
                ViewUtil.finish(this);
                break;
            default:
                break;
        }
    }

    private void changePassword() {
        String oldPassword = this.oldPasswordEdit.getText().toString();
        String newPassword1 = this.newPassword1Edit.getText().toString();
        String newPassword2 = this.newPassword2Edit.getText().toString();
        // Checks run in order and stop at the first failure. The second new entry is not checked
        // for emptiness, because once the first is non-empty an empty second one fails the match
        // below.
        if (oldPassword.isEmpty()) {
            DialogUtil.hintMessage("原密码不能为空");
            return;
        }
        if (newPassword1.isEmpty()) {
            DialogUtil.hintMessage("新密码不能为空");
            return;
        }

        // Exact, case-sensitive comparison; e.g. "abc1" and "abc1 " differ and are rejected.
        if (!newPassword1.equals(newPassword2)) {
            DialogUtil.hintMessage("两次输入密码不一致");
            return;
        }

        // The reply is handled by this activity's call method.
        UserModel.changePassword(oldPassword, newPassword1).done(this);
    }

    @Override
    public void call(Arguments arguments) {
        // optBoolean yields false when "success" is absent, so such a reply shows the failure
        // message.
        JSONObject result = arguments.get(0);
        if (result.optBoolean("success")) {
            DialogUtil.hintMessage("修改成功");
            Intent intent = new Intent(this, MainActivity.class);
            ViewUtil.startTopActivity(this, intent);
            return;
        }
        DialogUtil.hintMessage("修改密码失败");
    }

}
