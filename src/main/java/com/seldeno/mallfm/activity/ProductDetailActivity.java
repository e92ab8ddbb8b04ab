/*
 * Shows a product's detail screen and lets the user star or unstar it with the right title button.
 * initData reads the product id from the "targetId" extra and loads the product asynchronously to
 * learn its starred state, after which starredBtn sets the button icon from isStarred. Each press
 * sends the current state to UserModel.star and flips isStarred only when the reply reports
 * success.
 */
package com.seldeno.mallfm.activity;

import android.view.View;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.model.ProductModel;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ViewUtil;

import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity {
	private String productId;
	/**
	 * False until the product load returns, so a press before then is sent as not starred.
	 */
	private boolean isStarred;

	@Override
	protected void doInit() {
		initView();
		initData();
		initEvent();
	}

	private void initEvent() {
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewUtil.finish(ProductDetailActivity.this);
			}
		});
		setRightBtnOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current state is passed so the call can tell starring from unstarring; the
				// flag changes only after a successful reply, so a failed request leaves state and
				// icon as they were.
				UserModel.star(UserModel.StarType.STAR_PRODUCT, productId, isStarred)
						.done(new ICallback() {
							public void call(Arguments args) {
								JSONObject json = args.get(0);
								// optBoolean gives false when "success" is missing or not a
								// boolean, which counts as failure.
								boolean flag = json.optBoolean("success");
								if (flag) {
									if (isStarred) {
										DialogUtil.hintMessage("取消成功");
										isStarred = false;
									} else {
										DialogUtil.hintMessage("收藏成功");
										isStarred = true;
									}
									starredBtn();
								}
							}
						});
			}
		});
	}

	private void initData() {
		productId = getIntent().getStringExtra("targetId");
		if (productId == null) {
			DialogUtil.hintMessage("非法来源");
		} else {
			ProductModel.get(productId).done(new ICallback() {
				public void call(Arguments args) {
					ProductModel productModel = args.get(0);
					isStarred = productModel.isStarred();
					starredBtn();
				}
			});
		}
	}

	/**
	 * Called after the load and after each successful toggle so the icon always follows isStarred.
	 */
	private void starredBtn() {
		if (isStarred) {
			setRightBtn(R.drawable.shoucang);
		} else {
			setRightBtn(R.drawable.starred_btn);
		}
	}

	private void initView() {
		leftBtn.setVisibility(View.VISIBLE);
		setTitle("产品详情");
		setRightBtn(R.drawable.starred_btn);
	}

	@Override
	protected boolean isDisplayTitle() {
		return true;
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_product_detail;
	}

}
