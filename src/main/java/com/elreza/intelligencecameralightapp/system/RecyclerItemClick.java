/*
 * Callback for a click on a list item, passing the clicked view and its position.
 */
package com.elreza.intelligencecameralightapp.system;

import android.view.View;

/**
 * Recycler内部点击事件监听
 */
public interface RecyclerItemClick {
    void onItemClick(View view, int position);
}
