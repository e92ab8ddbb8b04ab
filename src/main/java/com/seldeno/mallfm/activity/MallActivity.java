/*
 * Shows a mall page in a WebView, either a URL passed in or a product's URL fetched by id, with a
 * loading indicator, close and return buttons and a popup on the right button. doInit runs
 * initView, initData and initEvent in that order, because later steps use views and fields the
 * earlier ones set. url serves as the start page: back navigation finishes the activity once the
 * WebView is on it. Each back step sets a flag so the restored page reloads once it finishes
 * loading.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.json.JSONUtil;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.application.FmApplication;
import com.seldeno.mallfm.model.AnnexDataModel;
import com.seldeno.mallfm.model.ProductModel;
import com.seldeno.mallfm.util.PreferencesUtils;
import com.seldeno.mallfm.util.ViewUtil;
import com.seldeno.mallfm.view.SelectMallPopupWindow;

public class MallActivity extends BaseActivity implements OnClickListener {

    private WebView webview;
    /**
     * Start URL with token and other parameters appended. It is compared with the WebView's
     * current URL to choose between going back and closing.
     */
    private String url;
    private String productId;
    private String token;
    private WebChromeClient webChromeClient;
    private WebViewClient webViewClient;
    /**
     * Set after goBack. The next onPageFinished reloads once and clears it.
     */
    private boolean back;
    private TextView closeMallBtn;

    private SelectMallPopupWindow selectMallPopupWindow;

    private ProgressBar progressBar = null;
    private RelativeLayout progressBar_circle = null;
    private RelativeLayout webRongqi;
    /**
     * Height in pixels given to the horizontal bar when it is added to the container.
     */
    private int barHeight = 8; // 进度条高度，默认
    /**
     * Ensures the progress view is added to the container only once across progress callbacks.
     */
    private boolean isAdd = false;
    private Activity context;

    private AnnexDataModel annexDataModel;

    private TextView returnMallBtn;

    public static int Horizontal = 2;// 水平进度条
    public static int Circle = 1;// 圆形进度条
    /**
     * Selects which indicator onProgressChanged uses. With the Circle default, the horizontal bar
     * is never inflated.
     */
    private int progressStyle = Circle;

    private void initData() {

        webChromeClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // At 100 the indicator is hidden. Below 100 it is added on the first call, then
                // shown, and the horizontal bar moves to newProgress.
                if (newProgress == 100) {

                    if (progressStyle == Horizontal) {
                        progressBar.setVisibility(View.GONE);
                    } else {

                        progressBar_circle.setVisibility(View.GONE);
                    }
                } else {

                    if (!isAdd) {

                        if (progressStyle == Horizontal) {

                            // The horizontal bar is created here on first use because progressBar
                            // starts null.
                            progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.progress_horizontal,
                                    null);
                            progressBar.setMax(100);
                            progressBar.setProgress(0);
                            webRongqi.addView(progressBar, RelativeLayout.LayoutParams.MATCH_PARENT, barHeight);
                        } else

                        {

                            // The circle view inflated in initView is stretched over the whole web
                            // container.
                            webRongqi.addView(progressBar_circle, RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                        }

                        isAdd = true;
                    }

                    if (progressStyle == Horizontal) {

                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    } else {

                        progressBar_circle.setVisibility(View.VISIBLE);
                    }
                }
            }

        };

        webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After a back step the restored page is reloaded. Clearing back stops the
                // reload's own finish from reloading again.
                if (MallActivity.this.back) {
                    MallActivity.this.webview.reload();
                    MallActivity.this.back = false;
                }
            }
        };
        webview.setWebChromeClient(webChromeClient);
        webview.setWebViewClient(webViewClient);
        webview.getSettings().setJavaScriptEnabled(true);

        // With a product id, the page URL comes from ProductModel asynchronously. Parameters are
        // joined with "&", so "...?id=5" becomes "...?id=5&source=app&token=T" when a token is
        // stored.
        if (productId != null) {
            ProductModel.get(productId).done(new ICallback() {

                @Override
                public void call(Arguments arguments) {
                    ProductModel productModel = arguments.get(0);
                    url = productModel.getUrl();
                    webview.getSettings().setJavaScriptEnabled(true);
                    url += "&source=app";
                    if (token != null) {
                        url += "&token=" + token;
                    }
                    if (annexDataModel != null) {
                        // The annex data is dumped to JSON, turned into bytes and encoded by
                        // ViewUtil.encode before being added as returnData.
                        url += "&returnData=" + ViewUtil.encode(JSONUtil.dump(annexDataModel).getBytes());
                    }
                    webview.loadUrl(url);
                }
            });
        } else {
            // Without a product id the "url" extra is loaded, with the token appended when one is
            // stored. This path adds neither source nor returnData.
            if (token != null) {
                url += "&token=" + token;
            }
            webview.loadUrl(url);
        }

    }

    private void test() {
        webview.setWebChromeClient(new WebChromeClient() {
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history either finishes, when already on the start URL, or goes back one page
        // and flags a reload. Back with no history finishes and returns false, and other keys go
        // to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            if (url.equals(webview.getUrl())) {

                finish();

            } else {

                webview.goBack();
                back = true;

            }
            return true;
        }
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        return false;
    }

    private void initEvent() {
        closeMallBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtil.finish(MallActivity.this);
            }
        });
        leftBtn.setOnClickListener(this);
        returnMallBtn.setOnClickListener(this);
        // Each click builds a new popup with the WebView and current token, shown at bottom center
        // in the right button's window.
        setRightBtnOnClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectMallPopupWindow = new SelectMallPopupWindow(context, webview, token);
                selectMallPopupWindow.showAtLocation(rightBtn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doInit() {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        productId = intent.getStringExtra("targetId");
        setTitle(title);
        // Defaults to null, so the token parameter is skipped when no mall token was saved.
        token = PreferencesUtils.getString(FmApplication.getInstance(), "mall_token", null);
        context = this;
        webview = (WebView) ViewUtil.findViewById(context, R.id.webview);
        closeMallBtn = (TextView) ViewUtil.findViewById(MallActivity.this, R.id.close_mall_btn);
        closeMallBtn.setVisibility(View.VISIBLE);
        closeMallBtn.setTextColor(getResources().getColor(R.color.white));
        returnMallBtn = (TextView) ViewUtil.findViewById(MallActivity.this, R.id.return_mall_btn);
        returnMallBtn.setVisibility(View.VISIBLE);
        returnMallBtn.setTextColor(getResources().getColor(R.color.white));

        windowHeadView.setBackgroundColor(Color.parseColor("#2f88f0"));

        leftBtn.setImageResource(R.drawable.live_back_btn_icon);
        titleView.setTextColor(getResources().getColor(R.color.white));

        leftBtn.setVisibility(View.VISIBLE);

        webRongqi = (RelativeLayout) ViewUtil.findViewById(this, R.id.web_rongqi);

        if (productId != null) {
            // Annex data is read only for product pages, since only that path appends returnData.
            annexDataModel = (AnnexDataModel) intent.getSerializableExtra("annexData");
        }
        setRightBtn(R.drawable.icon_one);

        // 进度条
        progressBar_circle = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.progress_circle, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isDisplayTitle() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_mall;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        // Shared handler for the left and return buttons. With no start URL the activity closes.
        // Otherwise line breaks are stripped from url before comparing it with the current page,
        // then it closes or goes back and flags a reload.
        if (url == null) {
            finish();
        } else {
            url = url.replaceAll("\r|\n", "");
            if (url.equals(webview.getUrl())) {
                finish();
            } else {
                webview.goBack();
                back = true;
            }
        }
    }

    /**
     * Loads every link in this same WebView and returns true, so the navigation stays inside the
     * activity.
     */
    private class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
