/*
 * Renders the drawer's menu rows as text views in the light Roboto typeface and marks the row at
 * the current selection as activated; selection starts at 0, the first item.
 */
package ru.velrovio.bigvill.model.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ru.velrovio.bigvill.R;
import ru.velrovio.bigvill.utils.TypefaceUtils;

public class NavigationMenuAdapter extends ArrayAdapter<NavigationMenuItem> {
    private int selection;

    public NavigationMenuAdapter(Context context, List<NavigationMenuItem> items) {
        super(context, R.layout.item_navigation, items);
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused, otherwise one is inflated; the layout's root must be a
        // TextView for the cast to hold.
        TextView text = (TextView) (view == null ? View.inflate(getContext(), R.layout.item_navigation, null) : view);
        text.setText(getItem(position).getTitle());
        text.setTypeface(TypefaceUtils.getRobotoLight(getContext()));
        text.setActivated(position == selection);
        return text;
    }
}
