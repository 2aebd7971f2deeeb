/*
 * Feeds a RecyclerView with Post items from a list it holds by reference. onCreateViewHolder
 * inflates item_news into the nested ViewHolder. onBindViewHolder fills image, title, description
 * and favorite icon for the Post at the given position, and sends row taps to the optional
 * Callback. Title and description use a Roboto Light typeface loaded once in the constructor. A
 * favorite tap flips the flag on the Post itself, reports it through Ga and rebinds every row to
 * redraw the icon.
 */
package ru.velrovio.bigvill.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

import ru.velrovio.bigvill.R;
import ru.velrovio.bigvill.model.Post;
import ru.velrovio.bigvill.utils.Ga;
import ru.velrovio.bigvill.utils.TypefaceUtils;

@Deprecated
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder>
{
    /**
     * Stored as given, so changes to the caller's list appear on the next notify; a null list
     * yields zero items.
     */
    private List<Post> content;
    private ImageLoader imageLoader;
    private Context context;
    private Callback callback;
    private Typeface light;

    public RecyclerAdapter(Context context, ImageLoader imageLoader, List<Post> content, Callback callback) {
        this.content = content;
        this.context = context;
        this.imageLoader = imageLoader;
        this.callback = callback;
        light = TypefaceUtils.getRobotoLight(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent but not attached, so the parent's layout params apply and
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_news, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder vh, int position) {
        // The listeners below capture this Post, and each rebind of the holder replaces them.
        final Post post = content.get(position);
        displayImage(vh, post);
        displayTitle(vh, post);
        displayDescription(vh, post);
        displayFavorite(vh, post);
        vh.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onClick(post);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Null content reports zero rows instead of throwing.
        return content == null ? 0 : content.size();
    }

    private void displayFavorite(final ViewHolder vh, final Post post) {
        vh.favorite.setImageResource(post.isFavorite() ? R.drawable.favorite_on : R.drawable.favorite_off);
        vh.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post.setIsFavorite(!post.isFavorite());
                // The stored context is cast to Activity, so the adapter must be created with one.
                // The label reflects the state after the flip.
                Ga.sendEvent((Activity)context, "FAVORITE", post.getTitle(), post.isFavorite() ? "add" : "remove");
                // Rebinds every visible row, so the tapped row's icon is redrawn from the flipped
                // flag.
                notifyDataSetChanged();
            }
        });
    }

    private void displayDescription(ViewHolder vh, Post post) {
        if (post.getDescription() == null || TextUtils.isEmpty(post.getDescription())) {
            // Cleared because a recycled holder would otherwise keep the text of an earlier Post.
            // The typeface is set only on the non-empty path below.
            vh.description.setText(null);
            return;
        }
        vh.description.setText(post.getDescription());
        vh.description.setTypeface(light);
    }

    private void displayImage(final ViewHolder vh, Post post) {
        // The spinner is visible while loading and the image is shown only on success. A failure
        // hides both, and cancellation leaves visibility as it was.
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
        vh.title.setTypeface(light);
    }

    /**
     * Inside this file, this inner class shadows the package's ButterKnife ViewHolder. It looks up
     * the same item_news ids with findViewById, and each instance holds a reference to its
     * adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        View root;
        TextView title;
        TextView description;
        ImageView image;
        ProgressBar loading;
        View descriptionContainer;
        ImageView favorite;

        public ViewHolder(View view) {
            super(view);
            this.root = view.findViewById(R.id.root);
            this.image = view.findViewById(R.id.image);
            this.loading = view.findViewById(R.id.loading);
            this.title = view.findViewById(R.id.title);
            this.description = view.findViewById(R.id.description);
            this.descriptionContainer = view.findViewById(R.id.descriptionContainer);
            this.favorite = view.findViewById(R.id.favorite);
        }
    }


    /**
     * Receives the Post bound to the tapped row.
     */
    public interface Callback {
        void onClick(Post post);
    }
}
