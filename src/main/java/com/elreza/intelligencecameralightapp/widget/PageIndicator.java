package com.elreza.intelligencecameralightapp.widget;

import android.support.v4.view.ViewPager;

/**
 * Implementations are page change listeners themselves, so an indicator can be registered on the
 * ViewPager it follows.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener{
        /**
         * 设置 ViewPager 关联关系
         * @param view
         */
        public void setViewPager(ViewPager view);

        /**
         * 设置 ViewPager , 并选中指定页位置
         * @param view
         * @param initialPosition
         */
        public void setViewPager(ViewPager view, int initialPosition);

        /**
         * 设置当前页
         * @param item
         */
        public void setCurrentItem(int item);

        /**
         * 设置监听的对象
         * @param listener
         */
        public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

        /**
         * Notify the indicator that the fragment list has changed.
         */
        public void notifyDataSetChanged();

}
