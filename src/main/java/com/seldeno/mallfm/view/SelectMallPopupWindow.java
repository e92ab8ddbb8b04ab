/*
 * Shows a full-width popup of mall shortcuts that drives a WebView supplied by the caller. The
 * constructor inflates the layout, looks up a cancel button and six row layouts, and wires their
 * click handlers. It then configures the window and adds a touch handler that dismisses it on a
 * release above the panel. Each row click builds a URL from a string resource plus the token given
 * at construction, loads it into the WebView and dismisses the popup; showing the window is left
 * to the caller.
 */
package com.seldeno.mallfm.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.seldeno.mallfm.R;
import com.seldeno.mallfm.util.ViewUtil;

public class SelectMallPopupWindow extends PopupWindow {
    /**
     * Root of the inflated layout; it becomes the content view and also receives the touch
     * listener.
     */
    private View popupView;
    private Context context;
    private WebView webview;
    /**
     * Assigned only in the constructor, so every URL built later carries the token passed in then.
     */
    private String token;
    private Button btn_cancel;
    
    private LinearLayout mallIndexLayout;
    private LinearLayout mallCategoryLayout;
    private LinearLayout mallSearchLayout;
    private LinearLayout mallCartLayout;
    private LinearLayout mallOrderLayout;
    private LinearLayout mallAddressLayout;
    
    /**
     * The Activity is kept as the Context used to read the URL string resources when a row is
     * clicked.
     */
    public SelectMallPopupWindow(Activity context, WebView webview, String token) {
        super(context);
        this.context = context;
        this.webview = webview;
        this.token = token;
        
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the width and height set on the window below decide its
        // size.
        popupView = inflater.inflate(R.layout.select_mall_popup_window, null);      
        
        btn_cancel = (Button) ViewUtil.findViewById(popupView, R.id.btn_cancel);
        mallIndexLayout = (LinearLayout) ViewUtil.findViewById(popupView, R.id.index_layout);
        mallCategoryLayout = (LinearLayout) ViewUtil.findViewById(popupView, R.id.category_layout);
        mallSearchLayout = (LinearLayout) ViewUtil.findViewById(popupView, R.id.search_layout);
        mallCartLayout = (LinearLayout) ViewUtil.findViewById(popupView, R.id.cart_layout);
        mallOrderLayout = (LinearLayout) ViewUtil.findViewById(popupView, R.id.order_layout);
        mallAddressLayout = (LinearLayout) ViewUtil.findViewById(popupView, R.id.address_layout);
        
        // Handlers are attached before the view becomes the content view; they read webview,
        // context and token, which are already assigned above.
        initEvent();
        setContentView(popupView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take focus and key input while it is shown.
        setFocusable(true);
        // 点击外面关闭Popwindow
        ColorDrawable dw = new ColorDrawable(0xB0000000);        
        // The ARGB value 0xB0000000 is black with alpha 0xB0, which is 176 of 255, so the window
        // background is mostly opaque black.
        setBackgroundDrawable(dw);

        popupView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Compares the touch y, in popupView coordinates, with pop_layout's top offset
                // within its parent. Example: with a top of 400, a release at y 250 dismisses and
                // a release at y 600 keeps the window.
                int height = popupView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches popupView, including touches
                // that do not dismiss.
                return true;
            }
        });
    }

    private void initEvent() {
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        
        // Each of the six row handlers follows the same pattern: resource URL plus token, load,
        // then dismiss, so the page starts loading before the popup closes.
        mallIndexLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                webview.loadUrl(appendParam(context.getString(R.string.mall_url), token));
                dismiss();
            }
        });
        
        mallCategoryLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                webview.loadUrl(appendParam(context.getString(R.string.mall_category_url), token));
                dismiss();
            }
        });
        
        mallSearchLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                webview.loadUrl(appendParam(context.getString(R.string.mall_search_url), token));
                dismiss();
            }
        });
        
        mallCartLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                webview.loadUrl(appendParam(context.getString(R.string.mall_cart_url), token));
                dismiss();
            }
        });
        
        mallOrderLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                webview.loadUrl(appendParam(context.getString(R.string.mall_order_url), token));
                dismiss();
            }
        });
        
        mallAddressLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This URL gets its own query string here, so the token then follows as
                // "...&source=app&token=" + token.
                webview.loadUrl(appendParam(context.getString(R.string.mall_address_url) + "?isG=1&source=app", token));
                dismiss();
            }
        });        
    }
    
    /**
     * Joins with "&token=", so url should already contain a "?" query part. The param is added
     * verbatim, without URL encoding.
     */
    private String appendParam(String url, String param) {
        // Example: "x?a=1" with param "abc" gives "x?a=1&token=abc"; a null param becomes the text
        // "null" through string concatenation.
        return url + "&token=" + param;
    }
}
