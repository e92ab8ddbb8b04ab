/*
 * Shows one live channel and drives its playback. initData reads the channel id from the intent
 * and fetches that channel. loadData, also reached through the next-channel button, copies the
 * channel's content, anchors and column into fields, rebuilds the header and hands the channel to
 * the shared PlayControl. The click handlers set up in initEvent read those fields, so they act on
 * whatever channel loadData stored last. play pauses or resumes the same PlayControl and keeps the
 * rotating cover, play button and overlay in step with it, while showProduct swaps the description
 * panel for a pushed product.
 */
package com.seldeno.mallfm.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.view.ImageViewAdapter;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.control.PlayControl;
import com.seldeno.mallfm.control.ProductReceiver;
import com.seldeno.mallfm.model.AnchorModel;
import com.seldeno.mallfm.model.AnnexDataModel;
import com.seldeno.mallfm.model.ChannelModel;
import com.seldeno.mallfm.model.ColumnModel;
import com.seldeno.mallfm.model.ContentModel;
import com.seldeno.mallfm.model.ProductModel;
import com.seldeno.mallfm.model.PushProductModel;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ViewUtil;
import com.seldeno.mallfm.view.CircleImageView;
import com.seldeno.mallfm.view.SelectDjPopupWindow;

import java.util.List;

import org.json.JSONObject;

/**
 * Screen for one live channel: anchor links, column follow state, content description and pushed
 * products. While resumed it is published in ProductReceiver.liveBroadcastActivity, and that field
 * is cleared again in onPause and onDestroy.
 */
public class LiveBroadcastActivity extends BaseActivity {

	private ImageView liveLeftBtn;
	private ImageButton livePlayBtn;
	private TextView liveRightBtn;
	private LinearLayout programDjList;
	private TextView programNameView;
	/**
	 * Set to this in initView and used as the Context for the intents and views that listeners and
	 * callbacks build.
	 */
	private LiveBroadcastActivity context;
	private SelectDjPopupWindow menuWindow;
	/**
	 * Id of the channel on screen: it starts as the intent's targetId and is replaced on each
	 * loadData.
	 */
	private Long channelId;
	private Long columnId;
	/**
	 * Star state of the current column, taken from the channel in loadData and flipped after each
	 * successful follow request; convertStarredBtn draws the icon from it.
	 */
	private boolean columnIsStarred;
	private List<AnchorModel> anchors;
	private ImageView followBtn;
	private TextView contentDesc;
	private LinearLayout contentStand;
	/**
	 * Rotation for the cover image, loaded in doInit with a linear interpolator so the speed stays
	 * even; it is started while playing and cleared on pause.
	 */
	private Animation anim;
	private ContentModel content;
	private LinearLayout productListBtn;
	private LinearLayout todayProgramListBtn;
	private LinearLayout productStand;
	private CircleImageView imageView;
	private LinearLayout sendMessageBtn;
	private ImageView productImageView;
	private TextView productContentView;
	private TextView productPriceView;
	private TextView productBuyNowView;
	private ImageView liveYuanView;
	private ImageButton liveBufferView;

	private AnimationDrawable switchBtnDrawable;

	private PlayControl playControl;

	/**
	 * setBackgroundResource must come first so that getBackground returns the animation resource;
	 * the cast holds only while that resource is a frame animation, otherwise it throws
	 * ClassCastException.
	 */
	private void initAnimationView() {
		// 设置背景
		liveBufferView.setBackgroundResource(R.anim.buffere_animation);
		// 获取背景，即就是AnimationDrawable
		Drawable background = liveBufferView.getBackground();
		switchBtnDrawable = (AnimationDrawable) background;
		// 开始动画
		switchBtnDrawable.start();
	}

	@Override
	protected void doInit() {
		// initView has to run before initData and initEvent, because both use the view fields it
		// fills.
		playControl = PlayControl.getInstance();
		initView();
		initData();
		initEvent();
		anim = AnimationUtils.loadAnimation(this, R.anim.my_rotate);
		LinearInterpolator lir = new LinearInterpolator();
		anim.setInterpolator(lir);
		initAnimationView();
	}

