/*
 * Calls a listener whenever a RecyclerView scroll leaves its last item visible, but only while
 * allowed is true; it starts false, so setAllowed(true) must be called before anything fires.
 */
package ru.velrovio.bigvill.controller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerScrollableController extends RecyclerView.OnScrollListener {

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final LinearLayoutManager manager;
    private final OnLastItemVisibleListener listener;
    private boolean allowed;

    public RecyclerScrollableController(RecyclerView list, LinearLayoutManager manager, OnLastItemVisibleListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = manager.getItemCount();
        // Fires on every scroll callback while the end is in view, for example with count 10 and
        // last visible position 9, so setAllowed(false) is what stops repeated calls.
        if (allowed && count > 0 && manager.findLastVisibleItemPosition() >= count - 1) {
            listener.onLastItemVisible();
        }
    }
}
