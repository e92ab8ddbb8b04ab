/*
 * Shows one lottery activity fetched by the intent's targetId and sets its button to one of three
 * states: ended with a link to the results, already attended and inert, or open for entry. A
 * successful entry updates the shown count and the button locally, without fetching the activity
 * again.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.model.ActivityModel;
import com.seldeno.mallfm.util.DateUtil;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ViewUtil;

import org.json.JSONObject;

public class LotteryActivity extends BaseActivity {

	private Activity context;
	private Button resultBtn;
	private Long activityId;
	private TextView attendedUserNum;
	private TextView validity;
	private TextView descriptionTxt;
	private TextView activityTitle;

	@Override
	protected void doInit() {
		initView();
		initData();
		initEvent();
	}

	private void initData() {
		activityId = getIntent().getLongExtra("targetId", 0L);
		// A missing extra comes back as the default 0. Only a hint is shown and no request is
		// made, so every text field keeps its layout default.
		if (activityId == 0) {
			DialogUtil.hintMessage("非法来源");
		} else {
			ActivityModel.get(activityId).done(new ICallback() {
				@Override
				public void call(Arguments arguments) {
					ActivityModel activityModel = arguments
							.get(0);
					setupData(activityModel);
				}
			});
		}
	}

	private void setupData(final ActivityModel activityModel) {
		// An ended activity always offers the results, whether or not the user took part, so the
		// attended check applies only while it runs.
		if (activityModel.isEnd()) {
			resultBtn.setText("点击查看抽奖结果");
			resultBtn.setBackgroundResource(R.drawable.btn_bg);
			resultBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							LotteryResultActivity.class);
					// The results screen receives only the result and the attended count.
					intent.putExtra("result", activityModel.getResult());
					intent.putExtra("attendedUserNum",
							activityModel.getAttendedUserNum());
					ViewUtil.startActivity(context, intent);
				}
			});
		} else {
			if (activityModel.isAttended()) {
				resultBtn.setText("您已参加");
				resultBtn.setBackgroundResource(R.drawable.button_bg);
				// With the listener removed, taps on the attended button do nothing.
				resultBtn.setOnClickListener(null);
			} else {
				resultBtn.setText("点击参与");
				resultBtn.setBackgroundResource(R.drawable.btn_bg);
				resultBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityModel.lotteryDraw(activityModel.getId())
								.done(new ICallback() {
									@Override
									public void call(Arguments arguments) {
										JSONObject jsonObject = arguments
												.get(0);
										boolean sucess = jsonObject
												.optBoolean("success");
										// Only a success reply changes anything; otherwise the
										// button stays open for another try.
										if (sucess) {
											DialogUtil.hintMessage("参加成功");
											// The shown count is the model's count plus one, so 41
											// becomes 42. The model's own count is left as it was,
											// and only its attended flag is set.
											attendedUserNum
													.setText(String
															.valueOf(activityModel
																	.getAttendedUserNum() + 1));
											activityModel.setAttended(true);
											resultBtn.setText("您已参加");
											resultBtn
													.setBackgroundResource(R.drawable.button_bg);
											resultBtn.setOnClickListener(null);
										}
									}
								});
					}
				});
			}

		}
		// Runs after any of the three branches, so the count and texts are filled the same way
		// whatever state the button got.
		attendedUserNum.setText(String.valueOf(activityModel
				.getAttendedUserNum()));
		// The range is the start day and end day, each formatted by DateUtil.getDayByDateString
		// and joined by a hyphen.
		String validity = DateUtil.getDayByDateString(activityModel
				.getStartAt())
				+ "-"
				+ DateUtil.getDayByDateString(activityModel.getEndAt());
		this.validity.setText(validity);
		activityTitle.setText(activityModel.getName());
		descriptionTxt.setText(activityModel.getDescription());
	}

	private void initEvent() {
		leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtil.finish(LotteryActivity.this);
			}
		});
	}

	private void initView() {
		// The base class's back button is shown here, and initEvent makes it close the screen.
		leftBtn.setVisibility(View.VISIBLE);
		setTitle("抽奖活动");
		context = LotteryActivity.this;
		resultBtn = (Button) ViewUtil.findViewById(context,
				R.id.show_lottery_result_btn);
		attendedUserNum = (TextView) ViewUtil.findViewById(context,
				R.id.attended_user_num);
		validity = (TextView) ViewUtil.findViewById(context, R.id.validity);
		descriptionTxt = (TextView) ViewUtil.findViewById(context,
				R.id.description);
		activityTitle = (TextView) ViewUtil.findViewById(context,
				R.id.activity_title);
	}

	@Override
	protected boolean isDisplayTitle() {
		return true;
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_lottery_activity;
	}
}