	private void initEvent() {
		liveLeftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtil.finish(LiveBroadcastActivity.this);
			}
		});
		liveRightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for the channel after channelId. loadData then replaces channelId, content,
				// anchors, columnId and the star state, and starts playback.
				ChannelModel.next(channelId).done(new ICallback() {
					@Override
					public void call(Arguments arguments) {
						ChannelModel channel = arguments.get(0);
						loadData(channel);
					}
				});
			}
		});

		sendMessageBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Three cases by anchor count: none shows a hint, one opens the message screen for
				// that anchor's id, and two or more open a popup listing them to choose from.
				if (anchors == null || anchors.isEmpty()) {
					DialogUtil.hintMessage("没有主播");
				} else if (anchors != null && anchors.size() == 1) {
					AnchorModel anchor = anchors.get(0);
					Intent intent = new Intent(context,
							MyMessageDetailActivity.class);
					intent.putExtra("targetId", anchor.getId());
					ViewUtil.startActivity(context, intent);
				} else if (anchors != null && anchors.size() > 1) {
					menuWindow = new SelectDjPopupWindow(context, anchors);
					menuWindow.showAtLocation(sendMessageBtn,
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});
		productListBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProductListActivity.class);
				// content is assigned only in loadData, so until the channel data has arrived the
				// tap does nothing.
				if (content == null) {
					return;
				}
				intent.putExtra("targetId", content.getId());
				intent.putExtra("columnId", columnId);
				ViewUtil.startActivity(context, intent);
			}
		});
		todayProgramListBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TodayProgramActivity.class);
				intent.putExtra("targetId", channelId);
				ViewUtil.startActivity(context, intent);
			}
		});
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				play();
			}
		});
		followBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current star state is sent with the request. Only a success reply flips
				// columnIsStarred and redraws the icon; otherwise the server's message is shown
				// and the state stays as it was.
				UserModel.star(UserModel.StarType.STAR_COLUMN, columnId, columnIsStarred)
						.done(new ICallback() {
							@Override
							public void call(Arguments arguments) {
								JSONObject jsonObject = arguments
										.get(0);
								boolean sucess = jsonObject
										.optBoolean("success");
								if (sucess) {
									if (columnIsStarred) {
										columnIsStarred = false;
										DialogUtil.hintMessage("取消成功");
									} else {
										columnIsStarred = true;
										DialogUtil.hintMessage("收藏成功");
									}

									convertStarredBtn();
								} else {
									String message = jsonObject
											.optString("message");
									DialogUtil.hintMessage(message);
								}
							}
						});
			}
		});
	}

	/**
	 * Called after loadData sets the state and again after each successful toggle.
	 */
	private void convertStarredBtn() {
		if (columnIsStarred) {
			followBtn.setImageDrawable(getResources().getDrawable(
					R.drawable.shoucang2));
		} else {
			followBtn.setImageDrawable(getResources().getDrawable(
					R.drawable.follow_btn_icon));
		}
	}

	private void initData() {
		// A missing extra comes back as the default 0, which counts as an invalid source. A hint
		// is shown and no request is made, so loadData never runs and the screen keeps its layout
		// defaults.
		channelId = getIntent().getLongExtra("targetId", 0L);
		if (channelId == 0) {
			DialogUtil.hintMessage("非法来源");
		} else {
			ChannelModel.get(channelId).done(new ICallback() {
				@Override
				public void call(Arguments arguments) {
					ChannelModel channel = arguments.get(0);
					loadData(channel);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on resume and cleared on pause, so the field points here only between onResume and
		// onPause.
		ProductReceiver.liveBroadcastActivity = LiveBroadcastActivity.this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		ProductReceiver.liveBroadcastActivity = null;
	}

	long duration;

	private void loadData(ChannelModel channel) {
		channelId = channel.getId();
		content = channel.getContent();
		anchors = content.getAnchors();
		columnId = content.getColumnId();
		ColumnModel column = channel.getColumn();
		// Without a column the star flag keeps the value it held before this call.
		if (column != null) {
			columnIsStarred = column.isStarred();
		}

		// INVISIBLE rather than GONE keeps the button's space in the header when there is no other
		// channel to move to.
		if (channel.getTotalChannels() > 1) {
			liveRightBtn.setVisibility(View.VISIBLE);
		} else {
			liveRightBtn.setVisibility(View.INVISIBLE);
		}

		// Links from an earlier load are removed first; clearChildView leaves the list's first
		// child in place.
		clearChildView(programDjList);
		if (anchors == null || anchors.isEmpty()) {
			programDjList.setVisibility(View.INVISIBLE);
		} else {
			programDjList.setVisibility(View.VISIBLE);
			// Each anchor becomes an underlined white link with 10 pixels of left padding that
			// opens AnchorDetailActivity for that anchor.
			for (final AnchorModel anchor : anchors) {
				TextView textView = new TextView(context);
				textView.setText(anchor.getName());
				textView.setPadding(10, 0, 0, 0);
				textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				textView.setTextColor(getResources().getColor(R.color.white));
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								AnchorDetailActivity.class);
						intent.putExtra("targetId", anchor.getId());
						ViewUtil.startActivity(context, intent);
					}
				});
				programDjList.addView(textView);
			}
		}

		convertStarredBtn();
		// When there is no column, a null URL is passed along with the default icon.
		ImageViewAdapter.adapt(imageView, column == null ? null : column.getImageUrl(),
				R.drawable.live_play_default_icon);
		imageView.startAnimation(anim);
		// The new channel plays, so a paused screen's play button and overlay go.
		livePlayBtn.setVisibility(View.GONE);
		liveYuanView.setVisibility(View.GONE);
		// For content named X on frequency 97.4 the title reads X【FM97.4直播】.
		programNameView.setText(content.getName() + "【FM"
				+ channel.getFrequency() + "直播】");
		// The description panel is shown only for a non-null, non-empty description.
		if (content.getDescription() == null
				|| content.getDescription().isEmpty()) {
			contentStand.setVisibility(View.GONE);
		} else {
			contentDesc.setText(content.getDescription());
			contentStand.setVisibility(View.VISIBLE);
		}
		// The channel's image and name are replaced with the column's, if it has one, before the
		// channel goes to the player.
		if (column != null) {
			channel.setImageUrl(column.getImageUrl());
			channel.setName(column.getName());
		}
		// Playback of the loaded channel starts here, so every call, including one from the next
		// button, switches what the player plays.
		playControl.play(LiveBroadcastActivity.this, channel);
	}

	/**
	 * Decides by the player's own state, not by the visible buttons. While playing it pauses,
	 * shows the play button and overlay and stops the cover rotation; otherwise it calls
	 * play(this) and reverses all three.
	 */
	private void play() {
		if (playControl.isPlaying()) {
			livePlayBtn.setVisibility(View.VISIBLE);
			playControl.pause();
			liveYuanView.setVisibility(View.VISIBLE);
			imageView.clearAnimation();
		} else {
			playControl.play(this);
			liveYuanView.setVisibility(View.GONE);
			livePlayBtn.setVisibility(View.GONE);
			imageView.startAnimation(anim);
		}
	}

	// Removes every child except the first one
	private void clearChildView(LinearLayout programAnchorList) {
		int childCount = programAnchorList.getChildCount();
		// Counts down from the last index and stops before index 0. With 3 children it removes
		// indices 2 and 1; with 0 or 1 children nothing is removed.
		for (int index = childCount; index - 1 > 0; index--) {
			programAnchorList.removeViewAt(index - 1);
		}
	}

	private void initView() {
		// Assigned first, since every lookup below passes it to ViewUtil.findViewById.
		context = LiveBroadcastActivity.this;
		programNameView = (TextView) ViewUtil.findViewById(context,
				R.id.program_name);
		liveLeftBtn = (ImageView) ViewUtil.findViewById(context,
				R.id.live_left_btn);
		liveRightBtn = (TextView) ViewUtil.findViewById(context,
				R.id.live_right_btn);
		programDjList = (LinearLayout) ViewUtil.findViewById(context,
				R.id.program_dj_list);
		livePlayBtn = (ImageButton) ViewUtil.findViewById(context,
				R.id.live_play_btn);
		followBtn = (ImageView) ViewUtil.findViewById(context,
				R.id.live_follow_btn);
		productStand = (LinearLayout) ViewUtil.findViewById(context,
				R.id.product_stand);
		contentStand = (LinearLayout) ViewUtil.findViewById(context,
				R.id.content_stand);
		contentDesc = (TextView) ViewUtil.findViewById(context,
				R.id.content_desc);
		productListBtn = (LinearLayout) ViewUtil.findViewById(context,
				R.id.product_list_btn);
		todayProgramListBtn = (LinearLayout) ViewUtil.findViewById(context,
				R.id.today_program_list_btn);
		sendMessageBtn = (LinearLayout) ViewUtil.findViewById(context,
				R.id.send_message_to_dj);

		productImageView = (ImageView) ViewUtil.findViewById(context,
				R.id.product_image);
		productContentView = (TextView) ViewUtil.findViewById(context,
				R.id.product_content);
		productPriceView = (TextView) ViewUtil.findViewById(context,
				R.id.product_price);
		productBuyNowView = (TextView) ViewUtil.findViewById(context,
				R.id.buy_now);
		liveYuanView = (ImageView) ViewUtil.findViewById(context,
				R.id.live_yuan_view);
		imageView = (CircleImageView) ViewUtil.findViewById(context,
				R.id.live_image_view);
		liveBufferView = (ImageButton) ViewUtil.findViewById(context,
				R.id.live_buffer_view);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Cleared here as well as in onPause, so the shared field does not keep a destroyed
		// activity.
		ProductReceiver.liveBroadcastActivity = null;
		super.onDestroy();

	}

	@Override
	protected int getContentView() {
		return R.layout.activity_live_broadcast;
	}

	@Override
	protected boolean isDisplayTitle() {
		return false;
	}

	public ContentModel getContent() {
		return content;
	}

	/**
	 * Replaces only the content whose id the product list button sends; anchors, columnId and the
	 * header stay as loadData left them.
	 */
	public void setContent(ContentModel content) {
		this.content = content;
	}

	/**
	 * Fetches the product by id and, once it arrives, fills the product panel and shows it in
	 * place of the description panel. Tapping the panel opens MallActivity for that product with
	 * an AnnexDataModel built from the current columnId and the push's content and anchor ids,
	 * then swaps the description panel back.
	 */
	public void showProduct(final String productId,
			final PushProductModel pushProductModel) {
		ProductModel.get(productId).done(new ICallback() {
			@Override
			public void call(Arguments arguments) {
				ProductModel productModel = arguments.get(0);
				ImageViewAdapter.adapt(productImageView, productModel.getImageUrl(),
						R.drawable.you_like_default_icon);
				productContentView.setText(productModel.getName());
				// The price is shown after a yuan sign, so a price of 12.5 reads ￥12.5.
				productPriceView.setText("￥" + productModel.getPrice());
				productStand.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, MallActivity.class);
						intent.putExtra("title", "产品详情");
						intent.putExtra("targetId", productId);
						AnnexDataModel annexDataModel = new AnnexDataModel(1L,
								columnId, pushProductModel.getContentId(),
								pushProductModel.getAnchorId());
						intent.putExtra("annexData", annexDataModel);
						ViewUtil.startActivity(context, intent);
						contentStand.setVisibility(View.VISIBLE);
						productStand.setVisibility(View.GONE);
					}
				});
				contentStand.setVisibility(View.GONE);
				productStand.setVisibility(View.VISIBLE);
			}
		});

	}
}
