// Stand-in for the IRecyclerView library (com.aspsine.irecyclerview), written for this app from its callers;
// not the library's own code. Called when the list asks for a refresh (IRecyclerView.setRefreshing(true) or a pull).
package com.aspsine.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
