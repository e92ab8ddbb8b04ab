/*
 * Builds masked copies of bitmaps on an ARGB_8888 canvas. Each method first draws an opaque shape
 * and then draws the source with SRC_IN, so source pixels survive only inside that shape.
 * getCroppedRoundBitmap takes a square from the middle of a bitmap and makes it a circle, and
 * RoundedCornerBitmapDecoder rounds the corners of each image as it is decoded.
 */
package com.seldeno.mallfm.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.seldeno.android.remote.IContentDecoder;

/**
 * Round and rounded-corner versions of bitmaps.
 */
public class ImageUtil {

    /**
     * The centre square of bitmap, scaled to a square of side 2 * radius and cut to a circle.
     */
    public static Bitmap getCroppedRoundBitmap(Bitmap bitmap, int radius) {
        // radius must be positive, because createBitmap rejects a zero size. For example, radius
        // 50 gives a 100 by 100 output.
        int diameter = radius * 2;
        // The shorter side bounds the centred square. A 300 by 200 bitmap gives side 200, left 50
        // and top 0, so the source rect is (50, 0, 250, 200).
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // This circle is the mask. It has to be drawn before the xfermode is set, or SRC_IN would
        // have nothing to keep.
        canvas.drawCircle(radius, radius, radius, paint);
        // SRC_IN keeps the bitmap only where the circle is already opaque, so the corners of the
        // square stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Scales the centred square into the full output square, which is why FILTER_BITMAP_FLAG
        // was set for smoother scaling.
        canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), new Rect(0, 0, diameter, diameter),
                paint);
        return output;
    }

    /**
     * Decodes an image and rounds its corners by the given radius in pixels.
     */
    public static class RoundedCornerBitmapDecoder extends IContentDecoder.BitmapDecoder {

        private float cornerRadius;

        public RoundedCornerBitmapDecoder(float cornerRadius) {
            this.cornerRadius = cornerRadius;
        }

        @Override
        public Bitmap decode(byte[] data) throws Exception {
            // The plain decoding is inherited. The output keeps the decoded image's own width and
            // height.
            Bitmap bitmap = super.decode(data);
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // This rounded rectangle over the whole image is the mask. A cornerRadius of 0 leaves
            // a plain rectangle, so the image passes unchanged.
            canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), cornerRadius, cornerRadius,
                    paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // Drawn after the mask with SRC_IN, so only the pixels inside the rounded rectangle
            // remain.
            canvas.drawBitmap(bitmap, 0, 0, paint);
            return output;
        }
    }
}
