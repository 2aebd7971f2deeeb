/*
 * Holds the item_news views for the ListView and Cursor adapters; ButterKnife fills the fields
 * from the annotated ids.
 */
package ru.velrovio.bigvill.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.velrovio.bigvill.R;
import ru.velrovio.bigvill.utils.TypefaceUtils;

@Deprecated
public class ViewHolder {
    /**
     * Package-private so the binding class in this package can assign them.
     */
    @BindView(R.id.root) View root;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.description) TextView description;
    @BindView(R.id.image) ImageView image;
    @BindView(R.id.loading) ProgressBar loading;
    @BindView(R.id.descriptionContainer) View descriptionContainer;
    @BindView(R.id.favorite) ImageView favorite;

    public ViewHolder(View view) {
        ButterKnife.bind(this, view);
        // Both text views get Roboto Light here, so adapters using this holder need not set the
        // typeface.
        Typeface light = TypefaceUtils.getRobotoLight(view.getContext());
        title.setTypeface(light);
        description.setTypeface(light);
    }
}
