/*
 * Draws the view's content description as text centred over its image, after the image itself has
 * been drawn, and adds nothing when the description is null or empty.
 */
package com.elreza.intelligencecameralightapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 只有图片的按钮:图片是纯色占位图，所以在图片上写出按钮的文字(contentDescription)，
 * 文字随按钮一起显示、隐藏和动画
 */
public class WordImageView extends ImageView {

    /**
     * Centre alignment makes the x passed to drawText the middle of the text.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#333333"));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word == null || word.length() == 0) {
            return;
        }
        // 12sp，放不下时缩小到按钮宽度
        mPaint.setTextSize(Math.min(12 * getResources().getDisplayMetrics().scaledDensity, getWidth() / (word.length() + 0.4f)));
        // Metrics are read after the size is set. At scaledDensity 2 the size would be 24 px, but
        // a 60 px wide view with 4 characters caps it at 60 / 4.4, about 13.6 px.
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // 按钮转动时(如菜单按钮)文字保持正向
        canvas.rotate(-getRotation(), getWidth() / 2f, getHeight() / 2f);
        // Ascent is negative, so (height - ascent - descent) / 2 puts the baseline where the glyph
        // box is vertically centred.
        canvas.drawText(word.toString(), getWidth() / 2f, (getHeight() - fm.ascent - fm.descent) / 2f, mPaint);
    }
}
