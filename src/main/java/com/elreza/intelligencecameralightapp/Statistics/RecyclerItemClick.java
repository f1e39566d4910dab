/*
 * Single-method listener that receives the clicked view and its position in the list.
 */
package com.elreza.intelligencecameralightapp.Statistics;

import android.view.View;

public interface RecyclerItemClick {
    /**
     * RecyclerView的item的接口点击事件
     * */
    void onItemClick(View view, int position);
}
