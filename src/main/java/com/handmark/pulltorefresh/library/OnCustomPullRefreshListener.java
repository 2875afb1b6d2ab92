package com.handmark.pulltorefresh.library;

/**
 * Simple Listener to listen for any callbacks to Refresh.
 * 
 */
public interface OnCustomPullRefreshListener {

	/**
	 * Implement your scroll refresh logic here
	 */
	void onRefreshing();

	/**
	 * Called while the view is being scrolled.
	 */
	void onScroll(int offY);

    /**
     * Pairs with onRefreshing and marks the end of refreshing.
     */
    void onRefreshFinished();
}
