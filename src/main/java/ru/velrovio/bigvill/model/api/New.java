/*
 * Models a post from a web API, stores it in a local database as column values, and shows lists of
 * posts in a RecyclerView. A post is built from a JSON object or from a database Cursor row.
 * asContentValues writes the columns that the Cursor constructor reads back, with tags, author,
 * comments, attachments and thumbnails kept as JSON text. The favourite flag is a "1"/"0" string
 * so it survives the favorite column. The nested Adapter binds posts to item_news rows, loads
 * thumbnails through the given ImageLoader and toggles favourites through DbManager.
 */
package ru.velrovio.bigvill.model.api;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.velrovio.bigvill.R;
import ru.velrovio.bigvill.manager.DbManager;
import ru.velrovio.bigvill.utils.Ga;
import ru.velrovio.bigvill.utils.TypefaceUtils;

public class New implements Serializable {

    /**
     * Each array entry becomes one post, in array order. A null array gives an empty list rather
     * than null. A non-object entry makes optJSONObject return null, and the constructor then
     * leaves every field of that post at its default.
     */
    public static List<New> from(JSONArray jsonArray) {
        List<New> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(new New(jsonArray.optJSONObject(i)));
            }
        }
        return list;
    }

    /**
     * Returns the nested Adapter, typed as a plain RecyclerView.Adapter. The list is handed over
     * as given, not copied here.
     */
    public static RecyclerView.Adapter getAdapter(Context context, ImageLoader imageLoader, List<New> content, New.Adapter.Callback callback) {
        return new New.Adapter(context, imageLoader, content, callback);
    }

    /**
     * Posts built from JSON never set isFavorite, so isFavorite() reports false for them until
     * this runs. Call it before display so each post's flag reflects what DbManager has stored.
     */
    public static void preparePostByFavorite(Context context, List<New> posts) {
        for (New post : posts) {
            post.setIsFavorite(DbManager.isFavorite(context, post));
        }
    }

    private int id;
    private String type;
    private String slug;
    private String url;
    private String status;
    private String title;
    private String titlePlan;
    private String content;
    private String excerpt;
    private String date;
    private String modified;
    private List<Category> categories;
    private List<Tag> tags;
    private Author author;
    private List<Comment> comments;
    private List<Attachment> attachments;
    private int commentCount;
    private String commentStatus;
    private String thumbnail;
    private String thumbnailSize;
    private List<Thumbnail> thumbnails;
    /**
     * Holds "1", "0" or null. It stays null for posts from JSON until setIsFavorite or
     * preparePostByFavorite runs.
     */
    private String isFavorite;

    public New() {

    }

    /**
     * title, content and excerpt come from a nested "rendered" field. They stay null when the key
     * is missing or is not an object, while plain string fields default to "" through optString.
     */
    public New(JSONObject jsonObject) {
        if (jsonObject != null) {
            id = jsonObject.optInt("id");
            type = jsonObject.optString("type");
            slug = jsonObject.optString("slug");
            url = jsonObject.optString("link");
            status = jsonObject.optString("status");
            if (jsonObject.has("title")) {
                JSONObject titleObject = jsonObject.optJSONObject("title");
                if (titleObject != null) {
                    title = titleObject.optString("rendered");
                }
            }
            titlePlan = jsonObject.optString("title_plan");
            if (jsonObject.has("content")) {
                JSONObject contentObject = jsonObject.optJSONObject("content");
                if (contentObject != null) {
                    content = contentObject.optString("rendered");
                }
            }
            if (jsonObject.has("excerpt")) {
                JSONObject excerptObject = jsonObject.optJSONObject("excerpt");
                if (excerptObject != null) {
                    excerpt = excerptObject.optString("rendered");
                }
            }
            date = jsonObject.optString("date");
            modified = jsonObject.optString("modified");
            // Categories are never read from the JSON. This list and the one built from a Cursor
            // are always empty.
            categories = new ArrayList<>();
            tags = Tag.from(jsonObject.optJSONArray("tags"));
            // Author is always assigned here, even when the "author" key is missing.
            // asContentValues relies on this because it calls author.asJson() without a check.
            author = new Author(jsonObject.optJSONObject("author"));
            comments = Comment.from(jsonObject.optJSONArray("comments"));
            attachments = Attachment.from(jsonObject.optJSONArray("attachments"));
            commentCount = jsonObject.optInt("comment_count");
            commentStatus = jsonObject.optString("comment_status");

            // image starts as the given thumbnail, or "" when the key is missing. It is
            // overwritten only by the content scan below.
            String image = jsonObject.optString("thumbnail");
            thumbnail = jsonObject.optString("thumbnail");
            // No thumbnail given: take the first <img> from the content, skipping a partner-material image
            if (TextUtils.isEmpty(thumbnail)) {
                try {
                    // Captures the src value in single or double quotes. For example, <img
                    // class="a" src='x.png'> yields x.png.
                    Pattern p = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
                    // If content is null, matcher throws NullPointerException. The catch below
                    // absorbs it, and the thumbnail stays empty.
                    Matcher matcher = p.matcher(content);
                    if (matcher.find()) {
                        image = matcher.group(1);

                        // Example: if the content holds a partnerskij-material image and then
                        // b.jpg, the result is b.jpg. If only the partner image exists, image ends
                        // as "" and no thumbnail is set.
                        if (image != null && image.contains("partnerskij-material")) {
                            image = "";
                            if (matcher.find()) {
                                image = matcher.group(1);
                            }
                        }
                    }

                } catch (Exception e) {

                }
            }
            // When a thumbnail was given, image already equals it, so this changes the field only
            // in the fallback case.
            if (!TextUtils.isEmpty(image)) {
                thumbnail = image;
            }
            thumbnailSize = jsonObject.optString("thumbnail_size");
            thumbnails = Thumbnail.from(jsonObject.optJSONObject("thumbnail_images"));
        }
    }

    /**
     * Keys must match the columns the Cursor constructor reads. date goes to date_created,
     * modified to date_modified, and categories is stored as an empty string. Requires author to
     * be non-null, which both populating constructors ensure for non-null input.
     */
    public ContentValues asContentValues() {
        ContentValues values = new ContentValues();

        values.put("id", id);
        values.put("type", type);
        values.put("slug", slug);
        values.put("url", url);
        values.put("status", status);
        values.put("title", title);
        values.put("title_plan", titlePlan);
        values.put("content", content);
        values.put("excerpt", excerpt);
        values.put("date_created", date);
        values.put("date_modified", modified);
        values.put("categories", "");
        values.put("tags", Tag.asJsonArray(tags).toString());
        values.put("author", author.asJson().toString());
        values.put("comments", Comment.asJsonArray(comments).toString());
        values.put("comment_count", commentCount);
        values.put("comment_status", commentStatus);
        values.put("thumbnail", thumbnail);
        values.put("thumbnail_size", thumbnailSize);
        values.put("attachments", Attachment.asArray(attachments).toString());
        // The Cursor constructor parses this column with new JSONObject, matching Thumbnail.from,
        // which takes an object.
        values.put("thumbnails", Thumbnail.asJson(thumbnails).toString());
        // Stored as the raw string, which is null if the flag was never set or loaded.
        values.put("favorite", isFavorite);

        return values;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must position it first. The
     * thumbnail is taken as stored and not re-derived from content.
     */
    public New(Cursor cursor) {
        if (cursor != null) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
            type = cursor.getString(cursor.getColumnIndex("type"));
            slug = cursor.getString(cursor.getColumnIndex("slug"));
            url = cursor.getString(cursor.getColumnIndex("url"));
            status = cursor.getString(cursor.getColumnIndex("status"));
            title = cursor.getString(cursor.getColumnIndex("title"));
            titlePlan = cursor.getString(cursor.getColumnIndex("title_plan"));
            content = cursor.getString(cursor.getColumnIndex("content"));
            excerpt = cursor.getString(cursor.getColumnIndex("excerpt"));
            date = cursor.getString(cursor.getColumnIndex("date_created"));
            modified = cursor.getString(cursor.getColumnIndex("date_modified"));
            isFavorite = cursor.getString(cursor.getColumnIndex("favorite"));
            categories = new ArrayList<>();

            // Each nested list gets an empty default before parsing. A JSONException in its try
            // block then leaves an empty list, not null.
            tags = new ArrayList<>();
            try {
                tags = Tag.from(new JSONArray(cursor.getString(cursor.getColumnIndex("tags"))));
            } catch (JSONException e) {

            }
            // Falls back to an empty Author when the stored text is not valid JSON.
            author = new Author();
            try {
                JSONObject object = new JSONObject(cursor.getString(cursor.getColumnIndex("author")));
                author = new Author(object);
            } catch (JSONException e) {

            }
            comments = new ArrayList<>();
            try {
                comments = Comment.from(new JSONArray(cursor.getString(cursor.getColumnIndex("comments"))));
            } catch (JSONException e) {

            }
            attachments = new ArrayList<>();
            try {
                attachments = Attachment.from(new JSONArray(cursor.getString(cursor.getColumnIndex("attachments"))));
            } catch (JSONException e) {

            }
            commentCount = cursor.getInt(cursor.getColumnIndex("comment_count"));
            commentStatus = cursor.getString(cursor.getColumnIndex("comment_status"));
            thumbnail = cursor.getString(cursor.getColumnIndex("thumbnail"));
            thumbnailSize = cursor.getString(cursor.getColumnIndex("thumbnail_size"));
            thumbnails = new ArrayList<>();
            try {
                thumbnails = Thumbnail.from(new JSONObject(cursor.getString(cursor.getColumnIndex("thumbnails"))));
            } catch (JSONException e) {

            }
        }
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getTitlePlan() {
        return titlePlan;
    }

    public String getContent() {
        return content;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getDate() {
        return date;
    }

    public String getModified() {
        return modified;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public Author getAuthor() {
        return author;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getCommentStatus() {
        return commentStatus;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnailSize() {
        return thumbnailSize;
    }

    public List<Thumbnail> getThumbnails() {
        return thumbnails;
    }

    /**
     * True only for the string "1". null, "", "0" and any other value give false.
     */
    public boolean isFavorite() {
        return isFavorite != null && !TextUtils.isEmpty(isFavorite) && "1".equalsIgnoreCase(isFavorite);
    }

    public void setIsFavorite(boolean isFavorite) {
        // Encoded as "1"/"0" so asContentValues can store it and the Cursor constructor can read
        // it back unchanged.
        this.isFavorite = isFavorite ? "1" : "0";
    }

    /**
     * Keeps the caller's list by reference and reads it on every bind. Both typefaces are loaded
     * once in the constructor, not per row.
     */
    public static class Adapter extends RecyclerView.Adapter<Adapter.Holder> {

        private Context context;
        private ImageLoader imageLoader;
        private List<New> content;
        private Callback callback;
        private Typeface thin;
        private Typeface light;

        public Adapter(Context context, ImageLoader imageLoader, List<New> content, Callback callback) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.content = content;
            this.callback = callback;
            this.thin = TypefaceUtils.getRobotoThin(context);
            this.light = TypefaceUtils.getRobotoLight(context);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_news, viewGroup, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {
            // Each display step sets its views in both branches. Holders are recycled, so a row
            // must not keep state from the previous post it showed.
            final New post = content.get(position);
            displayImage(holder, post);
            displayTitle(holder, post);
            displayDescription(holder, post);
            displayFavorite(holder, post, position);

            // The listener is replaced on every bind so it captures the post now shown, not one
            // from an earlier bind.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onSelected(post);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so no rows are requested.
            return content == null ? 0 : content.size();
        }

        /**
         * The click flips the flag first, then saves through DbManager.processFavorite and labels
         * the analytics event from the new state. For example, "0" becomes "1" and sends "add".
         * notifyItemChanged rebinds the row so the icon updates. The context must be an Activity
         * for the cast in the event call.
         */
        private void displayFavorite(Holder holder, final New post, final int position) {
            holder.favorite.setImageResource(post.isFavorite() ? R.drawable.favorite_on : R.drawable.favorite_off);
            holder.favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    post.setIsFavorite(!post.isFavorite());
                    DbManager.processFavorite(context, post);
                    Ga.sendEvent((Activity) context, "FAVORITE", post.getTitle(), post.isFavorite() ? "add" : "remove");
                    // position is the one captured at bind time, so it marks whichever row held
                    // that index then.
                    notifyItemChanged(position);
                }
            });
        }

        private void displayDescription(Holder holder, New post) {
            if (post.getExcerpt() != null && !TextUtils.isEmpty(post.getExcerpt())) {
                // Removes only literal <p> and </p> tags; any other markup stays as text. For
                // example, "<p>Hi</p>" becomes "Hi".
                String text = post.getExcerpt().replace("<p>", "").replace("</p>", "");
                holder.description.setText(text);
                holder.description.setTypeface(light);
            } else {
                // Cleared so a recycled row does not show the previous post's excerpt.
                holder.description.setText(null);
            }
        }

        /**
         * With a thumbnail, the container is shown and the listener switches between spinner and
         * image. A failed load hides the whole container, and a cancelled load leaves visibility
         * as it was. Without a thumbnail, every image view is hidden at once.
         */
        private void displayImage(final Holder vh, New post) {
            if (!TextUtils.isEmpty(post.getThumbnail())) {
                vh.imageContainer.setVisibility(View.VISIBLE);

                imageLoader.displayImage(post.getThumbnail(), vh.image, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        vh.loading.setVisibility(View.VISIBLE);
                        vh.image.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        vh.loading.setVisibility(View.GONE);
                        vh.image.setVisibility(View.GONE);
                        vh.imageContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        vh.loading.setVisibility(View.GONE);
                        vh.image.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            } else {
                vh.loading.setVisibility(View.GONE);
                vh.image.setVisibility(View.GONE);
                vh.imageContainer.setVisibility(View.GONE);
            }
        }

        private void displayTitle(Holder holder, New post) {
            holder.title.setText(post.getTitle());
            holder.title.setTypeface(light);
        }

        /**
         * Looks up the item_news child views once per row so binding does not search the layout
         * again.
         */
        class Holder extends RecyclerView.ViewHolder {

            View root;
            ImageView image;
            ProgressBar loading;
            TextView title;
            TextView description;
            View descriptionContainer;
            ImageView favorite;
            LinearLayout imageContainer;

            public Holder(View itemView) {
                super(itemView);
                root = itemView.findViewById(R.id.root);
                image = itemView.findViewById(R.id.image);
                loading = itemView.findViewById(R.id.loading);
                title = itemView.findViewById(R.id.title);
                description = itemView.findViewById(R.id.description);
                descriptionContainer = itemView.findViewById(R.id.descriptionContainer);
                favorite = itemView.findViewById(R.id.favorite);
                imageContainer = itemView.findViewById(R.id.imageContainer);
            }
        }

        /**
         * Receives the post whose row was tapped. The adapter skips the call when no callback was
         * given.
         */
        public static interface Callback {
            public void onSelected(New post);
        }
    }
}
