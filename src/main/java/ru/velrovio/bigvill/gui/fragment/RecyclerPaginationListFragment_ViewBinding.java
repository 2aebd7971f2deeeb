/*
 * Does the same binding for RecyclerPaginationListFragment: the RecyclerView under
 * android.R.id.list and the TextView under android.R.id.empty, each required to exist with that
 * type.
 */
package ru.velrovio.bigvill.gui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RecyclerPaginationListFragment_ViewBinding implements Unbinder {

    private RecyclerPaginationListFragment target;

    public RecyclerPaginationListFragment_ViewBinding(RecyclerPaginationListFragment target, View source) {
        this.target = target;

        target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", RecyclerView.class);
        target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
    }

    @Override
    public void unbind() {
        RecyclerPaginationListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Once target is null the binding holds no reference to the fragment, and calling unbind
        // again throws IllegalStateException.
        this.target = null;

        target.list = null;
        target.empty = null;
    }
}
