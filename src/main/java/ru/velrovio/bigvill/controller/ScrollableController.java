/*
 * The ListView counterpart of RecyclerScrollableController: onScroll calls the listener while
 * allowed is true and the last row is on screen, and scroll state changes are ignored.
 */
package ru.velrovio.bigvill.controller;

import android.widget.AbsListView;

@Deprecated
public class ScrollableController implements AbsListView.OnScrollListener {

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final OnLastItemVisibleListener listener;
    private boolean allowed;

    public ScrollableController(OnLastItemVisibleListener listener) {
        this.listener = listener;
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With first visible 5, 5 visible and 10 in total, 5 + 5 >= 10 fires; an empty list never
        // does.
        if (allowed && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            listener.onLastItemVisible();
        }
    }
}
