/*
 * Shows the products attached to a content item, whose id comes from the "targetId" extra, first
 * as a column list and, after the right title button is pressed, as full-size pages in a
 * ViewFlipper that the user swipes through. initData starts an asynchronous load whose result
 * arrives in call, which stores the list in products and fills the list view. The right button
 * then toggles between the two views using that stored list. The annex data passed in with the
 * intent goes to the list adapter and is copied per page, so detail screens opened from either
 * view receive it.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.view.ImageViewAdapter;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.adapter.ColumnProductAdapter;
import com.seldeno.mallfm.model.AnnexDataModel;
import com.seldeno.mallfm.model.ProductListModel;
import com.seldeno.mallfm.model.ProductModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.List;

public class PlayOnDemandProductActivity extends BaseActivity implements
		GestureDetector.OnGestureListener,ICallback{
	/**
	 * Null until call delivers the loaded list, so the right button does nothing before then.
	 */
	private List<ProductModel> products;
	/**
	 * Stays 0 when the intent carries no "targetId", and then no load is started.
	 */
	private Long contentId;
	private ListView productListView;
	private ViewFlipper viewFlipper;
	private Activity context;
	private LinearLayout noDataLayout;
	private LinearLayout loaderLayout;
	Animation leftInAnimation;
	Animation leftOutAnimation;
	Animation rightInAnimation;
	Animation rightOutAnimation;

	private GestureDetector detector;
	/**
	 * Read from the intent in initData; shared by every ColumnProductAdapter built here and used
	 * as the template for the per-page copies in getImageView.
	 */
	private AnnexDataModel annexDataModel;
	@Override
	protected void doInit() {
		// initView must run first because it assigns context and the view fields that initData's
		// load callback and initEvent's listeners use.
		initView();
		initData();
		initEvent();
	}

	private void initEvent() {
		leftCloseBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewUtil.finish(PlayOnDemandProductActivity.this);
			}
		});
		this.setRightBtnOnClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing to switch until the products have loaded.
				if (products != null) {
					convertView(products);
				}
			}
		});
	}

	/**
	 * The flipper's visibility is the mode flag: GONE means the list is showing, so the flipper is
	 * filled with one page per product; otherwise the pages are removed and the list gets a fresh
	 * adapter. Example: with three products and the list showing, a press adds 3 pages and shows
	 * min_picture_btn; a second press removes them and rebuilds the list.
	 */
	private void convertView(List<ProductModel> products) {
		if(View.GONE == viewFlipper.getVisibility()){
			viewFlipper.setVisibility(View.VISIBLE);
			productListView.setVisibility(View.GONE);
			setRightBtn(R.drawable.min_picture_btn);
			this.setupMaxList(products);
		}else{
			// setupMaxList adds a page for every product each time it runs, so clearing here keeps
			// pages from piling up across toggles.
			viewFlipper.removeAllViews();
			viewFlipper.setVisibility(View.GONE);
			productListView.setVisibility(View.VISIBLE);
			setRightBtn(R.drawable.max_picture_btn);
			this.setupProductList(products);
		}
	}
	
	private void setupProductList(List<ProductModel> products) {
		productListView.setAdapter(new ColumnProductAdapter(products, context,annexDataModel));
	}
	
	private void setupMaxList(List<ProductModel> products) {
		for (ProductModel product : products) {
			View itemView = getImageView(product);
			viewFlipper.addView(itemView);
		}
	}
	private View getImageView(final ProductModel product){
		// Inflated without a parent because setupMaxList adds it to the flipper.
		View itemView = LayoutInflater.from(context).inflate(R.layout.item_live_product_max_list, null);
		TextView nameView = (TextView)ViewUtil.findViewById(itemView, R.id.max_product_name);
		TextView priceView = (TextView)ViewUtil.findViewById(itemView, R.id.max_product_price);
		ImageView imageView = (ImageView)ViewUtil.findViewById(itemView, R.id.max_product_image);
		 ImageButton button = (ImageButton)ViewUtil.findViewById(itemView, R.id.max_product_detail_btn);
		nameView.setText(product.getName());
		// The yuan sign is joined to the price's string form, e.g. 12.5 shows as "￥12.5".
		priceView.setText("￥"+product.getPrice());
		ImageViewAdapter.adapt(imageView, product.getImageUrl(),R.drawable.max_picture_default_icon);
		// Each page gets its own copy carrying its product's anchor id, so the shared one keeps none.
		final AnnexDataModel productAnnex = new AnnexDataModel(annexDataModel.getStationId(),
				annexDataModel.getColumnId(), annexDataModel.getContentId(), product.getAnchorId());
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens MallActivity with a fixed title, the product id and this page's annex
				// copy.
				Intent intent = new Intent(context,MallActivity.class);
				intent.putExtra("title", "产品详情");
				intent.putExtra("targetId", product.getId());
				intent.putExtra("annexData", productAnnex);
				ViewUtil.startActivity(context, intent);
			}
		});
		return itemView;
	}
	private void initData() {
		// A missing extra yields 0, which the check below treats as an invalid source and answers
		// with a hint instead of a load.
		contentId = getIntent().getLongExtra("targetId", 0);
		annexDataModel = (AnnexDataModel) getIntent().getSerializableExtra("annexData");
		if (contentId == 0) {
			DialogUtil.hintMessage("非法来源");
		} else {
			// This activity is the done callback, so the loaded ProductListModel arrives in call.
			ProductListModel.productsByContentId(contentId).done(this);
		}

	}

	private void initView() {
		leftBtn.setVisibility(View.GONE);
		leftCloseBtn.setVisibility(View.VISIBLE);
		setRightBtn(R.drawable.max_picture_btn);
		super.setTitle("听众福利");
		context = this;
		productListView = (ListView) ViewUtil.findViewById(context,
				R.id.product_list);
		noDataLayout = (LinearLayout) ViewUtil.findViewById(context,
				R.id.no_data_layout);
		loaderLayout = (LinearLayout) ViewUtil.findViewById(context, R.id.loader);
		viewFlipper = (ViewFlipper) ViewUtil.findViewById(context , R.id.viewFlipper);
		// The activity listens to its own gestures; onTouchEvent forwards every touch here.
		detector = new GestureDetector(context,this);
		leftInAnimation = AnimationUtils.loadAnimation(this, R.anim.left_in);
		leftOutAnimation = AnimationUtils.loadAnimation(this, R.anim.left_out);
		rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.right_in);
		rightOutAnimation = AnimationUtils.loadAnimation(this, R.anim.right_out);
	}

	@Override
	protected boolean isDisplayTitle() {
		return true;
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_play_on_demand_product;
	}

	@Override
	public void call(Arguments args) {
		// The first argument of the done callback is the ProductListModel produced by
		// productsByContentId.
		ProductListModel productListModel = args.get(0);
		products = productListModel.getProducts();
		setupProducts(products);
	}
	private void setupProducts(List<ProductModel> products){
		// A null or empty list hides both the loader and the list and shows the no-data layout;
		// otherwise the loader is hidden and the list is filled.
		if(products == null || products.isEmpty()){
			loaderLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			productListView.setVisibility(View.GONE);
		} else {
			loaderLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			productListView.setVisibility(View.VISIBLE);
			productListView.setAdapter(new ColumnProductAdapter(products, context,annexDataModel));
		}
		
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
	      float velocityY) {
	    // Animation
	   boolean tag = true;
	    // e1.getX() - e2.getX() is how far the finger moved left. Example: down at x=400 and up at
	    // x=250 gives 150 > 120, so the next page slides in; down at 100 and up at 300 gives -200
	    // < -120, so the previous page returns; a 50-pixel move flips nothing and returns false.
	    if (e1.getX() - e2.getX() > 120) {
	      viewFlipper.setInAnimation(leftInAnimation);
	      viewFlipper.setOutAnimation(leftOutAnimation);
	      viewFlipper.showNext();
	    } else if (e1.getX() - e2.getX() < -120) {
	      viewFlipper.setInAnimation(rightInAnimation);
	      viewFlipper.setOutAnimation(rightOutAnimation);
	      viewFlipper.showPrevious();
	    } else {
	    	  tag = false;
	    }
	    return tag;
	  }

	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
	    // The detector's answer decides whether the touch counts as consumed.
	    return detector.onTouchEvent(event);
	  }

}
