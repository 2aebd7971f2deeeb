/*
 * Lists favourite posts from the local content provider. A CursorLoader queries DbManager.URI_POST
 * for rows with favorite equal to 1, newest date_created first. Each delivered cursor is swapped
 * into a FavoriteAdapter. init must run after ButterKnife binds the views, and it builds the
 * adapter before initLoader, because a finished load goes straight into the adapter. Tapping a row
 * opens DetailsNewActivity with the post.
 */
package ru.velrovio.bigvill.gui.fragment;

import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.velrovio.bigvill.R;
import ru.velrovio.bigvill.adapter.FavoriteAdapter;
import ru.velrovio.bigvill.gui.activity.DetailsNewActivity;
import ru.velrovio.bigvill.gui.activity.NewMainActivity;
import ru.velrovio.bigvill.manager.DbManager;
import ru.velrovio.bigvill.model.api.New;
import ru.velrovio.bigvill.utils.TypefaceUtils;

@Deprecated
public class FavoriteListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{

    /**
     * Key of this loader in the fragment's LoaderManager; initLoader reuses an existing loader
     * with this id instead of starting a new query.
     */
    public static final int LOADER_ID = 1001;

    @BindView(android.R.id.list) ListView list;
    @BindView(android.R.id.empty) TextView empty;

    private Typeface light;
    private Typeface thin;
    private FavoriteAdapter adapter;

    public static Fragment newInstance() {
        return new FavoriteListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_favorite, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        init();
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((NewMainActivity) getActivity()).initDrawer(toolbar);
        toolbar.setTitle(R.string.title_favorite);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // No projection, so all columns are returned; the "1" argument binds to the single
        // placeholder in the selection.
        return new CursorLoader(getActivity(), DbManager.URI_POST, null, "favorite=?", new String[] { "1" }, "date_created desc");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        setCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Swapping in null drops the adapter's hold on the cursor the loader is about to release.
        setCursor(null);
    }

    private void setCursor(Cursor cursor) {
        adapter.swapCursor(cursor);
        adapter.notifyDataSetChanged();
    }

    private void init() {
        light = TypefaceUtils.getRobotoLight(getActivity());
        thin = TypefaceUtils.getRobotoThin(getActivity());
        empty.setTypeface(light);
        // The list shows the empty text whenever the adapter reports no rows, including before the
        // first cursor arrives.
        list.setEmptyView(empty);
        // The adapter starts with a null cursor and is filled only by onLoadFinished.
        adapter = new FavoriteAdapter(getActivity(), null, new FavoriteAdapter.Callback() {
            @Override
            public void onClick(New value) {
                DetailsNewActivity.startActivityWithOnlyFirstUrl(getActivity(), value, false);
            }
        });
        list.setAdapter(adapter);
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }
}
