/*
 * Shows a paged list of one column's products that loads more when pulled up. If the first reply
 * is empty, it shows a no-data panel whose button opens the mall page instead. Once the host
 * activity exists, the views are looked up and the column id is taken from a ColumnActivity host.
 * The adapter is then bound and page 1 is requested, with this fragment as the callback. Each
 * reply to call appends its products, and a pull from the end advances page and requests the next
 * one. The pull listener and call share isRefreshing and page, so a pull made while a load is
 * pending requests nothing.
 */
package com.seldeno.mallfm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.ColumnActivity;
import com.seldeno.mallfm.activity.MallActivity;
import com.seldeno.mallfm.adapter.ColumnProductAdapter;
import com.seldeno.mallfm.model.AnnexDataModel;
import com.seldeno.mallfm.model.ProductListModel;
import com.seldeno.mallfm.model.ProductModel;
import com.seldeno.mallfm.util.ViewUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 
 * 栏目页商品面板
 * 
 */

public class ColumnProductFragment extends Fragment implements ICallback {
    private Activity context;
    private PullToRefreshListView productListView;
    private ColumnProductAdapter columnProductAdapter;
    private LinearLayout noDataLayout;
    /**
     * Page numbers start at 1. The number is incremented before each further request, so the first
     * pull-up asks for page 2.
     */
    private int page = 1;
    /**
     * Stays null when the host is not a ColumnActivity, and is then passed on unchanged to the
     * adapter model and the product query.
     */
    private Long columnId;
    private Button goMallBtn;
    /**
     * Set when a pull starts a page load and cleared when call receives the reply.
     */
    private boolean isRefreshing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.column_fragment_product, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initView sets context, which init needs for its instanceof check and
        // the adapter. init must set columnId and the adapter before initData's reply can reach
        // call.
        initView();
        init();
        initData(this.page);
    }

    private void init() {

        if (context instanceof ColumnActivity) {
            ColumnActivity activity = (ColumnActivity) context;
            columnId = activity.getColumnId();
        }
        // The adapter starts with a null item list, and products are only appended later by call.
        AnnexDataModel annexDataModel = new AnnexDataModel(1L, columnId, null, null);
        columnProductAdapter = new ColumnProductAdapter(null, context, annexDataModel);
        this.productListView.setAdapter(columnProductAdapter);
    }

    private void initData(int page) {
        // Registers this fragment's call as the handler for the requested page.
        ProductListModel.productsByColumnId(columnId, page).done(this);
    }

    private void initView() {
        context = getActivity();

        productListView = (PullToRefreshListView) ViewUtil.findViewById(context, R.id.product_list);
        noDataLayout = (LinearLayout) ViewUtil.findViewById(context, R.id.no_data_layout_product_list);
        goMallBtn = (Button) ViewUtil.findViewById(context, R.id.go_mall_btn);
    }

    @Override
    public void call(Arguments arguments) {
        ProductListModel productListModel = arguments.get(0);
        List<ProductModel> products = productListModel.getProducts();
        // Cleared, with the indicator closed, before the result is checked, so a later pull can
        // start a new load even after an empty page.
        isRefreshing = false;
        this.productListView.onRefreshComplete();
        // A non-empty page switches the list to pulling from the end only, so it works as load
        // more. The labels and the listener are set again on each such reply.
        if (products != null && !products.isEmpty()) {
            columnProductAdapter.addItems(products);

            noDataLayout.setVisibility(View.GONE);
            this.productListView.setVisibility(View.VISIBLE);
            productListView.setMode(Mode.PULL_FROM_END);
            this.productListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
            this.productListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中");
            this.productListView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多数据");
            this.productListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Stamps the pull header with the current date and time in abbreviated form.
                    String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // With page 2 still loading, a second pull only closes its own indicator, and
                    // page stays at 2.
                    if (!isRefreshing) {
                        isRefreshing = true;
                        page++;
                        initData(page);
                    } else {
                        ColumnProductFragment.this.productListView.onRefreshComplete();
                    }
                }
            });
        } else {
            // With no products, the list is hidden in favour of the no-data panel, whose button
            // opens the mall with a URL and a title.
            this.productListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            goMallBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MallActivity.class);
                    intent.putExtra("url", getString(R.string.mall_url));
                    intent.putExtra("title", "商城");
                    ViewUtil.startActivity(context, intent);

                }
            });
        }
        // When the reply reports no next page, pulling is turned off entirely, which overrides the
        // PULL_FROM_END mode set above.
        if (!productListModel.isHasNext()) {
            this.productListView.setMode(Mode.DISABLED);
        }
    }
}
