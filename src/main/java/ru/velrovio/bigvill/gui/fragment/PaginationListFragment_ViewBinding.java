/*
 * Binding class that fills the three view fields of PaginationListFragment from the inflated
 * layout and clears them on unbind.
 */
package ru.velrovio.bigvill.gui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.velrovio.bigvill.R;

public class PaginationListFragment_ViewBinding implements Unbinder {

    private PaginationListFragment target;

    public PaginationListFragment_ViewBinding(PaginationListFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the view is missing or has another
        // type, so a mismatched layout fails at binding time.
        target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", ListView.class);
        target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
        target.ptr = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'ptr'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PaginationListFragment target = this.target;
        // A second unbind throws because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list = null;
        target.empty = null;
        target.ptr = null;
    }
}
