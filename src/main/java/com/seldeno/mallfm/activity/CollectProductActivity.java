/*
 * Shows the user's starred products. On init it binds the views, requests the first page of
 * starred products and registers click handlers; the async result arrives in call(), which hands
 * the list to setupProducts to choose between the list and the empty view. The title-bar right
 * button toggles the adapter's delete mode, which also shows or hides the operate bar. The left
 * button closes the screen, and the empty view's button opens the mall page.
 */
package com.seldeno.mallfm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.adapter.CollectProductAdapter;
import com.seldeno.mallfm.model.ProductListModel;
import com.seldeno.mallfm.model.ProductModel;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.List;

public class CollectProductActivity extends BaseActivity implements View.OnClickListener, ICallback {
    private Button goMallBtn;
    private LinearLayout noDataLayout;
    private ListView productListView;
    private RelativeLayout operateBtnLayout;
    private CollectProductActivity context;
    private LinearLayout loaderLayout;
    private CollectProductAdapter productAdapter;

    /**
     * Order matters: initView assigns the views and the context that initData and initEvent rely
     * on.
     */
    @Override
    protected void doInit() {
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        leftBtn.setOnClickListener(this);
        goMallBtn.setOnClickListener(this);
    }

    /**
     * status is the adapter's current delete mode, so the call flips it. Passing true turns delete
     * mode off and hides the operate bar; passing false turns it on and shows the bar. The list is
     * then redrawn so the rows pick up the new mode.
     */
    public void deleteStatus(boolean status) {
        if (status) {
            productAdapter.setDeleteStatus(false);
            operateBtnLayout.setVisibility(View.GONE);
        } else {
            productAdapter.setDeleteStatus(true);
            operateBtnLayout.setVisibility(View.VISIBLE);
        }
        productAdapter.notifyDataSetChanged();
    }

    private void initData() {
        // Only page 1 is requested; this activity is the callback, so the response is handled in
        // call().
        ProductListModel.getStarredByPage(1).done(this);
    }

    /**
     * A null or empty list shows the no-data view and hides the right button. Otherwise the trash
     * button is installed and a new adapter replaces any previous one.
     */
    private void setupProducts(List<ProductModel> products) {
        if (products == null || products.isEmpty()) {
            productListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            rightBtn.setVisibility(View.GONE);
            loaderLayout.setVisibility(View.GONE);
        } else {
            setRightBtn(R.drawable.trash_btn);
            setRightBtnOnClick(this);
            productListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            loaderLayout.setVisibility(View.GONE);
            productAdapter = new CollectProductAdapter(products, context);
            productListView.setAdapter(productAdapter);
        }
    }

    /**
     * Besides what the empty branch of setupProducts does, this also hides the operate bar, so a
     * bar left visible by delete mode is hidden too.
     */
    public void showNoDataLayout() {
        operateBtnLayout.setVisibility(View.GONE);
        productListView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.GONE);
        loaderLayout.setVisibility(View.GONE);
    }

    private void initView() {
        context = this;
        setTitle("收藏产品");
        productListView = (ListView)ViewUtil.findViewById(context, R.id.product_list_view);
        operateBtnLayout = (RelativeLayout)ViewUtil.findViewById(context, R.id.operate_btn);
        noDataLayout = (LinearLayout)ViewUtil.findViewById(context, R.id.no_data_layout);
        goMallBtn = (Button)ViewUtil.findViewById(context, R.id.go_mall_btn);
        loaderLayout = (LinearLayout)ViewUtil.findViewById(context, R.id.loader);
    }

    @Override
    protected boolean isDisplayTitle() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_collect_product;
    }

    @Override
    public void call(Arguments arguments) {
        ProductListModel products = arguments.get(0);
        setupProducts(products.getProducts());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                ViewUtil.finish(this);
                break;
            case R.id.right_btn:
                // Passing the current mode makes each tap toggle delete mode; productAdapter is
                // only assigned once a non-empty list has been shown.
                deleteStatus(productAdapter.isDeleteStatus());
                break;
            case R.id.go_mall_btn:
                Intent intent = new Intent(context, MallActivity.class);
                intent.putExtra("url", getString(R.string.mall_url));
                intent.putExtra("title", "商城");
                ViewUtil.startActivity(context, intent);
                break;
            default:
                break;
        }
    }

}
