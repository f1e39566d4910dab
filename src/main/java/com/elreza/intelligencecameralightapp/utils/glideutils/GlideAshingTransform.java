/*
 * Turns a Glide image gray: transform passes the decoded bitmap to circleCrop, which redraws that
 * same bitmap onto itself through a zero-saturation color filter and returns it, ignoring the pool
 * and the requested output size.
 */
package com.elreza.intelligencecameralightapp.utils.glideutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GlideAshingTransform extends BitmapTransformation {


    public GlideAshingTransform(Context context) {
        super(context);
    }


    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool,toTransform);
    }

    // Desaturates the source bitmap in place (grayscale)
    private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        // A null input passes straight through as null.
        if (source == null) {
            return null;
        }
        Bitmap result = source;
        Canvas mCanvas = new Canvas(result);
        Paint mPaint = new Paint();
        ColorMatrix mColorMatrix = new ColorMatrix();
        // Saturation 0 reduces each pixel's RGB to its luminance, so colors become gray while
        // alpha is kept.
        mColorMatrix.setSaturation(0);
        ColorMatrixColorFilter mColorFilter = new ColorMatrixColorFilter(mColorMatrix);
        mPaint.setColorFilter(mColorFilter);
        mCanvas.drawBitmap(result, 0, 0, mPaint);
        return result;
    }

    @Override
    public String getId() {
        // The class name alone is the cache key, since every instance applies the same filter.
        return getClass().getName();
    }
}
