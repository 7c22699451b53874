/*
 * Lists saved favorite parking places from FavoritesContentProvider and lets the user open, edit,
 * add or delete them. A CursorLoader started in onActivityCreated queries the provider and hands
 * each result cursor to FavoritesAdapter. The adapter calls back into deleteFavorite and
 * editFavorite, while row taps, the add button and the edit action reach the activity's valet. A
 * view/edit mode is held in mMode and mirrored in the adapter. It decides whether the add button
 * shows and which icon the edit menu item carries, and it is saved to and restored from instance
 * state as an ordinal.
 */
package com.norvonix.android.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.norvonix.android.R;
import com.norvonix.android.base.BaseFragment;
import com.norvonix.android.network.VolleyInterface;
import com.norvonix.android.provider.FavoritesContentProvider;
import com.norvonix.android.ui.faves.FavoriteBaseDeleteAdapter;
import com.norvonix.android.ui.faves.FavoritesAdapter;
import com.norvonix.android.util.AnalyticsUtil;

/**
 * Fragment with list of favorites parking place
 */
public class FavoritesFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks<Cursor>,
        VolleyInterface, FavoritesAdapter.FavoritesActionHandler {
    private static final String TAG = FavoritesFragment.class.getSimpleName();

    /**
     * Identifies this fragment's only loader. initLoader reuses an existing loader with this id
     * instead of creating a new one.
     */
    private static final int LOADER_ID = 12344;

    private static final String KEY_TABLE_MODE = "com.norvonix.android.ui.fragment.FavoritesTableMode";

    public enum TableMode {
        VIEW_MODE,
        EDIT_MODE
    }

    private ListView mList;
    private FavoritesAdapter mAdapter;

    /**
     * The cursor last handed to the adapter, kept so it can be closed when a new load arrives or
     * the loader resets.
     */
    private Cursor mOldCursor;

    private View mAddButton;

    /**
     * Stays null until initUI picks VIEW_MODE. The field outlives the view, so a recreated view on
     * the same instance keeps the previous mode.
     */
    private TableMode mMode = null;

    public static FavoritesFragment newInstance() {
        return new FavoritesFragment();
    }

    /**
     * Delete Item method
     *
     * @param c
     *            Cursor that sets to concrete item
     */
    @Override
    public void deleteFavorite(Cursor c) {

        // Reads the id at the column whose position equals KEY_ID's ordinal in the Column enum.
        // The projection must therefore list columns in enum order.
        String id = c.getString(FavoritesContentProvider.Column.KEY_ID.ordinal());

        // Builds a selection of the form KEY_ID tag = 'id', with the id written as a quoted text
        // literal rather than passed as a selection argument.
        String where = FavoritesContentProvider.Column.KEY_ID.getTag() + "='" + id + "'";

        AnalyticsUtil.getInstance(getActivity(), getUserId()).trackEvent(TAG, "/faveDeleted", null, 0);

        getActivity().getContentResolver().delete(FavoritesContentProvider.FAVES_CONTENT_URI, where, null);

    }

    @Override
    public void editFavorite(Cursor c) {
        String id = c.getString(FavoritesContentProvider.Column.KEY_ID.ordinal());
        AnalyticsUtil.getInstance(getActivity(), getUserId()).trackEvent(TAG, "/faveEdited", null, 0);
        // Passes this favorite's id to the valet; the add button calls the same method with null
        // instead.
        getParkNavActivity().getValet().setFavoriteAction(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorites_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The mode must be restored before the loader starts; initUI has already applied the
        // default VIEW_MODE, so a restored mode is applied again through changeMode.
        loadTableMode(savedInstanceState);
        startLoader();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveTableMode(outState);
    }

    private void changeMode(TableMode mode) {
        // Returns early only when both the field and the adapter already hold the mode. After
        // initUI has applied VIEW_MODE, restoring VIEW_MODE does nothing, while a restored
        // EDIT_MODE is applied. Requires initUI to have set mAdapter and mAddButton first.
        if (mode == mMode && mAdapter.getMode() == mode) {
            Log.w(TAG, "This mode already selected");
            return;
        }
        switch (mode) {
            case VIEW_MODE:
                mAddButton.setVisibility(View.VISIBLE);
                mAdapter.setMode(TableMode.VIEW_MODE);
                break;
            case EDIT_MODE:
                mAddButton.setVisibility(View.GONE);
                mAdapter.setMode(TableMode.EDIT_MODE);
                break;
        }
        mMode = mode;
        // Invalidating the options menu makes onCreateOptionsMenu run again, so the edit item's
        // icon follows the new mode.
        mList.invalidate();
        getActivity().supportInvalidateOptionsMenu();
    }

    // Sets up the add button, the favorites list and its adapter
    private void initUI(View view) {
        if (view != null) {
            mAddButton = view.findViewById(R.id.add_faves);
            mAddButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getParkNavActivity().getValet().setFavoriteAction(null);
                    AnalyticsUtil.getInstance(getActivity(), getUserId()).trackEvent(TAG, "/faveAdded", null, 0);
                }
            });

            mList = (ListView) view.findViewById(R.id.faves_list);
            mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.d(TAG, "onItemClick in favorite list");
                    Cursor cursor = mAdapter.getCursor();
                    // Moves the adapter's cursor to the tapped row before reading the id, because
                    // the cursor is positioned wherever it was last used.
                    cursor.moveToPosition(position);
                    String favid = cursor.getString(FavoritesContentProvider.Column.KEY_ID.ordinal());
                    AnalyticsUtil.getInstance(getActivity(), getUserId()).trackEvent(TAG, "/faveSelected", null, 0);
                    getParkNavActivity().getValet().setPlaceAction(favid);
                }
            });

            // The adapter starts without a cursor until onLoadFinished supplies one. It gets the
            // location known at creation time.
            mAdapter = new FavoritesAdapter(getParkNavActivity(), null, 0,
                                            getStateHandler().getLocationTracker().getCurrentLocation());
            mAdapter.setHandler(this);
            mList.setAdapter(mAdapter);

            if (mMode == null) {
                mMode = TableMode.VIEW_MODE;
            }
            changeMode(mMode);

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.favorites_menu, menu);

        if (mMode != null) {
            MenuItem item = menu.findItem(R.id.edit_favorite);

            // Edit icon while viewing, done icon while editing, so the item shows the action a tap
            // will take.
            switch (mMode) {
                case VIEW_MODE:
                    item.setIcon(R.drawable.icon_edit);
                    break;
                case EDIT_MODE:
                    item.setIcon(R.drawable.icon_done);
                    break;
            }
        }
    }

    private void saveTableMode(Bundle savedState) {
        if (mMode != null) {
            // Stores the ordinal, so reordering TableMode would change what saved values mean.
            // Nothing is stored while mMode is null.
            savedState.putInt(KEY_TABLE_MODE, mMode.ordinal());
        }
    }

    private void loadTableMode(Bundle savedState) {
        if (savedState != null) {
            // Returns -1 when nothing was saved, which leaves the mode initUI applied.
            int index = savedState.getInt(KEY_TABLE_MODE, -1);
            if (index >= 0) {
                changeMode(TableMode.values()[index]);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;
        switch (item.getItemId()) {
            case R.id.edit_favorite:
                // mMode is set by initUI before the menu exists, so this toggle always has a value
                // to switch on.
                switch (mMode) {
                    case VIEW_MODE:
                        changeMode(TableMode.EDIT_MODE);
                        break;
                    case EDIT_MODE:
                        changeMode(TableMode.VIEW_MODE);
                        break;

                }
                // Only the edit item is consumed; any other item returns false so other handlers
                // can take it.
                res = true;
                break;
        }
        return res;
    }

    private void startLoader() {
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    /**
     * Called when a new Loader needs to be created, method need to initialize
     * CursorLoader
     *
     * @param id Pass the ID if you have more then one loader
     * @param args Load arguments
     *
     * @return Return new initialized loader
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No selection or sort order, so every favorite row is loaded, with the full projection in
        // Column order that the ordinal reads depend on.
        return new CursorLoader(getActivity(), FavoritesContentProvider.FAVES_CONTENT_URI,
                FavoritesContentProvider.Column.getFullProjection(), null, null, null);
    }

    /**
     * Called when a previously created loader has finished its load,
     * set's cursor to adapter to load data to UI
     *
     * @param loader Set loader from which request was finished
     * @param data Cursor with loaded data
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Log.d("Closing", " onLoadFinished");
        // The previous cursor is closed here only when it is a CursorWithDelete; other cursors are
        // left open at this point.
        if (mOldCursor != null) {
            if (mOldCursor instanceof FavoriteBaseDeleteAdapter.CursorWithDelete) {
                mOldCursor.close();
            }
        }
        mOldCursor = data;
        mAdapter.changeCursor(mOldCursor);
    }

    /**
     * Called when a previously created loader is reset, method need to remove all data from loader
     *
     * @param loader Set reseted loader
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log.d("Closing", " onLoadReset");
        // Closes and forgets the held cursor, then clears the adapter so it references no data
        // from the reset loader.
        if (mOldCursor != null) {
            mOldCursor.close();
            mOldCursor = null;
        }
        mAdapter.changeCursor(null);
    }

    @Override
    public <T extends Request> void addRequest(T request) {
        // This fragment issues no network requests through this interface; any call throws.
        throw new UnsupportedOperationException();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.analytic_favorites_page_name);
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.menu_favorit);
    }
}
