/*
 * Shows a paged list of news posts for one section path. The factories put the path and page
 * position into the arguments and keep the listener in a field; init reads them back and builds
 * the adapter and scroll controller. load fetches the URL from JsonUrlManager.getPage(path,
 * pagination). Each successful page is appended, the page number advances, and the PostsListener
 * is told. isRefreshing plus the controller's allowed flag allow only one request at a time, and a
 * short page turns pagination off.
 */
package ru.velrovio.bigvill.gui.fragment;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import ru.velrovio.bigvill.BigvillApplication;
import ru.velrovio.bigvill.R;
import ru.velrovio.bigvill.controller.NewsApiController;
import ru.velrovio.bigvill.controller.RecyclerScrollableController;
import ru.velrovio.bigvill.gui.activity.AbstractAppCompatActivity;
import ru.velrovio.bigvill.gui.activity.DetailsNewActivity;
import ru.velrovio.bigvill.http.HttpUtils;
import ru.velrovio.bigvill.manager.JsonUrlManager;
import ru.velrovio.bigvill.manager.PostsManager;
import ru.velrovio.bigvill.model.Pagination;
import ru.velrovio.bigvill.model.api.New;
import ru.velrovio.bigvill.utils.TypefaceUtils;

public class NewsListFragment extends Fragment {

    private static final String EXTRA_URL_PATH = "extra_url";
    private static final String EXTRA_PAGE_POSITION = "extra_page_position";

    @BindView(android.R.id.list) RecyclerView list;
    @BindView(android.R.id.empty) TextView empty;

    private Typeface light;
    private Typeface thin;
    /**
     * Current page, used to build each request URL; it advances only after a successful response.
     */
    private Pagination pagination;
    /**
     * True from the start of a request until onLoaded or onError finishes, so load ignores
     * repeated calls in between.
     */
    private boolean isRefreshing;
    private RecyclerScrollableController scrollableController;
    private List<New> news;
    private RecyclerView.Adapter adapter;
    /**
     * Cleared when a page returns fewer posts than the page size, which stops scroll-triggered
     * loads.
     */
    private boolean isPaginationEnable;
    private String path;

    private int pagePosition;
    private PostsListener postsListener;

    /**
     * Each section factory passes a fixed JsonUrlManager path to newInstance.
     */
    public static Fragment city(PostsListener listener, int position) {
        return newInstance(JsonUrlManager.CITY, listener, position);
    }

    public static Fragment style(PostsListener listener, int position) {
        return newInstance(JsonUrlManager.STYLE, listener, position);
    }

    public static Fragment food(PostsListener listener, int position) {
        return newInstance(JsonUrlManager.FOOD, listener, position);
    }

    public static Fragment career(PostsListener listener, int position) {
        return newInstance(JsonUrlManager.CAREER, listener, position);
    }

    public static Fragment children(PostsListener listener, int position) {
        return newInstance(JsonUrlManager.CHILDREN, listener, position);
    }

    public static Fragment svadba(PostsListener listener, int position) {
        return newInstance(JsonUrlManager.SVADBA, listener, position);
    }

    public static Fragment newInstance(String url, PostsListener listener, int position) {
        NewsListFragment newsListFragment = new NewsListFragment();
        // The initial capacity of 1 is only a hint; the Bundle grows to hold both entries.
        Bundle args = new Bundle(1);
        args.putString(EXTRA_URL_PATH, url);
        args.putInt(EXTRA_PAGE_POSITION, position);
        // The listener is not in the arguments, so it is lost when the system recreates the
        // fragment; init recovers it from the owner.
        newsListFragment.postsListener = listener;
        newsListFragment.pagePosition = position;
        newsListFragment.setArguments(args);
        return newsListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_recycler, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        init();
        load();
    }

