/*
 * Verifies a phone number by SMS code, then either registers the user or continues to password
 * reset. The intent extras supply the title, mobile and password, and the title string also serves
 * as the mode: "注册" leads to register() and "手机找回" opens SetPasswordActivity. Opening the screen
 * sends a code and starts a 60-second countdown that keeps the resend button disabled until it
 * finishes. The next-step button sends the typed code to the server, and call() acts on the reply.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.json.JSONUtil;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.TimeCount;
import com.seldeno.mallfm.util.ViewUtil;

import org.json.JSONObject;

public class VerifyCodeActivity extends BaseActivity implements View.OnClickListener, TimeCount.TimeUpdate,
		ICallback {
	private Activity context;
	private TextView mobileView;
	private Button countdownView;
	private Button nextStepBtn;
	private String mobile;
	/**
	 * Counts 60000 ms in 1000 ms ticks, reporting to onTick and onFinish in this activity.
	 */
	private TimeCount time;
	private String title;
	private String password;
	private EditText codeView;

	@Override
	protected void doInit() {
		initView();
		initData();
		initEvent();
	}

	private void initEvent() {
		leftBtn.setOnClickListener(this);
		nextStepBtn.setOnClickListener(this);
		countdownView.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so this call must follow it to keep resend
		// disabled while the first countdown runs.
		countdownView.setClickable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.next_step_btn:
				verifyCheckCode();
				break;
			case R.id.countdown_view:
				// Clickability serves as the countdown state: it is false while counting and true
				// after onFinish.
				boolean isClick = countdownView.isClickable();
				if (isClick) {
					UserModel.sendCheckCode(mobile).done(new ICallback() {
						@Override
						public void call(Arguments arguments) {
							// The countdown restarts once the server replies, whatever the reply
							// contains.
							time.start();
						}
					});
				}
				break;
			case R.id.left_btn:
				ViewUtil.finish(this);
				break;
			default:
				break;
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so for example 59500 ms left shows as 59 seconds.
		countdownView.setText("接受短信大概需要" + millisUntilFinished / 1000 + "秒");
		countdownView.setClickable(false);
	}

	@Override
	public void onFinish() {
		countdownView.setText("重新获取验证码");
		countdownView.setClickable(true);
	}

	private void initData() {
		mobileView.setText(mobile);
		UserModel.sendCheckCode(mobile).done(new ICallback() {
			@Override
			public void call(Arguments arguments) {
				boolean success = ((JSONObject) arguments.get(0)).optBoolean("success");
				if (!success) {
					DialogUtil.hintMessage("验证码发送失败");
					time.onFinish();
				}
			}
		});

		time = new TimeCount(60000, 1000, this);
		// Starts at once, alongside the send request, so the button stays disabled before any
		// reply arrives.
		time.start();
	}

	private void initView() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		mobile = intent.getStringExtra("mobile");
		password = intent.getStringExtra("password");
		setTitle(title);
		context = this;
		mobileView = ViewUtil.findViewById(context, R.id.mobile_no);
		countdownView = ViewUtil.findViewById(context, R.id.countdown_view);
		nextStepBtn = ViewUtil.findViewById(context, R.id.next_step_btn);
		codeView = ViewUtil.findViewById(context, R.id.verify_code_edit_text_view);
	}

	@Override
	protected boolean isDisplayTitle() {
		return true;
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_verify_code;
	}

	@Override
	public void call(Arguments arguments) {
		// Handles the reply to verifyCheckCode; on success, a title other than the two known ones
		// does nothing.
		boolean success = ((JSONObject) arguments.get(0)).optBoolean("success");
		if (success) {
			if ("注册".equals(title)) {
				register();
			}
			else if ("手机找回".equals(title)) {
				Intent intent = new Intent(VerifyCodeActivity.this, SetPasswordActivity.class);
				intent.putExtra("mobile", mobile);
				ViewUtil.startActivity(VerifyCodeActivity.this, intent);
			}
		}
		else {
			DialogUtil.hintMessage("验证码错误");
		}
	}

	private void verifyCheckCode() {
		String code = codeView.getText().toString();
		// An empty code is rejected locally and no request is sent.
		if (code == null || code.isEmpty()) {
			DialogUtil.hintMessage("验证码不能为空");
		}
		else {
			UserModel.verifyCheckCode(mobile, code).done(this);
		}
	}

	private void register() {
		// Uses the password passed in from the previous screen; a reply without success is ignored
		// without any message.
		UserModel.register(mobile, password)
			.done(new ICallback() {
				@Override
				public void call(Arguments arguments) {
					JSONObject jsonObject = arguments.get(0);
					if (jsonObject.optBoolean("success")) {
						UserModel user = JSONUtil.load(UserModel.class, jsonObject.optJSONObject("user"));
						DialogUtil.hintMessage("注册成功");
						Intent intent = new Intent(VerifyCodeActivity.this, MainActivity.class);
						intent.putExtra("origin", "register");
						// The loaded user travels to MainActivity as an extra, with "origin"
						// marking the registration path.
						intent.putExtra("user", user);
						ViewUtil.startTopActivity(context, intent);
					}
				}
			});
	}
}
