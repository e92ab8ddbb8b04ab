/*
 * Lets a user start password recovery by entering a mobile number. The next-step button checks
 * that the field is non-empty and well formed, then asks UserModel.checkName about the number;
 * depending on its success flag, it either opens VerifyCodeActivity with the number and a title or
 * shows a hint. A text watcher shows the clear button only while the field has text, and the left
 * button closes the screen.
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

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private EditText mobileNoEdit;
    private Button nextStepBtn;
    private ImageView mobileClearBtn;
    private Activity context;

    /**
     * initView must run before initEvent, which attaches listeners to the views that initView
     * looks up.
     */
    @Override
    protected void doInit() {
        initView();
        initEvent();
    }

    private void initEvent() {
        leftBtn.setOnClickListener(this);
        nextStepBtn.setOnClickListener(this);
        mobileClearBtn.setOnClickListener(this);
        mobileNoEdit.addTextChangedListener(this);

    }

    private void initView() {
        setTitle("手机找回");
        context = this;
        mobileNoEdit = (EditText)ViewUtil.findViewById(context, R.id.mobile_no_edit_text);
        nextStepBtn = (Button)ViewUtil.findViewById(context, R.id.next_step_btn);
        mobileClearBtn = (ImageView)ViewUtil.findViewById(context, R.id.mobile_clear_btn);
    }

    @Override
    protected boolean isDisplayTitle() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_find_password;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_step_btn:
                nextStep();
                break;
            case R.id.mobile_clear_btn:
                // Clearing the text fires onTextChanged, which hides this button again.
                mobileNoEdit.setText("");
                break;
            case R.id.left_btn:
                ViewUtil.finish(this);
                break;
            default:
                break;
        }
    }

    private void nextStep() {
        // Final so the async callback below can pass the number on. The checks run empty first,
        // then format, and only a valid number reaches the server.
        final String phone = mobileNoEdit.getText().toString();
        if (phone.isEmpty()) {
            DialogUtil.hintMessage("手机号码不能为空");
        } else if (!ValidformUtil.isMobileNo(phone)) {
            DialogUtil.hintMessage("手机号码格式不正确");
        } else {
            UserModel.checkName(phone).done(new ICallback() {
                @Override
                public void call(Arguments arguments) {
                    JSONObject jsonObject = arguments.get(0);
                    // A false success flag opens the verify screen with the mobile and title
                    // extras; a true one shows the not-registered hint instead.
                    if (!jsonObject.optBoolean("success")) {
                        Intent intent = new Intent(FindPasswordActivity.this, VerifyCodeActivity.class);
                        intent.putExtra("mobile", phone);
                        intent.putExtra("title", "手机找回");
                        ViewUtil.startActivity(FindPasswordActivity.this, intent);
                    } else {
                        DialogUtil.hintMessage("手机号码未注册");
                    }
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field rather than s. INVISIBLE keeps the button's space, so the layout does
        // not shift as text appears or is cleared.
        String mobile = mobileNoEdit.getText().toString();
        if (mobile.length() == 0) {
            mobileClearBtn.setVisibility(View.INVISIBLE);
        } else {
            mobileClearBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
