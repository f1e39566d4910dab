/*
 * A horizontal LinearLayoutManager that can also report which laid-out child sits nearest the
 * RecyclerView's horizontal center and how far that child is from the center. Both queries find
 * the nearest child by scanning only the children currently attached. A caller can use the offset
 * to scroll so the next item lands in the center.
 */
package com.elreza.intelligencecameralightapp.homepage.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 首页底部抓拍头像的横向列表:可以查询离列表中心最近的item及其偏移
 */
public class SubTestLayoutManager extends LinearLayoutManager {

    public SubTestLayoutManager(Context context) {
        // The false argument keeps the natural left-to-right order, so adapter position 0 is on
        // the left.
        super(context, LinearLayoutManager.HORIZONTAL, false);
    }

    /**
     * 离RecyclerView水平中心最近的子View，没有子View时返回null
     */
    private View getCenterView() {
        // The center of the padded content area. For example, width 1080 with padding 20 and 20
        // gives 20 + 1040/2 = 540.
        int parentCenter = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        View centerView = null;
        int minDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Decorated edges include item decorations, so the measured center matches the space
            // each item really occupies on screen.
            int childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2;
            int distance = Math.abs(childCenter - parentCenter);
            // The strict comparison keeps the earlier child on a tie. Two children at equal
            // distance resolve to the one with the lower child index.
            if (distance < minDistance) {
                minDistance = distance;
                centerView = child;
            }
        }
        return centerView;
    }

    /**
     * 当前居中(离中心最近)的item位置，没有item时返回0
     */
    public int getCurrentPosition() {
        View centerView = getCenterView();
        if (centerView == null) {
            return 0;
        }
        // getPosition maps the attached view back to its adapter index. NO_POSITION, or having no
        // children at all, is reported as 0, so callers cannot tell an empty list from the first
        // item.
        int pos = getPosition(centerView);
        return pos == RecyclerView.NO_POSITION ? 0 : pos;
    }

    /**
     * 居中item的中心相对RecyclerView中心的水平偏移(像素，右偏为正)，
     * 滚动 (item宽度 + 偏移) 即可让下一个item居中
     */
    public int getOffsetCenterView() {
        View centerView = getCenterView();
        if (centerView == null) {
            return 0;
        }
        int parentCenter = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int childCenter = (getDecoratedLeft(centerView) + getDecoratedRight(centerView)) / 2;
        // Positive when the item's center is right of the content center. For example, a child
        // spanning 500 to 700 has center 600, and with a parent center of 540 the result is 60.
        return childCenter - parentCenter;
    }
}
