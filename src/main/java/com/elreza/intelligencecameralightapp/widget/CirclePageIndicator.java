/*
 * Draws a row of filled dots, one per page of a bound ViewPager, with the current page's dot
 * painted in a second colour and the row centred inside the padding. setViewPager must be called
 * first: it registers the view as the pager's page-change listener and as a data-set observer on
 * the pager's adapter, after dropping any earlier registrations. Page selections and adapter
 * changes then update mCurrentPage, remeasure and redraw. Page events are passed on to an optional
 * listener. The page count is read from the pager's adapter on each measure and draw, never
 * cached.
 */
package com.elreza.intelligencecameralightapp.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页面指示器:ViewPager每一页画一个圆点，当前页高亮
 */
public class CirclePageIndicator extends View implements PageIndicator {

    /**
     * Null until setViewPager binds a pager; every page count is read through it.
     */
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private float mRadius;
    private final Paint mPaintNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The adapter the observer is registered on, kept so that exactly that adapter can be
     * unregistered when another pager is bound.
     */
    private PagerAdapter mObservedAdapter;
    /**
     * The width depends on the page count, so an adapter change re-reads the pager's current item
     * and asks for a new layout, not only a redraw.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (mViewPager != null) {
                mCurrentPage = mViewPager.getCurrentItem();
            }
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Radius of 4 dp in pixels; at density 2 it is 8 px.
        mRadius = 4 * context.getResources().getDisplayMetrics().density;
        mPaintNormal.setStyle(Paint.Style.FILL);
        mPaintNormal.setColor(Color.parseColor("#BDBDBD"));
        mPaintSelected.setStyle(Paint.Style.FILL);
        mPaintSelected.setColor(Color.parseColor("#1E88E5"));
    }

    /**
     * Gives 0 when no pager or adapter is bound, so onDraw draws nothing and onMeasure still
     * reserves room for one dot.
     */
    private int getPageCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Centres sit three radii apart, leaving one radius of gap between dots. With 5 pages and
        // radius 8, spacing is 24 and totalWidth 96; in a 200 px content area the first centre is
        // at padding left plus 52.
        float spacing = mRadius * 3;
        float totalWidth = (count - 1) * spacing;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Clamped so that a current page past the end, for example after the adapter shrank,
        // highlights the last dot instead of none.
        int current = Math.min(mCurrentPage, count - 1);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, cy, mRadius, i == current ? mPaintSelected : mPaintNormal);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Width fits three radii per dot with at least one dot; height is one diameter plus 1 px.
        // resolveSize lets the parent's exact or at-most spec override these.
        int desiredWidth = (int) (getPaddingLeft() + getPaddingRight() + Math.max(count, 1) * mRadius * 3);
        int desiredHeight = (int) (getPaddingTop() + getPaddingBottom() + mRadius * 2 + 1);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again returns early, so the listener and observer are not added
        // twice.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterDataSetObserver(mObserver);
            mObservedAdapter = null;
        }
        // The old listener and observer are removed before this check, so a pager without an
        // adapter fails after the previous binding is already detached.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mObservedAdapter = view.getAdapter();
        mObservedAdapter.registerDataSetObserver(mObserver);
        mCurrentPage = view.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // mCurrentPage is set here directly rather than left to the onPageSelected callback.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The only page event that changes the drawing.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
