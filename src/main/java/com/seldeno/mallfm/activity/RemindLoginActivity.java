/*
 * Prompts a logged-out user to log in or register, under a title taken from the launching Intent's
 * "title" extra. The login choice opens LoginActivity and finishes this screen. The register
 * choice opens RegisterActivity and leaves this prompt in the back stack.
 */
package com.seldeno.mallfm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.seldeno.mallfm.R;
import com.seldeno.mallfm.util.ViewUtil;

public class RemindLoginActivity extends BaseActivity {

	private TextView loginBtnView;
	private TextView registerBtnView;



	@Override
	protected boolean isDisplayTitle() {
		return true;
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_remind_login;
	}

	@Override
	protected void doInit() {
		initView();
		initEvent();
	}

	private void initEvent() {
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtil.finish(RemindLoginActivity.this);
			}
		});
	}

	private void initView() {
		// Shown explicitly here; initEvent, run after this, makes it close the screen.
		leftBtn.setVisibility(View.VISIBLE);
		String title = getIntent().getStringExtra("title");
		setTitle(title);

		loginBtnView = ViewUtil.findViewById(this,R.id.login_btn_view);
		registerBtnView = ViewUtil.findViewById(this,R.id.register_btn_view);

		loginBtnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RemindLoginActivity.this, LoginActivity.class);
				ViewUtil.startActivity(RemindLoginActivity.this, intent);
				// Finishing here means backing out of login does not return to this prompt.
				RemindLoginActivity.this.finish();
			}
		});
		registerBtnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtil.startActivity(RemindLoginActivity.this, new Intent(RemindLoginActivity.this, RegisterActivity.class));
			}
		});

	}
}
