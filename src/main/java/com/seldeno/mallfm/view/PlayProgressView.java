/*
 * Draws a circular playback indicator: a base ring, an optional round-cropped image inside it,
 * optional centered percent or frequency text, a progress arc, and an optional marker bitmap on
 * the ring at the current progress. The constructor reads colors, sizes, max and display flags
 * from XML attributes, and onDraw derives every position from getWidth() and the marker width,
 * using (getWidth()/2, getWidth()/2) as the center and never reading the height. The inner image
 * is built lazily and cached in bitmapRound; setImage and a finished setImageUrl download clear
 * that cache so the next draw rebuilds it.
 */
package com.seldeno.mallfm.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.remote.Http;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.util.ImageUtil;

/**
 * 能够自定义进度的圆形
 */
public class PlayProgressView extends View {
    /**
     * 画笔
     */
    private Paint paint;
    /**
     * 图片
     */
    private Bitmap bitmap;
    /**
     * Drawable resource id decoded for the inner image whenever no downloaded bitmap is used.
     */
    private int image;
    /**
     * Decoded once on first use; its width also insets the ring even when the marker itself is
     * hidden.
     */
    private Bitmap pointBitmap;
    /**
     * 圆中间内插入图片Bitmap
     */
    private Bitmap bitmapRound;
    /**
     * 默认显示的圆的颜色
     */
    private int roundColor;
    /**
     * 显示进度的圆的颜色
     */
    private int roundProgressColor;
    /**
     * 中间进度百分比的字符串的颜色
     */
    private int textColor;
    /**
     * 中间进度百分比的字符串的字体
     */
    private float textSize;
    /**
     * 图片url
     */
    private String imageUrl;
    /**
     * 圆环的宽度
     */
    private float roundWidth;

    /**
     * 最大进度
     */
    private int max;
    /**
     * 当前进度
     */
    private double progress;
    /**
     * 是否显示中间的进度
     */
    private boolean progressTextIsDisplayable;
    /**
     * When true, onDraw draws pointBitmap on the ring at the current progress angle.
     */
    private boolean isPointIsDisplayable;
    /**
     * Resource id for pointBitmap; once decoded, the cached bitmap is reused, so later changes
     * here are not picked up.
     */
    private int pointDrawable;

    private boolean isImageIsDisplayable;
    /**
     * onDraw clears this once it draws percent text, so from then on frequency text stays hidden.
     */
    private boolean frequencyTextIsDisplayable;
    private String frequency;
    /**
     * 是否显示进度
     */
    private boolean progressIsDisplayable;
    /**
     * STROKE draws the progress as an open arc, FILL as a filled pie slice.
     */
    public static final int STROKE = 0;
    public static final int FILL = 1;
    /**
     * 进度的风格，实心 ,空心
     */
    private int style;

    public PlayProgressView(Context context) {
        this(context, null);
    }

    public PlayProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        style = STROKE;
        // Each getter falls back to its default, so sizes default to 15 and 5 pixels, max to 100,
        // colors to red and green.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.PlayProgressView);
        roundColor = mTypedArray.getColor(R.styleable.PlayProgressView_roundColor, Color.RED);
        roundProgressColor = mTypedArray.getColor(R.styleable.PlayProgressView_roundProgressColor, Color.GREEN);
        textColor = mTypedArray.getColor(R.styleable.PlayProgressView_textColor, Color.GREEN);
        textSize = mTypedArray.getDimension(R.styleable.PlayProgressView_textSize, 15);
        roundWidth = mTypedArray.getDimension(R.styleable.PlayProgressView_roundWidth, 5);
        max = mTypedArray.getInteger(R.styleable.PlayProgressView_max, 100);
        progressTextIsDisplayable = mTypedArray.getBoolean(R.styleable.PlayProgressView_progressTextIsDisplayable, false);
        isPointIsDisplayable = mTypedArray.getBoolean(R.styleable.PlayProgressView_isPointIsDisplayable, false);
        // These are drawable resource ids; the defaults apply when the attribute is absent.
        pointDrawable = mTypedArray.getResourceId(R.styleable.PlayProgressView_pointDrawable, R.drawable.zhengzaizhibo_jindu);
        isImageIsDisplayable = mTypedArray.getBoolean(R.styleable.PlayProgressView_isImageIsDisplayable, false);
        image = mTypedArray.getResourceId(R.styleable.PlayProgressView_defaultImage, R.drawable.xidi_column);
        frequencyTextIsDisplayable = mTypedArray.getBoolean(R.styleable.PlayProgressView_frequencyTextIsDisplayable, false);
        frequency = "";
        progressIsDisplayable = true;
        // The TypedArray can't be read after recycle, so this must follow the last get call.
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cycle = getWidth() / 2f;// 画总圆的圆心和半径
        float smallCycle = getPointBitmap().getWidth() / 2f;
        // E.g. width 200, marker width 20, roundWidth 5 gives cycle 100, smallCycle 10 and radius
        // 100 - 2.5 - 10 = 87.5, leaving room for half the stroke and half the marker outside the
        // circle.
        float radius = cycle - (roundWidth / 2f) - smallCycle;
        paint.setColor(roundColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        // 画出圆环
        canvas.drawCircle(cycle, cycle, radius, paint);
        // 画出图片
        if (isImageIsDisplayable) {
            // The image's top-left corner sits at roundWidth + smallCycle on both axes, just
            // inside the stroke.
            canvas.drawBitmap(getBitmapRound(radius), roundWidth + smallCycle, roundWidth + smallCycle, paint);
        }
        // 画出百分比
        if (progressTextIsDisplayable && style == STROKE) {
            // Percent and frequency text share the center, so frequency text is switched off here
            // and stays off.
            frequencyTextIsDisplayable = false;
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
            // The percent is truncated: 30 of 120 gives 25, and 0.9 of 100 gives 0, which is not
            // drawn.
            int percent = (int) (((float) progress / (float) max) * 100);
            float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            if (percent != 0) {
                // x subtracts half the measured width; the baseline sits half the text size below
                // the center so the text looks vertically centered.
                canvas.drawText(percent + "%", cycle - textWidth / 2f, textSize / 2f + cycle, paint);
            }
        }
        // 画出频率
        if (frequencyTextIsDisplayable) {
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
            float textWidth = paint.measureText(frequency); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            canvas.drawText(frequency, cycle - textWidth / 2f, textSize / 2f + cycle, paint); // 画出频率
        }
        // The shared paint still holds the text settings, so stroke width and color are reset
        // before the arc.
        if (progressIsDisplayable) {
            // 画内层圆进度环
            paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
            paint.setColor(roundProgressColor);
            RectF oval = new RectF(cycle - radius, cycle - radius, cycle + radius, cycle + radius);
            switch (style) {
                case STROKE: {
                    paint.setStyle(Paint.Style.STROKE);
                    // The sweep starts at -90 degrees (twelve o'clock) and runs clockwise; 30 of
                    // 120 sweeps 90 degrees, ending at three o'clock.
                    canvas.drawArc(oval, -90, (float) (360 * progress / max), false, paint); // 根据进度画圆弧
                    break;
                }
                case FILL: {
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    if (progress != 0.000000) {
                        canvas.drawArc(oval, -90, (float) (360 * progress / max), true, paint); // 根据进度画圆弧
                    }
                    break;
                }
            }
        }
        // 画出小圆点
        if (isPointIsDisplayable) {
            int wight = getPointBitmap().getWidth();
            // The angle 2π·progress/max runs clockwise from twelve o'clock; sin gives the x
            // offset, minus cos the y offset, and subtracting half the bitmap width centers it on
            // the ring. With the numbers above and 30 of 120, the corner lands at (177.5, 90).
            float x = (float) ((cycle - wight / 2f) + Math.sin(2 * Math.PI * progress / max) * radius);
            float y = (float) ((cycle - wight / 2f) - Math.cos(2 * Math.PI * progress / max) * radius);
            canvas.drawBitmap(getPointBitmap(), x, y, paint);
        }
    }

