/*
 * Watches every touch that passes through this layout and turns a long horizontal swipe into a
 * left() or right() call on the registered IMotionEvent listener. The down position is stored on
 * ACTION_DOWN. On ACTION_UP the distance travelled, in dp, is compared with a quarter of the
 * screen width. A swipe that passes reaches the children as a cancel rather than an up.
 */
package com.seldeno.mallfm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.seldeno.mallfm.util.SizeUtil;

public class LinearLayoutMotion extends LinearLayout {

    private float downX;
    private float moveX;
    private float upX;
    private float moveTotalX;

    private IMotionEvent iMotionEvent;

    public LinearLayoutMotion(Context context) {
        super(context);
    }

    public LinearLayoutMotion(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutMotion(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {


            // Each new gesture resets the start point. An x of 0 is later read as no position, so
            // a touch that starts or ends exactly at the left edge is never reported.
            downX = ev.getX();

            moveX = 0;
            moveTotalX = 0;

        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            upX = ev.getX();

            int width = getResources().getDisplayMetrics().widthPixels;

            // The threshold below is a quarter of this value. It is compared with the distances
            // from getX(), turned into dp as well.
            float widthDP = SizeUtil.px2dip(getContext(), width);

            // A horizontal swipe longer than a quarter of the width is reported and the touch is cancelled
            if (downX != 0 && upX != 0 && SizeUtil.px2dip(getContext(), downX - upX) > widthDP / 4) {


                // The finger moved leftwards. On a 360 dp wide screen the threshold is 90 dp, so a
                // drag from 300 dp to 180 dp (120 dp) calls right().
                iMotionEvent.right();

                // The children receive a cancel instead of the up, so the press they were tracking
                // ends without a click.
                ev.setAction(MotionEvent.ACTION_CANCEL);

                super.dispatchTouchEvent(ev);

                return true;

            } else if (downX != 0 && upX != 0 && SizeUtil.px2dip(getContext(), upX - downX) > widthDP / 4) {


                iMotionEvent.left();

                ev.setAction(MotionEvent.ACTION_CANCEL);

                super.dispatchTouchEvent(ev);

                return true;

            }

        }

        super.dispatchTouchEvent(ev);

        // Returning true for every event keeps the whole gesture routed to this layout.
        return true;
    }

    public IMotionEvent getiMotionEvent() {
        return iMotionEvent;
    }

    public void setiMotionEvent(IMotionEvent iMotionEvent) {
        this.iMotionEvent = iMotionEvent;
    }

    public interface IMotionEvent {
        void left();

        void right();
    }

}
