package com.seldeno.mallfm.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A frame that holds one JazzyViewPager page as its first child; pager adapters match such a
 * page by that child.
 */
public class OutlineContainer extends FrameLayout {

    public OutlineContainer(Context context) {
        super(context);
    }
}
