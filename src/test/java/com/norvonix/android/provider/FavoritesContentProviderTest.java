/*
 * Exercises FavoritesContentProvider through the app's ContentResolver. Before each test a
 * provider is created under its authority; fave builds the values for an insert and list reads
 * every row back as an id and a name. The tests cover numbered names for duplicate inserts, update
 * and delete of a single row, data kept across a schema upgrade, and lookup of a row by its saved
 * location.
 */
package com.norvonix.android.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.norvonix.android.provider.FavoritesContentProvider.Column;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The provider's jobs as FavoriteSaver and FavoritesFragment ask for them through the
 * ContentResolver.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesContentProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Registering the provider under this authority lets the resolver's calls on the
        // favourites URIs reach it.
        Robolectric.buildContentProvider(FavoritesContentProvider.class).create("com.norvonix.android.provider.faves");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** The values Favorite.getContentValues gives. */
    private static ContentValues fave(String name, String location) {
        ContentValues value = new ContentValues();
        value.put(Column.KEY_IS_FAVE.getTag(), 1);
        // A fixed time in milliseconds, so rows differ only in name and location.
        value.put(Column.KEY_LAST_USED_TIME.getTag(), 1700000000000L);
        value.put(Column.KEY_LOCATION.getTag(), location);
        value.put(Column.KEY_NAME.getTag(), name);
        value.put(Column.KEY_SPOT_TYPE.getTag(), "FREE");
        value.put(Column.KEY_BITMAP.getTag(), "");
        value.put(Column.KEY_ADDRESS.getTag(), location);
        return value;
    }

    /** The favourites list as FavoritesFragment loads it: id and name of each row. */
    private List<String[]> list() {
        // A null selection and sort order return every row; the tests take the order to be
        // insertion order.
        Cursor c = resolver.query(FavoritesContentProvider.FAVES_CONTENT_URI, Column.getFullProjection(), null, null, null);
        List<String[]> rows = new ArrayList<>();
        while (c.moveToNext()) {
            // Columns are read by Column ordinal, which relies on getFullProjection listing the
            // columns in Column's order.
            rows.add(new String[]{c.getString(Column.KEY_ID.ordinal()), c.getString(Column.KEY_NAME.ordinal())});
        }
        c.close();
        return rows;
    }

    @Test
    public void insertGivesTakenNamesANumberAndEachRowItsOwnId() {
        // Three saves under one name: the first keeps it and each later one gets the next number,
        // giving Home, Home 1 and Home 2.
        resolver.insert(FavoritesContentProvider.FAVES_CONTENT_URI, fave("Home", "41.8781,-87.6298"));
        resolver.insert(FavoritesContentProvider.FAVES_CONTENT_URI, fave("Home", "41.8827,-87.6233"));
        resolver.insert(FavoritesContentProvider.FAVES_CONTENT_URI, fave("Home", "41.8902,-87.6244"));

        List<String[]> rows = list();
        assertEquals(3, rows.size());
        assertEquals("Home", rows.get(0)[1]);
        assertEquals("Home 1", rows.get(1)[1]);
        assertEquals("Home 2", rows.get(2)[1]);
        // Each insert gets its own id, so rows that share a base name can still be told apart.
        assertFalse(rows.get(0)[0].equals(rows.get(1)[0]));
    }

    @Test
    public void updateByIdAndDeleteByIdTouchOnlyThatRow() {
        resolver.insert(FavoritesContentProvider.FAVES_CONTENT_URI, fave("Work", "41.8789,-87.6359"));
        resolver.insert(FavoritesContentProvider.FAVES_CONTENT_URI, fave("Gym", "41.9217,-87.6489"));
        String workId = list().get(0)[0];
        String gymId = list().get(1)[0];

        // FavoriteSaver.updateFave
        int updated = resolver.update(Uri.withAppendedPath(FavoritesContentProvider.FAVES_CONTENT_URI, workId),
                fave("Office", "41.8789,-87.6359"), null, null);
        // An update by an id appended to the URI, with no selection, reports one row changed and
        // leaves the other row's name alone.
        assertEquals(1, updated);
        assertEquals("Office", list().get(0)[1]);
        assertEquals("Gym", list().get(1)[1]);

        // FavoriteSaver.removeFavorite
        int deleted = resolver.delete(FavoritesContentProvider.FAVES_CONTENT_URI, Column.KEY_ID.getTag() + "=?", new String[]{gymId});
        // Delete picks the row through a selection on the id column instead, and removes only the
        // gym.
        assertEquals(1, deleted);
        List<String[]> rows = list();
        assertEquals(1, rows.size());
        // The remaining row is the renamed work row, and the update left its id unchanged.
        assertEquals(workId, rows.get(0)[0]);
    }

    @Test
    public void anAppUpgradeKeepsTheBitmapAndAddressOfSavedFavourites() {
        ContentValues home = fave("Home", "41.8781,-87.6298");
        // A non-empty bitmap string and an address that differs from the location, so a dropped or
        // swapped column would show.
        home.put(Column.KEY_BITMAP.getTag(), "iVBORw0KGgoAAAANSUhEUg");
        home.put(Column.KEY_ADDRESS.getTag(), "50 W Jackson Blvd, Chicago, IL");
        resolver.insert(FavoritesContentProvider.FAVES_CONTENT_URI, home);
        // as the version before this one left the database
        new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().setVersion(52);

        // A new helper opens a database stored at version 52 and upgrades it; the saved row must
        // come through with both columns intact.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        Cursor c = resolver.query(FavoritesContentProvider.FAVES_CONTENT_URI, Column.getFullProjection(), null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("iVBORw0KGgoAAAANSUhEUg", c.getString(Column.KEY_BITMAP.ordinal()));
        assertEquals("50 W Jackson Blvd, Chicago, IL", c.getString(Column.KEY_ADDRESS.ordinal()));
        c.close();
    }

    @Test
    public void combinedLocationQueryFindsTheRowSavedAtThatAddress() {
        resolver.insert(FavoritesContentProvider.FAVES_CONTENT_URI, fave("Museum", "1400 S Lake Shore Dr, Chicago, IL"));
        resolver.insert(FavoritesContentProvider.FAVES_CONTENT_URI, fave("Theatre", "24 W Randolph St, Chicago, IL"));
        String theatreId = list().get(1)[0];
        String[] projection = {Column.KEY_ID.getTag(), Column.KEY_IS_FAVE.getTag()};

        // FavoriteSaver.locationAlreadySaved
        Cursor found = resolver.query(Uri.withAppendedPath(FavoritesContentProvider.COMBINED_LOCATION_CONTENT_URI,
                "24 W Randolph St, Chicago, IL"), projection, null, null, null);
        // The address is the last path segment of the combined location URI, and the query must
        // match exactly one row, the theatre's.
        assertTrue(found.moveToFirst());
        assertEquals(theatreId, found.getString(Column.KEY_ID.ordinal()));
        assertFalse(found.moveToNext());
        found.close();

        Cursor none = resolver.query(Uri.withAppendedPath(FavoritesContentProvider.COMBINED_LOCATION_CONTENT_URI,
                "875 N Michigan Ave, Chicago, IL"), projection, null, null, null);
        // An address with no saved row gives an empty cursor, not null.
        assertEquals(0, none.getCount());
        none.close();
    }
}
