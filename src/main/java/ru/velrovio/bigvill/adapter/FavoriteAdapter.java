/*
 * Shows favorite news rows from a database Cursor, building a New from the current row on each
 * bind. newView inflates item_news and tags it with a ViewHolder once. bindView reuses that holder
 * to fill image, title, excerpt and favorite icon, and sends row taps to the optional Callback.
 * Tapping the favorite icon flips the flag, passes the item to DbManager.processFavorite, then
 * reports it through Ga.
 */
package ru.velrovio.bigvill.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import ru.velrovio.bigvill.BigvillApplication;
import ru.velrovio.bigvill.R;
import ru.velrovio.bigvill.manager.DbManager;
import ru.velrovio.bigvill.model.api.New;
import ru.velrovio.bigvill.utils.Ga;

@Deprecated
public class FavoriteAdapter extends CursorAdapter
{
    private ImageLoader imageLoader;
    private Callback callback;

    public FavoriteAdapter(Context context, Cursor cursor, Callback callback) {
        // autoRequery is true, so CursorAdapter requeries the cursor when its content observer
        // reports a change.
        super(context, cursor, true);
        imageLoader = ((BigvillApplication)context.getApplicationContext()).getImageLoader();
        this.callback = callback;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_news, null);
        ViewHolder vh = new ViewHolder(view);
        // The tag holds the holder, so bindView can fetch the views without looking them up again
        // when the row is recycled.
        view.setTag(vh);
        return view;
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        final ViewHolder vh = (ViewHolder) view.getTag();
        // Built from the row the cursor currently points at. The listeners below capture this
        // object, so each rebind replaces them with ones for the new row.
        final New post = new New(cursor);
        displayImage(vh, post);
        displayTitle(vh, post);
        displayDescription(vh, post);
        displayFavorite(context, vh, post);
        vh.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped when no callback was given.
                if (callback != null)
                    callback.onClick(post);
            }
        });
    }

    private void displayFavorite(final Context context, final ViewHolder vh, final New post) {
        vh.favorite.setImageResource(post.isFavorite() ? R.drawable.favorite_on : R.drawable.favorite_off);
        vh.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first, so processFavorite and the Ga label both see the new
                // state: "add" when the item becomes a favorite, "remove" otherwise.
                post.setIsFavorite(!post.isFavorite());
                DbManager.processFavorite(context, post);
                // The context passed to bindView is cast to Activity, so the views must be bound
                // with an Activity context.
                Ga.sendEvent((Activity)context, "FAVORITE", post.getTitle(), post.isFavorite() ? "add":"remove");
            }
        });
    }

    private void displayDescription(ViewHolder vh, New post) {
        if (post.getExcerpt() == null || TextUtils.isEmpty(post.getExcerpt())) {
            // Cleared explicitly; otherwise a recycled row would keep the previous row's excerpt.
            vh.description.setText(null);
            return;
        }
        // Only literal <p> and </p> tags are removed: "<p>Hi</p>" becomes "Hi", while any other
        // markup stays as text.
        vh.description.setText(post.getExcerpt().replace("<p>","").replace("</p>",""));
    }

    private void displayImage(final ViewHolder vh, New post) {
        // The spinner shows while loading and the image appears only after success. A failure
        // hides both, and cancellation changes nothing.
        imageLoader.displayImage(post.getThumbnail(), vh.image, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                vh.loading.setVisibility(View.VISIBLE);
                vh.image.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                vh.loading.setVisibility(View.GONE);
                vh.image.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                vh.loading.setVisibility(View.GONE);
                vh.image.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {}
        });
    }

    private void displayTitle(ViewHolder vh, New post) {
        vh.title.setText(post.getTitle());

    }

    /**
     * Receives the New built for the tapped row.
     */
    public interface Callback {
        void onClick(New post);
    }

}
