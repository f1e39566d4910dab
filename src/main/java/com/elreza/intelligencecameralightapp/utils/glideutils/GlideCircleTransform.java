/*
 * A Glide bitmap transformation that cuts the largest centred square out of the source and draws
 * it as an anti-aliased circle on a transparent bitmap of that square's size. The requested
 * outWidth and outHeight are ignored. The output bitmap is reused from Glide's pool when one is
 * available. getId supplies the cache key.
 */
package com.elreza.intelligencecameralightapp.utils.glideutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide圆形图片裁剪（取图片中间的正方形，画成内切圆）
 */
public class GlideCircleTransform extends BitmapTransformation {

    public GlideCircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        // Example: a 400x300 source gives size 300, left 50 and top 0, so the shader is shifted 50
        // px left.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int left = (toTransform.getWidth() - size) / 2;
        int top = (toTransform.getHeight() - size) / 2;

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        // A pooled bitmap may still hold old pixels. Clearing it to transparent keeps the corners
        // outside the circle empty.
        result.eraseColor(0);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // A square source needs no shift, so the shader keeps its identity matrix.
        if (left != 0 || top != 0) {
            //把原图中间的正方形移到画布原点
            Matrix matrix = new Matrix();
            matrix.setTranslate(-left, -top);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        float r = size / 2f;
        // The circle is centred in the square with a radius of half the side. For an odd size such
        // as 301, the radius is 150.5.
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public String getId() {
        // Every instance returns the same id, since no constructor argument changes the output, so
        // Glide can share cached results between instances.
        return getClass().getName();
    }
}
