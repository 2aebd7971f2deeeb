/*
 * Binds Post items to news rows for a ListView, inflating a new row on each getView call. Each row
 * is wrapped in a ViewHolder and filled with image, title, description and favorite icon by the
 * display helpers. Tapping the favorite icon flips the flag on the in-memory Post and reports it
 * through Ga. It then redraws the list, with ListUtils saving and restoring the scroll state of
 * the list given to setCurrentList.
 */
package ru.velrovio.bigvill.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

import ru.velrovio.bigvill.BigvillApplication;
import ru.velrovio.bigvill.R;
import ru.velrovio.bigvill.model.Post;
import ru.velrovio.bigvill.utils.Ga;
import ru.velrovio.bigvill.utils.ListUtils;
import ru.velrovio.bigvill.utils.TypefaceUtils;

@Deprecated
public class Adapter extends ArrayAdapter<Post> {
    /**
     * Taken from the application object, so the context's application context must be a
     * BigvillApplication or the constructor throws ClassCastException.
     */
    private ImageLoader imageLoader;
    private Typeface light;
    /**
     * List whose scroll state is saved and restored around a favorite toggle; it stays null until
     * setCurrentList is called.
     */
    private ListView currentList;

    public Adapter(Context context, List<Post> data) {
        // The -1 resource id is not used for list rows because getView is overridden and inflates
        // item_news itself.
        super(context, -1, data);
        light = TypefaceUtils.getRobotoLight(context);
        imageLoader = ((BigvillApplication)getContext().getApplicationContext()).getImageLoader();
    }

    public void setCurrentList(ListView currentList) {
        this.currentList = currentList;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The passed-in view is not reused; a new row is inflated on every call, so no text or
        // listener from an earlier item can linger in it.
        try {
            view = View.inflate(getContext(), R.layout.item_news, null);
            ViewHolder vh = new ViewHolder(view);
            view.setTag(vh);
            final Post post = getItem(position);
            displayImage(vh, post);
            displayTitle(vh, post);
            displayDescription(vh, post);
            displayFavorite(vh, post);
        } catch (Exception ex) {
        }
        return view;
    }

    private void displayFavorite(final ViewHolder vh, final Post post) {
        vh.favorite.setImageResource(post.isFavorite() ? R.drawable.favorite_on : R.drawable.favorite_off);
        vh.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scroll state is captured before notifyDataSetChanged rebuilds every row and
                // handed back afterwards, so the list can return to where it was.
                ListUtils.saveScrollableState(currentList);
                post.setIsFavorite(!post.isFavorite());
                // The context is cast to Activity, so the adapter must be built with an Activity
                // context. The label is read after the flip, so turning a favorite on sends "add".
                Ga.sendEvent((Activity)getContext(), "FAVORITE", post.getTitle(), post.isFavorite() ? "add" : "remove");
                notifyDataSetChanged();
                ListUtils.restoreScrollableState(currentList);
            }
        });
    }

    private void displayDescription(ViewHolder vh, Post post) {
        // An absent or empty description leaves the layout's own text; it cannot be stale here
        // because each row is newly inflated.
        if (post.getDescription() == null || TextUtils.isEmpty(post.getDescription()))
            return;
        vh.description.setText(post.getDescription());
    }

    private void displayImage(final ViewHolder vh, Post post) {
        // The spinner shows while the image loads. A failure hides both spinner and image, success
        // shows only the image, and cancellation changes no visibility.
        imageLoader.displayImage(post.getImage(), vh.image, new ImageLoadingListener() {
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

    private void displayTitle(ViewHolder vh, Post post) {
        vh.title.setText(post.getTitle());
    }

}
