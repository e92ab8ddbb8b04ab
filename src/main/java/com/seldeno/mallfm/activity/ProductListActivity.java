/*
 * Shows the products attached to a content item, from the "targetId" extra, as a list and, after
 * the right title button is pressed, as swipeable full-size pages in a ViewFlipper. initData loads
 * the products asynchronously, stores them in products and fills the list, and the button toggles
 * between list and pages using that stored list. Annex data is built on the spot from a station id
 * of 1 plus the column and content ids: without an anchor id for the list adapter, and with the
 * product's anchor id for each page's detail button. onFling flips the pages.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.view.ImageViewAdapter;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.adapter.LiveProductAdapter;
import com.seldeno.mallfm.model.AnnexDataModel;
import com.seldeno.mallfm.model.ProductListModel;
import com.seldeno.mallfm.model.ProductModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.List;

public class ProductListActivity extends BaseActivity implements GestureDetector.OnGestureListener{
	/**
	 * Stays 0 when the intent has no "targetId", and then no load starts.
	 */
	private Long contentId;
	/**
	 * Defaults to 0 when the extra is absent; unlike contentId it is not checked before use.
	 */
	private Long columnId;
	private ListView productListView;
	private Activity context;
	private List<ProductModel> products;
	private ViewFlipper viewFlipper;
	Animation leftInAnimation;
	Animation leftOutAnimation;
	Animation rightInAnimation;
	Animation rightOutAnimation;

	private GestureDetector detector;

	@Override
	protected void doInit() {
		initView();
		initData();
		initEvent();
	}

	/**
	 * The flipper's visibility is the mode flag: GONE means the list is showing, so the flipper is
	 * filled with one page per product; otherwise its pages are removed first so re-entering does
	 * not add duplicates, and the list gets a new adapter.
	 */
	private void convertView(List<ProductModel> products) {
		if(View.GONE == viewFlipper.getVisibility()){
			viewFlipper.setVisibility(View.VISIBLE);
			productListView.setVisibility(View.GONE);
			setRightBtn(R.drawable.min_picture_btn);
			this.setupMaxList(products);
		}else{
			viewFlipper.removeAllViews();
			viewFlipper.setVisibility(View.GONE);
			productListView.setVisibility(View.VISIBLE);
			setRightBtn(R.drawable.max_picture_btn);
			this.setupProductList(products);
		}
	}
	
	private void setupProductList(List<ProductModel> products) {
		// The anchor id is null here; only the page detail buttons carry a product's anchor id.
		AnnexDataModel annexDataModel = new AnnexDataModel(1L, columnId, contentId,null);
		productListView.setAdapter(new LiveProductAdapter(products, context,annexDataModel));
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
		// The yuan sign is joined to the price's string form, e.g. 99 shows as "￥99".
		priceView.setText("￥"+product.getPrice());
		ImageViewAdapter.adapt(imageView, product.getImageUrl(),R.drawable.max_product_default);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,MallActivity.class);
				intent.putExtra("title", "产品详情");
				intent.putExtra("targetId", product.getId());
				// Built at click time, so it uses the columnId and contentId held then, plus this
				// page's product anchor id.
				AnnexDataModel annexDataModel = new AnnexDataModel(1L, columnId, contentId, product.getAnchorId());
				intent.putExtra("annexData", annexDataModel);
				ViewUtil.startActivity(context, intent);
			}
		});
		return itemView;
	}
	
	private void initEvent() {
		leftCloseBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewUtil.finish(context);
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

	private void initData() {
		// Missing extras default to 0; a zero content id shows the load-failed hint and skips the
		// request.
		contentId = getIntent().getLongExtra("targetId", 0);
		columnId = getIntent().getLongExtra("columnId", 0);
		if (contentId == 0) {
			DialogUtil.hintMessage("加载数据失败");
		} else {
			ProductListModel.productsByContentId(contentId)
					.done(new ICallback() {
						public void call(Arguments args) {
							ProductListModel productListModel = args.get(0);
							// Stored before the list is filled so the right button can later
							// switch to pages with the same list.
							products = productListModel.getProducts();
							setupProductList(products);
						}
					}).fail(new ICallback() {
						@Override
						public void call(Arguments args) {
							DialogUtil.hintMessage("加载数据失败");
						}
					});
		}
	}

	private void initView() {
		leftBtn.setVisibility(View.GONE);
		leftCloseBtn.setVisibility(View.VISIBLE);
		setRightBtn(R.drawable.max_picture_btn);
		super.setTitle("听众福利");
		context = this;
		viewFlipper = (ViewFlipper) ViewUtil.findViewById(context,R.id.viewFlipper);
		productListView = (ListView) ViewUtil.findViewById(context,
				R.id.live_product_list);
		// The activity listens to its own gestures; onTouchEvent forwards every touch here.
		detector = new GestureDetector(context, this);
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
	protected boolean isDisplayPlayBar() {
		return false;
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_product_list;
	}

	
	/**
	 * Only onFling acts on gestures; the other listener methods return false or do nothing.
	 */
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
	    // e1.getX() - e2.getX() is how far the finger moved left. Example: down at x=500 and up at
	    // x=300 gives 200 > 120, so the next page slides in; down at 50 and up at 260 gives -210 <
	    // -120, so the previous page returns; smaller moves return false.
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
