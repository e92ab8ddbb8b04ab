/*
 * Header row for a home-page panel, built in code: an icon on the left, a title beside it and,
 * when a button title is given, a blue text button on the right. Both texts come from the
 * PanelLayout XML attributes that init reads. setBtnOnClick attaches a listener to the button only
 * when init has created it. The one-argument constructor skips init, so a panel made that way has
 * no children and no button.
 */
package com.seldeno.mallfm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.mallfm.R;
import com.seldeno.mallfm.util.SizeUtil;

/**
 * 首页模板中类似首页分类的样式
 * <p/>
 * com.seldeno.mallfm.view
 */
public class PanelLayout extends RelativeLayout {

    TextView titleView = null;

    TextView btnView = null;

    ImageView imageView = null;

    private String title;
    private String btnTitle;
    private Context context = null;

    public PanelLayout(Context context) {
        super(context);
    }

    public PanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // getIndexCount lists only the attributes actually set in XML, so an unset title or
        // btn_title stays null. recycle must come after the last read from the array.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.PanelLayout);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.PanelLayout_title:
                    title = a.getString(attr);
                    break;
                case R.styleable.PanelLayout_btn_title:
                    btnTitle = a.getString(attr);
                    break;
            }
        }
        a.recycle();
        // 添加图片 加入layout中---Begin
        LayoutParams imageViewLayout = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 左边距
        imageViewLayout.leftMargin = SizeUtil.dpToPx(getResources(), 12);
        // 上边距
        imageViewLayout.topMargin = 12;
        // The left margins go through dpToPx, but each top margin of 12 is in raw pixels.
        imageViewLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // The fixed ids 1, 2 and 3 give the three children distinct ids inside this layout.
        imageView = new ImageView(context);
        // 设置id
        imageView.setId(1);
        // 设置图片资源
        imageView.setBackgroundResource(R.drawable.shouye_1);
        addView(imageView, imageViewLayout);
        // ---End
        // 添加文字 加入layout中---Begin
        LayoutParams titleViewLayout = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 左边距
        titleViewLayout.leftMargin = SizeUtil.dpToPx(getResources(), 19);
        // 上边距
        titleViewLayout.topMargin = 12;
        // The title is also aligned to the parent's left edge, at 19 dp against the icon's 12 dp,
        // so it is placed by margin rather than relative to the icon.
        titleViewLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // setTextSize with one argument takes sp, so 15 follows the user's font scale. A null
        // title leaves the text empty.
        titleView = new TextView(context);
        titleView.setId(2);
        // 设置字体大小
        titleView.setTextSize(15);
        // 设置字体颜色
        titleView.setTextColor(Color.parseColor("#333333"));
        // 设置字体内容
        titleView.setText(title);
        addView(titleView, titleViewLayout);
        // ---End
        if (!(null == btnTitle || btnTitle.isEmpty())) {
            // 添加文字 加入layout中---Begin
            LayoutParams btnViewLayout = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 右边距
            btnViewLayout.rightMargin = SizeUtil.dpToPx(getResources(), 12);
            // 上边距
            btnViewLayout.topMargin = 12;
            // The button sits at the right edge and is created only for a non-null, non-empty
            // btnTitle.
            btnViewLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            btnView = new TextView(context);
            btnView.setId(3);
            // 设置字体大小
            btnView.setTextSize(15);
            // 设置字体颜色
            btnView.setTextColor(getResources().getColor(R.color.blue));
            // 设置字体内容
            btnView.setText(btnTitle);
            addView(btnView, btnViewLayout);
            // ---End
        }
    }

    public void setBtnOnClick(View.OnClickListener click) {
        // Uses the same test as init, so btnView is non-null whenever it is reached. With no
        // button title the listener is ignored.
        if (!(null == btnTitle || btnTitle.isEmpty())) {
            btnView.setOnClickListener(click);
        }

    }

}
