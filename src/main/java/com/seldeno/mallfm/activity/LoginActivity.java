/*
 * Signs a user in with name and password. The activity is its own click listener, text watcher and
 * server callback. onClick dispatches every button by view id, login sends the request with this
 * as the callback, and call handles the reply by opening MainActivity or showing the server's
 * message.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.json.JSONUtil;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ViewUtil;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements OnClickListener,
		TextWatcher, ICallback {
	private EditText loginUser;

	private EditText loginPassword;

	private Button loginBtn;

	private TextView forgetPasswordBtn;

	private Activity context;

	private ImageView userClearBtn;

	@Override
	protected void doInit() {
		initView();
		initEvent();
	}

	private void initEvent() {
		// Every listener is this activity, so onClick tells the sources apart by view id.
		setRightBtnOnClick(this);
		forgetPasswordBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		userClearBtn.setOnClickListener(this);
		// Only the user field is watched, so the clear button follows that field alone.
		loginUser.addTextChangedListener(this);
	}

	private void initView() {
		leftBtn.setVisibility(View.VISIBLE);
		setRightBtn("注册");
		setTitle("登录");
		context = LoginActivity.this;
		loginBtn = (Button) ViewUtil.findViewById(context, R.id.login_btn_view);
		loginUser = (EditText) ViewUtil.findViewById(context,
				R.id.login_user_edit_text_view);
		loginPassword = (EditText) ViewUtil.findViewById(context,
				R.id.login_password_edit_text_view);
		forgetPasswordBtn = (TextView) ViewUtil.findViewById(context,
				R.id.forget_password_btn);
		userClearBtn = (ImageView) ViewUtil.findViewById(context,
				R.id.user_clear_btn);
	}

	@Override
	protected boolean isDisplayTitle() {
		return true;
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_login;
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.user_clear_btn:
			// Emptying the field fires onTextChanged, which hides the clear button again.
			loginUser.setText("");
			break;
		case R.id.login_btn_view:
			login();
			break;
		case R.id.forget_password_btn:
			intent = new Intent(LoginActivity.this, FindPasswordActivity.class);
			ViewUtil.startActivity(this, intent);
			break;
		case R.id.left_btn:
			ViewUtil.finish(this);
			break;
		case R.id.right_text:
			intent = new Intent(LoginActivity.this, RegisterActivity.class);
			ViewUtil.startActivity(this, intent);
			break;
		default:
			break;
		}
	}

	private void login() {
		String user = loginUser.getText().toString();
		String password = loginPassword.getText().toString();
		// Both fields must be non-empty. Nothing is trimmed, so a name made only of spaces passes
		// this check.
		if (user.isEmpty() || password.isEmpty()) {
			DialogUtil.hintMessage("用户名或密码不能为空");
		} else {
			// The reply is handled by call below.
			UserModel.login(user, password).done(this);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field itself rather than s. INVISIBLE keeps the clear button's space, so the
		// field does not shift as text comes and goes.
		String user = loginUser.getText().toString();
		if (user.length() == 0) {
			userClearBtn.setVisibility(View.INVISIBLE);
		} else {
			userClearBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void call(Arguments arguments) {
		JSONObject jsonObject = arguments.get(0);
		boolean success = jsonObject.optBoolean("success");
		if (success) {
			UserModel userModel = JSONUtil.load(UserModel.class,
					jsonObject.optJSONObject("user"));
			DialogUtil.hintMessage("登录成功");
			Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			intent.putExtra("origin", "login");
			intent.putExtra("user", userModel);
			ViewUtil.startTopActivity(this, intent);
		} else {
			String message = jsonObject.optString("message");
			DialogUtil.hintMessage(message);
		}
	}
}
