/*
 * Draws an ImageView's content clipped to the largest circle that fits the view, inset by the
 * border width. It then strokes a ring of border_width in border_color over the clipped edge. The
 * attributes are read once in the constructor, and the background is drawn outside onDraw, so it
 * is not clipped.
 */
package com.seldeno.mallfm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.seldeno.mallfm.R;

/**
 * An ImageView drawn as a circle, with an optional border (attributes border_width and
 * border_color). The background is not clipped.
 */
public class CircleImageView extends ImageView {

    /**
     * Reused on every onDraw to avoid allocating, so it has to be reset before the circle is
     * added.
     */
    private final Path clip = new Path();

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * In pixels. At 0 the ring is skipped and the clip uses the full radius.
     */
    private int borderWidth = 0;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // defStyle is passed through so that style defaults apply. Black is the fallback when
        // border_color is not set.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The half of the shorter side. A 100 by 80 view gives a radius of 40.
        float radius = Math.min(cx, cy);
        clip.reset();
        // The clip shrinks by the full border width. With a radius of 50 and a border of 4, the
        // image fills radius 46.
        clip.addCircle(cx, cy, radius - borderWidth, Path.Direction.CW);
        // save and restore keep the clip to the image only, so the ring drawn next is not clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            // A stroke is centred on its path. A radius of 46 + 2 makes the ring cover 46 to 50,
            // which meets the image edge and the view edge.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
