/*
 * Models a post comment parsed from JSON and provides a RecyclerView adapter that displays a list
 * of them. from and asJsonArray convert between JSON arrays and lists through the constructor and
 * asJson, which share key names. The adapter inflates item_comment rows, fills each with the name,
 * date, HTML content and avatar image, and reports row taps to an optional callback.
 */
package ru.velrovio.bigvill.model.api;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.velrovio.bigvill.R;
import ru.velrovio.bigvill.utils.TypefaceUtils;

public class Comment implements Serializable {
    private int id;
    private String name;
    private String url;
    private String date;
    private String content;
    private int parent;

    /**
     * A null array gives an empty list; elements that are not objects become comments with default
     * fields.
     */
    public static List<Comment> from(JSONArray array) {
        List<Comment> comments = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                comments.add(new Comment(array.optJSONObject(i)));
            }
        }
        return comments;
    }

    public static JSONArray asJsonArray(List<Comment> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (Comment c : list) {
                array.put(c.asJson());
            }
        }
        return array;
    }

    /**
     * The adapter keeps the given list by reference, so later changes to it appear only after the
     * caller notifies the adapter.
     */
    public static RecyclerView.Adapter getAdapter(Context context, ImageLoader imageLoader, List<Comment> content, Adapter.Callback callback) {
        return new Adapter(context, imageLoader, content, callback);
    }

    /**
     * Fonts are loaded once in the constructor and reused for every bind.
     */
    public static class Adapter extends RecyclerView.Adapter<Adapter.Holder> {
        private Context context;
        private ImageLoader imageLoader;
        private List<Comment> content;
        private Callback callback;

        public interface Callback {
            void onSelected(Comment comment);
        }

        /**
         * Caches the row's child views so binding does not repeat findViewById lookups.
         */
        public class Holder extends RecyclerView.ViewHolder {
            private TextView name;
            private TextView date;
            private TextView content;
            private ImageView avatar;
            private View root;

            public Holder(View itemView) {
                super(itemView);
                this.name = itemView.findViewById(R.id.name);
                this.date = itemView.findViewById(R.id.date);
                this.content = itemView.findViewById(R.id.content);
                this.avatar = itemView.findViewById(R.id.avatar);
                this.root = itemView.findViewById(R.id.root);
            }
        }

        private Typeface light;
        private Typeface regular;

        public Adapter(Context context, ImageLoader imageLoader, List<Comment> content, Callback callback) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.content = content;
            this.callback = callback;

            light = TypefaceUtils.getRobotoLight(context);
            regular = TypefaceUtils.getRobotoRegular(context);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final Comment comment = content.get(position);

            holder.name.setText(comment.getName());
            holder.date.setText(comment.getDate());

            // LinkMovementMethod makes links in the HTML content respond to taps.
            holder.content.setMovementMethod(LinkMovementMethod.getInstance());
            holder.content.setText(Html.fromHtml(comment.getContent()));

            imageLoader.displayImage(comment.getUrl(), holder.avatar);
            // The avatar is set to GONE when the URL is empty, so rows without one leave no space
            // for it.
            holder.avatar.setVisibility(TextUtils.isEmpty(comment.getUrl()) ? View.GONE : View.VISIBLE);

            // A new listener is set on each bind because holders are recycled; it captures this
            // row's comment, and a null callback makes taps do nothing.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.onSelected(comment);
                    }
                }
            });

            // Typefaces are set on every bind because recycled rows are reused.
            holder.name.setTypeface(regular);
            holder.date.setTypeface(light);
            holder.content.setTypeface(light);
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows instead of throwing.
            return content == null ? 0 : content.size();
        }
    }

    /**
     * Missing keys become 0 or an empty string; a null object leaves ints at 0 and strings null.
     */
    public Comment(JSONObject object) {
        if (object != null) {
            id = object.optInt("id");
            name = object.optString("name");
            url = object.optString("url");
            date = object.optString("date");
            content = object.optString("content");
            parent = object.optInt("parent");
        }
    }

    /**
     * A JSONException is swallowed, returning the object as filled so far.
     */
    public JSONObject asJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("name", name);
            object.put("url", url);
            object.put("date", date);
            object.put("content", content);
            object.put("parent", parent);
        } catch (JSONException e) {

        }
        return object;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public int getParent() {
        return parent;
    }
}
