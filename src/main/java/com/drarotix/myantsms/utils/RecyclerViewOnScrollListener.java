/*
 * Turns scroll deltas into up and down callbacks and fires onLoadMore once for each arrival at the
 * bottom. The atEnd flag carries that state from one onScrolled call to the next.
 */
package com.drarotix.myantsms.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports the scroll direction, and asks once for more items each time a downward scroll reaches
 * the end of the list.
 */
public abstract class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {
    private boolean atEnd;

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy < 0) {
            onScrollUp();
        } else if (dy > 0) {
            onScrollDown();
        }
        // While there is room below, canScrollVertically(1) clears the flag, so the next arrival
        // at the bottom fires again. A dy of zero never fires onLoadMore.
        if (recyclerView.canScrollVertically(1)) {
            atEnd = false;
        } else if (dy > 0 && !atEnd) {
            atEnd = true;
            onLoadMore();
        }
    }

    public abstract void onScrollUp();

    public abstract void onScrollDown();

    public abstract void onLoadMore();
}
