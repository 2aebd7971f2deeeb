/*
 * Shows a paged list of posts from one address in a RecyclerView and reports each loaded result to
 * an optional PostsListener. A factory stores the address and page position in the arguments and
 * the listener on the instance. After binding, init restores these values, recovers the listener
 * if it was lost, and builds the adapter, layout manager and scroll controller over a shared posts
 * list, and then load fetches the first page. Each successful load appends posts, advances the
 * Pagination, notifies the listener and updates the empty view. Errors show a dialog.
 */
package ru.velrovio.bigvill.gui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import ru.velrovio.bigvill.BigvillApplication;
import ru.velrovio.bigvill.R;
import ru.velrovio.bigvill.adapter.RecyclerAdapter;
import ru.velrovio.bigvill.controller.BigvillApiController;
import ru.velrovio.bigvill.controller.RecyclerScrollableController;
import ru.velrovio.bigvill.gui.activity.DetailsPostActivity;
import ru.velrovio.bigvill.manager.UrlManager;
import ru.velrovio.bigvill.model.Pagination;
import ru.velrovio.bigvill.model.Post;
import ru.velrovio.bigvill.utils.TypefaceUtils;

@Deprecated
public class RecyclerPaginationListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_PAGE_POSITION = "extra_page_position";

    private Typeface light;
    private Typeface thin;
    private Pagination pagination;
    private RecyclerAdapter adapter;
    private List<Post> posts;
    private String url;
    private boolean isPaginationEnable;
    private boolean isRefreshing;

    private RecyclerScrollableController scrollableController;
    /**
     * This field receives the whole accumulated list after each successful page. It is kept only
     * here, not in the arguments, so it is lost when the system recreates the fragment.
     */
    private PostsListener postsListener;
    /**
     * Identifies this fragment to postsListener. It is stored in both the field and the arguments
     * so init can restore it after recreation.
     */
    private int pagePosition;

    @BindView(android.R.id.list) RecyclerView list;
    @BindView(android.R.id.empty) TextView empty;

    /**
     * Each section factory only forwards its own address template. The home address has no %s
     * slot.
     */
    public static Fragment news(PostsListener postsListener, int pagePosition) {
        return RecyclerPaginationListFragment.newInstance("http://portal.example/news/page/%s/", postsListener, pagePosition);
    }

    public static Fragment home(PostsListener postsListener, int pagePosition) {
        return RecyclerPaginationListFragment.newInstance("http://portal.example", postsListener, pagePosition);
    }

    public static Fragment city(PostsListener postsListener, int pagePosition) {
        return RecyclerPaginationListFragment.newInstance("http://portal.example/city/page/%s/", postsListener, pagePosition);
    }

    public static Fragment style(PostsListener postsListener, int pagePosition) {
        return RecyclerPaginationListFragment.newInstance("http://portal.example/style/page/%s/", postsListener, pagePosition);
    }

    public static Fragment food(PostsListener postsListener, int pagePosition) {
        return RecyclerPaginationListFragment.newInstance("http://portal.example/food/page/%s/", postsListener, pagePosition);
    }

    public static Fragment career(PostsListener postsListener, int pagePosition) {
        return RecyclerPaginationListFragment.newInstance("http://portal.example/career/page/%s/", postsListener, pagePosition);
    }

    public static Fragment children(PostsListener postsListener, int pagePosition) {
        return RecyclerPaginationListFragment.newInstance("http://portal.example/children/page/%s/", postsListener, pagePosition);
    }

    public static Fragment newInstance(String url, PostsListener postsListener, int pagePosition) {
        RecyclerPaginationListFragment f = new RecyclerPaginationListFragment();

        Bundle args = new Bundle(1);
        args.putString(EXTRA_URL, url);
        args.putInt(EXTRA_PAGE_POSITION, pagePosition);
        f.setArguments(args);

        // A listener object cannot be put in the Bundle, so it is set directly on the new
        // instance.
        f.postsListener = postsListener;
        f.pagePosition = pagePosition;

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_recycler, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        init();
        load();
    }

    private void init() {

        url = "http://portal.example";

        if(getArguments() != null) {
            url = getArguments().getString(EXTRA_URL);
            pagePosition = getArguments().getInt(EXTRA_PAGE_POSITION);
        }
        // Recreated by the system: the owner is the parent fragment or the activity
        Object owner = getParentFragment() != null ? getParentFragment() : getActivity();
        // A listener passed to the factory takes precedence. Otherwise the parent fragment is
        // used, or the activity when there is no parent, but only if it implements PostsListener.
        // If neither does, no one is notified.
        if (postsListener == null && owner instanceof PostsListener) {
            postsListener = (PostsListener) owner;
        }

        pagination = new Pagination();
        light = TypefaceUtils.getRobotoLight(getActivity());
        thin = TypefaceUtils.getRobotoThin(getActivity());
        empty.setTypeface(light);

        posts = new ArrayList<>();

        // The image loader is taken from the application object and passed to the adapter, which
        // shares the posts list.
        ImageLoader imageLoader = ((BigvillApplication)getActivity().getApplication()).getImageLoader();

        // Card dispatcher
        adapter = new RecyclerAdapter(getActivity(), imageLoader, posts, new RecyclerAdapter.Callback() {
            @Override
            public void onClick(Post post) {
                DetailsPostActivity.startActivityWithOnlyFirstUrl(getActivity(),
                        post.getTitle(),
                        post.getLink(),
                        false);
            }
        });

        //Layouts
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        //Controllers
        scrollableController = new RecyclerScrollableController(list, llm, new RecyclerScrollableController.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Scrolling to the end loads the next page only while pagination is enabled. load
                // also ignores the call if a request is running.
                if (isPaginationEnable) {
                    load();
                }
            }
        });

        list.addOnScrollListener(scrollableController);
        list.setLayoutManager(llm);
        list.setHasFixedSize(true);
        list.setAdapter(adapter);

        isPaginationEnable = true;
        isRefreshing = false;

        // posts is still empty here, so the empty view is shown at once.
        processEmpty();
    }

    private void load() {

        if (!isRefreshing) {

            isRefreshing = true;
            // On a first load or after a refresh posts is empty, so this reveals the empty view,
            // which then shows the loading text set below.
            processEmpty();

            // Scroll-triggered loading stays off until one of the callbacks switches it back on.
            scrollableController.setAllowed(false);

            empty.setText(R.string.empty_stub_for_loading);
            BigvillApiController.Loader.load(getActivity(), UrlManager.getPage(url, pagination), new BigvillApiController.PostListener() {
                @Override
                public void onLoaded(List<Post> loadedPosts) {
                    if(loadedPosts != null) {
                        // Paging stays on only for a full page at an address other than the home
                        // one. For example, if getCountPerPage gives 10, a reply of 10 posts keeps
                        // it on, while a reply of 7 turns it off.
                        isPaginationEnable = loadedPosts.size() >= pagination.getCountPerPage() && !"http://portal.example".equalsIgnoreCase(url);
                        posts.addAll(loadedPosts);
                        adapter.notifyDataSetChanged();
                        pagination.incrementPageNumber();
                        // Notify the listener
                        if(postsListener != null) {
                            // The listener gets the full accumulated list, not just the new page,
                            // together with this fragment's position. Nothing is reported for a
                            // null reply or an error.
                            postsListener.onLoaded(posts, pagePosition);
                        }
                    }
                    scrollableController.setAllowed(true);
                    isRefreshing = false;
                    empty.setText(R.string.empty_list);
                    // This runs again after the posts are added and hides the empty view once at
                    // least one post exists.
                    processEmpty();
                }

                @Override
                public void onError() {
                    // Any exception from building or showing the dialog is ignored, so the state
                    // reset below always runs.
                    try {
                        new AlertDialog.Builder(getActivity())
                                .setMessage(R.string.default_error_message)
                                .setPositiveButton(R.string.app_continue, null).show();
                    } catch (Exception e) { }

                    // The posts and the page number are left as they were, so the next load
                    // retries the same page.
                    scrollableController.setAllowed(true);
                    isRefreshing = false;
                    empty.setText(R.string.empty_list);
                    processEmpty();
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Paging goes back to the first page and the shown list is emptied before loading, so the
        // new page replaces the old items.
        isPaginationEnable = true;
        pagination.clear();
        posts.clear();
        adapter.notifyDataSetChanged();
        load();
    }

    private void processEmpty() {
        // The empty view is visible when posts is null or has no items. Otherwise it is GONE, so
        // it takes no space in the layout.
        empty.setVisibility((posts == null || posts.size() <= 0) ? View.VISIBLE : View.GONE);
    }

    /**
     * Callback through which an owner learns the current posts for the page at a given position.
     * The owner is either passed to a factory or found as the parent fragment or the activity.
     */
    public interface PostsListener {
        void onLoaded(List<Post> posts, int pagePosition);
    }
}
