/*
 * Binds AboutFragment's description TextView from its view tree and clears that field again on
 * unbind; findRequiredViewAsType fails when the view is missing or of another type.
 */
package ru.velrovio.bigvill.gui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.velrovio.bigvill.R;

public class AboutFragment_ViewBinding implements Unbinder {

    private AboutFragment target;

    public AboutFragment_ViewBinding(AboutFragment target, View source) {
        this.target = target;

        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    }

    @Override
    public void unbind() {
        AboutFragment target = this.target;
        // A second unbind throws, since the target was already dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.description = null;
    }
}
