// Stand-in for the IRecyclerView library (com.aspsine.irecyclerview), written for this app from its callers;
// not the library's own code. Called when the list has been scrolled to its end (the load-more footer).
package com.aspsine.irecyclerview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