    /**
     * Builds once and caches; the radius on later calls is ignored until bitmapRound is cleared.
     * The downloaded bitmap is used only when imageUrl is set and it has arrived; otherwise the
     * resource image is decoded. The crop radius is the ring radius minus half the stroke.
     */
    private Bitmap getBitmapRound(float radius) {
        if (bitmapRound == null) {
            if (imageUrl != null) {
                float roudLen = (roundWidth / 2f);
                if (bitmap != null) {
                    bitmapRound = ImageUtil.getCroppedRoundBitmap(bitmap, (int) (radius - roudLen));
                } else {
                    Resources resources = getResources();
                    Bitmap bitmap = BitmapFactory.decodeResource(resources, image);
                    bitmapRound = ImageUtil.getCroppedRoundBitmap(bitmap, (int) (radius - roudLen));
                }
            } else {
                Resources resources = getResources();
                Bitmap bitmap = BitmapFactory.decodeResource(resources, image);
                float roudLen = (roundWidth / 2f);
                bitmapRound = ImageUtil.getCroppedRoundBitmap(bitmap, (int) (radius - roudLen));
            }
        }
        return bitmapRound;
    }

    private Bitmap getPointBitmap() {
        if (pointBitmap == null) {
            Resources resources = getResources();
            pointBitmap = BitmapFactory.decodeResource(resources, pointDrawable);
        }
        return pointBitmap;
    }

    /**
     * synchronized pairs with setProgress so other threads read the latest value.
     */
    public synchronized double getProgress() {
        return progress;
    }

    /**
     * Negative values throw IllegalArgumentException and values above max are clamped to max;
     * postInvalidate lets this run off the UI thread.
     */
    public synchronized void setProgress(double progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    /**
     * Requests no redraw; while a downloaded bitmap exists and imageUrl is set, that bitmap still
     * takes precedence.
     */
    public void setImage(int image) {
        this.image = image;
        bitmapRound = null;
    }

    /**
     * Applies at the next redraw; the cached inner image keeps the size it was cropped with.
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    /**
     * Each call starts a new download. Until the download arrives, the resource image is shown.
     * When it arrives, the callback swaps in the bitmap, clears the cache and redraws, unless a
     * later call has set another url.
     */
    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
        Http.imageInstance().get(imageUrl).run().done(new ICallback() {
            @Override
            public void call(Arguments arguments) {
                if (imageUrl.equals(PlayProgressView.this.imageUrl)) {
                    bitmap = (Bitmap) arguments.get(0);
                    bitmapRound = null;
                    postInvalidate();
                }
            }
        });
    }

    /**
     * Requests no redraw and doesn't adjust progress; a later setProgress clamps against the new
     * max.
     */
    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Shown only while frequencyTextIsDisplayable is true.
     */
    public void setFrequency(String frequency) {
        this.frequency = frequency;
        postInvalidate();
    }

    /**
     * Requests no redraw; the change appears at the next draw.
     */
    public void setProgressIsDisplayable(boolean progressIsDisplayable) {
        this.progressIsDisplayable = progressIsDisplayable;
    }

}
