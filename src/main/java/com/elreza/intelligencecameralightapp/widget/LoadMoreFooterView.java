/*
 * A load-more footer made of one centred grey TextView whose text and visibility follow the Status
 * value. Construction starts it in GONE. canLoadMore lets a scroll listener decide whether to
 * start another page: it allows GONE and ERROR and blocks LOADING and THE_END. Only the TextView
 * hides for GONE, while the FrameLayout itself keeps its visibility.
 */
package com.elreza.intelligencecameralightapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * IRecyclerView的加载更多footer(由app:loadMoreFooterLayout指向的布局填充)
 * 根据状态显示一行文字:加载中/加载失败/没有更多了，GONE时不显示
 */
public class LoadMoreFooterView extends FrameLayout {

    private Status mStatus;
    private TextView mStatusTv;

    public LoadMoreFooterView(Context context) {
        // The constructors chain, so XML inflation through the two-argument form reaches the same
        // setup.
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStatusTv = new TextView(context);
        mStatusTv.setGravity(Gravity.CENTER);
        mStatusTv.setTextColor(Color.parseColor("#999999"));
        mStatusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(mStatusTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Setting an initial status means mStatus is never null after construction and canLoadMore
        // starts as true.
        setStatus(Status.GONE);
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        this.mStatus = status;
        // A null status throws NullPointerException at this switch, because switching on an enum
        // needs a non-null value.
        switch (status) {
            case LOADING:
                mStatusTv.setText("正在加载...");
                mStatusTv.setVisibility(VISIBLE);
                break;
            case ERROR:
                mStatusTv.setText("加载失败");
                mStatusTv.setVisibility(VISIBLE);
                break;
            case THE_END:
                mStatusTv.setText("没有更多了");
                mStatusTv.setVisibility(VISIBLE);
                break;
            case GONE:
            // No current constant reaches default, but a new constant would be hidden as GONE is.
            default:
                mStatusTv.setText("");
                mStatusTv.setVisibility(GONE);
                break;
        }
    }

    /**
     * 空闲或上次失败时才可以继续加载
     */
    public boolean canLoadMore() {
        // For example, after THE_END this stays false until something calls setStatus(GONE).
        return mStatus == Status.GONE || mStatus == Status.ERROR;
    }

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }
}
