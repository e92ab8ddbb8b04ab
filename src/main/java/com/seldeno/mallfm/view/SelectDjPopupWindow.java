/*
 * Builds a popup that lists anchors as tappable cells, each a rounded 50dp picture above the
 * anchor's name, added in list order to the anchor_list layout. Tapping a cell opens
 * MyMessageDetailActivity for that anchor and dismisses the popup, and the cancel button also
 * dismisses it. The window spans the full width, wraps its height, takes focus, draws a
 * translucent black background, and closes on a release above the pop_layout panel.
 */
package com.seldeno.mallfm.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldeno.android.view.ImageViewAdapter;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.MyMessageDetailActivity;
import com.seldeno.mallfm.model.AnchorModel;
import com.seldeno.mallfm.util.ImageUtil;
import com.seldeno.mallfm.util.SizeUtil;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.List;

public class SelectDjPopupWindow extends PopupWindow {

    private Button btn_cancel;
    private View popupView;
    private Context context;
    private List<AnchorModel> items;

    /**
     * All cells are built here, so they reflect items as passed in; an empty list leaves only the
     * cancel button.
     */
    public SelectDjPopupWindow(final Activity context, final List<AnchorModel> items) {
        super(context);
        this.context = context;
        this.items = items;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.select_dj_popup_window, null);
        LinearLayout linearLayout = (LinearLayout) ViewUtil.findViewById(popupView, R.id.anchor_list);

        for (final AnchorModel anchor : items) {
            LinearLayout anchorLinear = new LinearLayout(context);
            anchorLinear.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams anchorLinearParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            anchorLinear.setLayoutParams(anchorLinearParams);
            anchorLinear.setGravity(Gravity.CENTER);

            ImageView imageView = new ImageView(context);
            // 50dp is converted to pixels so the picture keeps the same physical size on every
            // screen density.
            int wh = SizeUtil.dip2px(context, 50);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(wh, wh));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // The default icon serves as both placeholder and error image; the decoder rounds the
            // corners with radius 8.
            ImageViewAdapter.adapt(imageView, anchor.getImageUrl(), R.drawable.me_picture_default_icon,
                    R.drawable.me_picture_default_icon, new ImageUtil.RoundedCornerBitmapDecoder(8.0F),
                    new ImageViewAdapter.NullUpdatePredicate());

            anchorLinear.addView(imageView);

            TextView textView = new TextView(context);
            textView.setText(anchor.getName());
            textView.setGravity(Gravity.CENTER);
            ViewGroup.LayoutParams textLayoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(textLayoutParams);
            anchorLinear.addView(textView);

            // setPadding takes pixels, so the gap between cells is 20 px, not 20dp.
            anchorLinear.setPadding(20, 0, 20, 0);
            anchorLinear.setBackgroundResource(R.drawable.btn_click);
            anchorLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyMessageDetailActivity.class);
                    // targetId passes the anchor's id to the detail activity.
                    intent.putExtra("targetId", anchor.getId());
                    ViewUtil.startActivity(context, intent);
                    dismiss();
                }
            });

            linearLayout.addView(anchorLinear);

        }

        btn_cancel = (Button) popupView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SelectDjPopupWindow.this.dismiss();
            }
        });
        this.setContentView(popupView);
        // FILL_PARENT is the older name for MATCH_PARENT.
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup window receive key and touch input itself.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        // Black with alpha 0xb0, a translucent dim behind the content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // 点击弹出框以外的区域时关闭
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A release whose y in popupView lies above pop_layout's top dismisses: with top
                // 300, a release at y 120 closes the popup and one at 400 does not. Returning true
                // consumes every touch on the root view.
                int height = popupView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

}
