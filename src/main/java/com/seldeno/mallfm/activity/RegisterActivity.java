/*
 * Collects a mobile number and password for sign-up and checks them locally. It then asks the
 * server whether the number can be registered, and on success hands both to VerifyCodeActivity
 * under a "注册" title. No account is created on this screen. The text watcher only shows or hides
 * the clear button of the number field.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ValidformUtil;
import com.seldeno.mallfm.util.ViewUtil;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements
        View.OnClickListener, TextWatcher {
    private EditText userEdit;
    private EditText passwordEdit;
    private ImageView userClearBtn;
    private Button registerBtn;
    private Activity context;

    @Override
    protected boolean isDisplayTitle() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void doInit() {
        initView();
        initEvent();
    }

    private void initView() {
        setTitle("注册");
        context = this;
        this.userEdit = ViewUtil.findViewById(context,
                R.id.register_user_edit_text_view);
        this.passwordEdit = ViewUtil.findViewById(context,
                R.id.register_password_edit_text_view);
        this.userClearBtn = ViewUtil.findViewById(context, R.id.user_clear_btn);
        this.registerBtn = ViewUtil.findViewById(context,
                R.id.register_btn_view);
    }

    private void initEvent() {
        userClearBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        userEdit.addTextChangedListener(this);
        registerBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                ViewUtil.finish(this);
                break;
            case R.id.register_btn_view:
                register();
                break;
            case R.id.user_clear_btn:
                userEdit.setText("");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * Reads the field rather than s. INVISIBLE keeps the button's space in the layout when the
     * field is empty.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String user = userEdit.getText().toString();
        if (user.length() == 0) {
            userClearBtn.setVisibility(View.INVISIBLE);
        } else {
            userClearBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    private void register() {

        // Final so the anonymous callback below can use them after the server replies.
        final String user = userEdit.getText().toString();
        final String password = passwordEdit.getText().toString();
        // The number is checked first, then the password for emptiness; only the first failure is
        // shown, and no request is sent until both pass.
        if (!ValidformUtil.isMobileNo(user)) {
            DialogUtil.hintMessage("请填写正确的手机号码");
        } else if (password.length() == 0) {
            DialogUtil.hintMessage("密码不能为空");
        } else {
            UserModel.checkName(user).done(new ICallback() {

                @Override
                public void call(Arguments arguments) {
                    JSONObject json = arguments.get(0);
                    // A missing success key reads as false, and a missing message shows an empty
                    // hint.
                    if(json.optBoolean("success")) {
                        Intent intent = new Intent(context,
                                VerifyCodeActivity.class);
                        intent.putExtra("title", "注册");
                        intent.putExtra("mobile", user);
                        // Mobile and password go to the next screen as Intent extras, which
                        // finishes the registration flow.
                        intent.putExtra("password", password);
                        ViewUtil.startActivity(context, intent);

                    } else {
                        DialogUtil.hintMessage(json.optString("message"));
                    }
                }
            });

        }
    }

}
