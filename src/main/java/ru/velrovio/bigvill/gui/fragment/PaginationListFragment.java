/*
 * Shows a paged list of posts from one address in a ListView with pull-to-refresh. A factory
 * stores the address in the arguments. Once the views are bound, init builds the adapter over a
 * shared posts list and wires scrolling, clicks and refresh, and then load fetches the first page.
 * Each successful load appends posts, advances the Pagination and decides whether reaching the
 * last item may load more. A refresh clears the list and the paging and starts again from the
 * first page.
 */
package ru.velrovio.bigvill.gui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.velrovio.bigvill.R;
import ru.velrovio.bigvill.adapter.Adapter;
import ru.velrovio.bigvill.controller.BigvillApiController;
import ru.velrovio.bigvill.controller.ScrollableController;
import ru.velrovio.bigvill.gui.activity.DetailsPostActivity;
import ru.velrovio.bigvill.manager.UrlManager;
import ru.velrovio.bigvill.model.Pagination;
import ru.velrovio.bigvill.model.Post;
import ru.velrovio.bigvill.utils.TypefaceUtils;

@Deprecated
public class PaginationListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String EXTRA_URL = "extra_url";

    private Typeface light;
    private Typeface thin;
    private Pagination pagination;
    private Adapter adapter;
    private List<Post> posts;
    private String url;
    /**
     * Whether reaching the last item should trigger another load. It is recomputed after each
     * successful page and set back to true by a refresh.
     */
    private boolean isPaginationEnable;
    /**
     * True while a request is in flight, so overlapping calls to load are ignored until a callback
     * resets it.
     */
    private boolean isRefreshing;

    private ScrollableController scrollableController;

    @BindView(android.R.id.list) ListView list;
    @BindView(android.R.id.empty) TextView empty;
    @BindView(R.id.ptr) SwipeRefreshLayout ptr;

    /**
     * The section factories differ only in the address template passed to newInstance. Section
     * templates carry a %s slot, and the home address has none.
     */
    public static Fragment news() {
        return PaginationListFragment.newInstance("http://portal.example/news/page/%s/");
    }

    public static Fragment home() {
        return PaginationListFragment.newInstance("http://portal.example");
    }

    public static Fragment city() {
        return PaginationListFragment.newInstance("http://portal.example/city/page/%s/");
    }

    public static Fragment style() {
        return PaginationListFragment.newInstance("http://portal.example/style/page/%s/");
    }

    public static Fragment food() {
        return PaginationListFragment.newInstance("http://portal.example/food/page/%s/");
    }

    public static Fragment career() {
        return PaginationListFragment.newInstance("http://portal.example/career/page/%s/");
    }

    public static Fragment children() {
        return PaginationListFragment.newInstance("http://portal.example/children/page/%s/");
    }

    public static Fragment newInstance(String url) {

        Fragment f = new PaginationListFragment();

        Bundle args = new Bundle(1);
        args.putString(EXTRA_URL, url);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding must happen first because init touches list, empty and ptr.
        ButterKnife.bind(this, view);

        init();
        load();
    }

    private void init() {

        url = "http://portal.example";

        if(getArguments() != null) {
            url = getArguments().getString(EXTRA_URL);
        }

        pagination = new Pagination();
        light = TypefaceUtils.getRobotoLight(getActivity());
        thin = TypefaceUtils.getRobotoThin(getActivity());
        empty.setTypeface(light);
        list.setEmptyView(empty);

        // The adapter is built over this same list object, so load and onRefresh change its
        // contents in place and then call notifyDataSetChanged.
        posts = new ArrayList<>();
        adapter = new Adapter(getActivity(), posts);
        adapter.setCurrentList(list);

        list.setAdapter(adapter);
        isPaginationEnable = true;
        isRefreshing = false;

        //Controllers
        scrollableController = new ScrollableController(new ScrollableController.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Only the end of scrolling triggers this, and only while pagination is enabled.
                // load also returns early if a request is already running.
                if (isPaginationEnable) {
                    load();
                }
            }
        });

        list.setOnScrollListener(scrollableController);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Post post = adapter.getItem(i);
                DetailsPostActivity.startActivityWithOnlyFirstUrl(getActivity(),
                        post.getTitle(),
                        post.getLink(),
                        false);
            }
        });

        ptr.setOnRefreshListener(this);
    }

    private void load() {

        if (!isRefreshing) {

            isRefreshing = true;
            ptr.setRefreshing(true);
            // Scroll-triggered loading is switched off for the request and switched back on in
            // both callbacks.
            scrollableController.setAllowed(false);

            empty.setText(R.string.empty_stub_for_loading);
            BigvillApiController.Loader.load(getActivity(), UrlManager.getPage(url, pagination), new BigvillApiController.PostListener() {
                @Override
                public void onLoaded(List<Post> loadedPosts) {
                    if(loadedPosts != null) {
                        // More pages are expected only if this page was full and the address is
                        // not the home one. For example, if getCountPerPage gives 10, a reply of
                        // 10 posts keeps paging on, while a reply of 7 posts turns it off, and so
                        // does any reply for the home address.
                        isPaginationEnable = loadedPosts.size() >= pagination.getCountPerPage() && !"http://portal.example".equalsIgnoreCase(url);
                        posts.addAll(loadedPosts);
                        adapter.notifyDataSetChanged();
                        // The page number advances only on a non-null reply, so after a null list
                        // the next load asks for the same page again.
                        pagination.incrementPageNumber();
                    }
                    // These resets run whether or not posts arrived. They stop the spinner and
                    // reopen both load and scroll paging.
                    ptr.setRefreshing(false);
                    scrollableController.setAllowed(true);
                    isRefreshing = false;
                    empty.setText(R.string.empty_list);
                }

                @Override
                public void onError() {
                    // On failure the posts and the page number stay as they were, and only the
                    // loading state is reset, so a later load retries the same page.
                    ptr.setRefreshing(false);
                    scrollableController.setAllowed(true);
                    isRefreshing = false;
                    empty.setText(R.string.empty_list);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Paging goes back to the first page and the shown list is emptied before loading, so the
        // new first page replaces the old items instead of extending them.
        isPaginationEnable = true;
        pagination.clear();
        posts.clear();
        adapter.notifyDataSetChanged();
        load();
    }
}