    private void init() {

        pagination = new Pagination();
        // The path stays empty if there are no arguments.
        path = "";
        if (getArguments() != null) {
            path = getArguments().getString(EXTRA_URL_PATH);
            pagePosition = getArguments().getInt(EXTRA_PAGE_POSITION);
        }
        // Recreated by the system: the owner is the parent fragment or the activity
        Object owner = getParentFragment() != null ? getParentFragment() : getActivity();
        // The owner is used only when no listener was set by a factory.
        if (postsListener == null && owner instanceof PostsListener) {
            postsListener = (PostsListener) owner;
        }

        light = TypefaceUtils.getRobotoLight(getActivity());
        thin = TypefaceUtils.getRobotoThin(getActivity());
        empty.setTypeface(light);
        news = new ArrayList<New>();
        ImageLoader imageLoader = ((BigvillApplication) getActivity().getApplication()).getImageLoader();
        adapter = New.getAdapter(getActivity(), imageLoader, news, new New.Adapter.Callback() {
            @Override
            public void onSelected(New value) {
                DetailsNewActivity.startActivity(getActivity(), value, true, false);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Large and extra-large screens get a two-column grid; others get a single column.
        if (isTablet()) {
            manager = new GridLayoutManager(getActivity(), 2);
        }
        // Reaching the last item loads the next page only while pagination is on; load itself also
        // skips calls made during a request.
        scrollableController = new RecyclerScrollableController(list, manager, new RecyclerScrollableController.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (isPaginationEnable) {
                    load();
                }
            }
        });
        list.addOnScrollListener(scrollableController);
        list.setLayoutManager(manager);
        list.setHasFixedSize(true);
        list.setAdapter(adapter);
        isPaginationEnable = true;
        isRefreshing = false;
        processEmpty();
    }

    protected boolean isTablet() {
        // screenLayout is masked to its size bits. For example, a normal screen (2) is below LARGE
        // (3) and gets one column, while an extra-large screen (4) gets the grid.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private void load() {
        if (!isRefreshing) {
            isRefreshing = true;
            processEmpty();
            // The controller is disallowed for the length of the request and allowed again in both
            // onLoaded and onError.
            scrollableController.setAllowed(false);
            empty.setText(R.string.empty_stub_for_loading);
            final String url = JsonUrlManager.getPage(path, pagination);
            NewsApiController.load((AbstractAppCompatActivity) getActivity(), url, new NewsApiController.NewsListener() {
                @Override
                public void onLoaded(List<New> posts) {
                    try {
                        // The response can arrive after the fragment is detached, when getActivity
                        // would be null, so nothing is touched then.
                        if (isAdded()) {
                            // Example: with 20 posts shown and 20 new ones, positionStart is 20
                            // and positionEnd is 40, so 20 items are inserted at 20. A null list
                            // inserts a count of 0.
                            int positionStart = news.size();
                            if (posts != null) {
                                // Example: with a page size of 20, a reply of 12 posts turns
                                // pagination off; a reply of 20 keeps it on.
                                isPaginationEnable = posts.size() >= pagination.getCountPerPage();
                                // Favourite flags are set on the new posts before they become
                                // visible in the list.
                                New.preparePostByFavorite(getActivity(), posts);
                                news.addAll(posts);
                            }
                            int positionEnd = news.size();
                            adapter.notifyItemRangeInserted(positionStart, positionEnd - positionStart);
                            // The page advances even when posts is null, so the next load asks for
                            // the following page.
                            pagination.incrementPageNumber();
                            scrollableController.setAllowed(true);
                            isRefreshing = false;
                            empty.setText(R.string.empty_list);
                            processEmpty();
                            if(postsListener != null) {
                                // The raw page, possibly null, is reported together with this
                                // fragment's page position.
                                postsListener.onLoaded(posts, pagePosition);
                            }

                            // Only recent-post requests are passed on to PostsManager.refresh.
                            if(url.startsWith(JsonUrlManager.RECENT_POSTS)) {
                               PostsManager.refresh(getActivity(), posts);
                            }
                        }
                    } catch (Exception ex) {
                        //Do nothing
                    }
                }

                @Override
                public void onError(HttpUtils.HttpResult result) {
                    try {
                        new AlertDialog.Builder(getActivity()).setMessage(R.string.default_error_message).setPositiveButton(R.string.app_continue, null).show();
                    } catch (Exception ex) {
                        //Do nothing
                    }
                    // The page number is left unchanged here, so the next load asks for the same
                    // page again.
                    scrollableController.setAllowed(true);
                    isRefreshing = false;
                    empty.setText(R.string.empty_list);
                    processEmpty();
                }
            });
        }
    }

    private void processEmpty() {
        // The empty view is visible when the list is null or has no items, and hidden otherwise.
        empty.setVisibility(news != null && news.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Receives every successfully loaded page, which may be null, together with the page position
     * given at creation.
     */
    public interface PostsListener {
        void onLoaded(List<New> posts, int pagePosition);
    }
}
