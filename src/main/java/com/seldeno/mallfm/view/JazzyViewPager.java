package com.seldeno.mallfm.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager with a choice of page transition, which also remembers the object of each page so
 * that adapters can find a page's view by its position.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard, CubeOut
    }

    private final Map<Integer, Object> objects = new HashMap<Integer, Object>();

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * CubeOut turns each page about its outer edge, like the faces of a cube seen from outside.
     */
    public void setTransitionEffect(TransitionEffect effect) {
        if (effect == TransitionEffect.CubeOut) {
            setPageTransformer(true, new PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    page.setPivotX(position < 0 ? page.getWidth() : 0);
                    page.setPivotY(page.getHeight() / 2f);
                    page.setRotationY(90f * position);
                }
            });
        } else {
            setPageTransformer(false, null);
        }
    }

    public void setObjectForPosition(Object obj, int position) {
        objects.put(position, obj);
    }

    /**
     * The child view of the object set for position, or null.
     */
    public View findViewFromObject(int position) {
        Object obj = objects.get(position);
        PagerAdapter adapter = getAdapter();
        if (obj == null || adapter == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (adapter.isViewFromObject(child, obj)) {
                return child;
            }
        }
        return null;
    }
}
