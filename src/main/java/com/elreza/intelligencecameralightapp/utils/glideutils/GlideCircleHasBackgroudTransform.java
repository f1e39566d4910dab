/*
 * Makes a circular image with a colored ring for Glide: transform hands the source to circleCrop,
 * which center-crops it to a square, paints it as a filled circle, and then strokes a gradient
 * ring around the edge. The type given at construction picks the palette, and the kept Context
 * lets circleCrop look up the start and end gradient colors at draw time. getId adds the type to
 * the cache key so each palette is cached separately.
 */
package com.elreza.intelligencecameralightapp.utils.glideutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.elreza.intelligencecameralightapp.R;

public class GlideCircleHasBackgroudTransform extends BitmapTransformation {
    /**
     * Flat color set on the ring paint before the gradient shader takes over; it stays 0 with the
     * one-argument constructor.
     */
    private int mBackgroudColor;
    /**
     * Ring palette: 2 gives red, 3 gives yellow, and 0, 1, 4 or any other value gives blue.
     */
    private int mType;
    private Context mContext;

    /**
     * mType stays 0 here, so the ring uses the blue gradient.
     */
    public GlideCircleHasBackgroudTransform(Context context) {
        super(context);
        mContext = context;
    }

    public GlideCircleHasBackgroudTransform(Context context, int type) {
        super(context);
        mType = type;
        mContext = context;
        switch (type) {
            case 0:
                mBackgroudColor = context.getResources().getColor(R.color.start_circle_blue);
                break;
            case 1:
                mBackgroudColor = context.getResources().getColor(R.color.start_circle_blue);
                break;
            case 2:
                mBackgroudColor = context.getResources().getColor(R.color.start_circle_red);
                break;
            case 3:
                mBackgroudColor = context.getResources().getColor(R.color.start_circle_yellow);
                break;
            case 4:
                mBackgroudColor = context.getResources().getColor(R.color.start_circle_blue);
                break;
            default:
                mBackgroudColor = context.getResources().getColor(R.color.start_circle_blue);
                break;
        }
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    // Crops to a circle and draws a gradient ring around it, colored by type
    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Center-crop: a 300x200 source gives size 200, x 50 and y 0, which keeps the middle
        // 200x200 square.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // Reuses a pooled ARGB_8888 bitmap, and allocates a new one when the pool returns null.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }


        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader fills whatever shape is drawn with the square's pixels, so a circle of radius
        // r at the center clips the image to a disc.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        // The draw filter turns on anti-aliasing and bitmap filtering for every draw on this
        // canvas, which smooths the circle edge.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawCircle(r, r, r, paint);

        // Reset drops the bitmap shader so the ring paint starts clean.
        paint.reset();
        paint.setColor(mBackgroudColor);
        // Ring width is 5% of the side in integer math: size 800 gives 40 and size 200 gives 10,
        // but any side under 20 gives 0.
        int circleDistance = size * 40 / 800;

        LinearGradient gradient;
        switch (mType) {
            case 0:
                // The gradient runs diagonally from the corner to 2*(r - d/2); for size 200 that
                // is (190,190), and MIRROR reflects the colors beyond that point.
                gradient = new LinearGradient(0, 0, 2 * (r - circleDistance / 2), 2 * (r - circleDistance
                        / 2), mContext.getResources().getColor(R.color.start_circle_blue), mContext
                        .getResources().getColor(R.color.end_circle_blue), Shader.TileMode.MIRROR);
                break;
            case 1:
                gradient = new LinearGradient(0, 0, 2 * (r - circleDistance / 2), 2 * (r - circleDistance
                        / 2), mContext.getResources().getColor(R.color.start_circle_blue), mContext
                        .getResources().getColor(R.color.end_circle_blue), Shader.TileMode.MIRROR);
                break;
            case 2:
                gradient = new LinearGradient(0, 0, 2 * (r - circleDistance / 2), 2 * (r - circleDistance
                        / 2), mContext.getResources().getColor(R.color.start_circle_red), mContext
                        .getResources().getColor(R.color.end_circle_red), Shader.TileMode.MIRROR);
                break;
            case 3:
                gradient = new LinearGradient(0, 0, 2 * (r - circleDistance / 2), 2 * (r - circleDistance
                        / 2), mContext.getResources().getColor(R.color.start_circle_yellow), mContext
                        .getResources().getColor(R.color.end_circle_yellow), Shader.TileMode.MIRROR);
                break;
            case 4:
                gradient = new LinearGradient(0, 0, 2 * (r - circleDistance / 2), 2 * (r - circleDistance
                        / 2), mContext.getResources().getColor(R.color.start_circle_blue), mContext
                        .getResources().getColor(R.color.end_circle_blue), Shader.TileMode.MIRROR);
                break;
            default:
                gradient = new LinearGradient(0, 0, 2 * (r - circleDistance / 2), 2 * (r - circleDistance
                        / 2), mContext.getResources().getColor(R.color.start_circle_blue), mContext
                        .getResources().getColor(R.color.end_circle_blue), Shader.TileMode.MIRROR);
                break;
        }

        paint.setShader(gradient);
        paint.setStrokeWidth(circleDistance);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // A stroke is centered on its path, so radius r - d/2 puts the ring's outer edge at the
        // bitmap edge: for size 200 the ring spans radius 90 to 100 and covers the image's rim.
        canvas.drawCircle(r, r, r - circleDistance / 2, paint);

        return result;
    }

    @Override
    public String getId() {
        // Includes the type so rings of different colors get separate cache entries.
        return getClass().getName() + " " + mType;
    }
}
