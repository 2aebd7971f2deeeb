/*
 * Looks up FavoriteListFragment's list and empty views by the platform ids android.R.id.list and
 * android.R.id.empty and stores them in its fields, failing when either is missing or of another
 * type.
 */
package ru.velrovio.bigvill.gui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FavoriteListFragment_ViewBinding implements Unbinder {

    private FavoriteListFragment target;

    public FavoriteListFragment_ViewBinding(FavoriteListFragment target, View source) {
        this.target = target;

        target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", ListView.class);
        target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
    }

    @Override
    public void unbind() {
        FavoriteListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, and a second unbind throws.
        this.target = null;

        target.list = null;
        target.empty = null;
    }
}
