/*
 * Shows the listener welfare screen with a title and both header buttons, using the
 * activity_column layout.
 */
package com.seldeno.mallfm.activity;

import android.view.View;
import android.widget.ListView;

import com.seldeno.mallfm.R;

/**
 * 听众福利
 */
public class WelfareActivity extends BaseActivity {
	private ListView productListView;
	@Override
	protected void doInit() {
		leftBtn.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.VISIBLE);
		super.setTitle("听众福利");
		productListView = (ListView) findViewById(R.id.product_list);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing with this animation pair slides this screen out to the right as the
				// previous one slides in from the left.
				finish();
				overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});
	}
	
	/**
	 * 显示标题
	 */
	@Override
	protected boolean isDisplayTitle() {
		return true;
	}
	@Override
	protected int getContentView() {
		return R.layout.activity_column;
	}

}
