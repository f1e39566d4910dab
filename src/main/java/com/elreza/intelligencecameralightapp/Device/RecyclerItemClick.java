/*
 * Listener for list item clicks; it receives the clicked view and its position.
 */
package com.elreza.intelligencecameralightapp.Device;

import android.view.View;

public interface RecyclerItemClick {
    void onItemClick(View view, int position);
}
