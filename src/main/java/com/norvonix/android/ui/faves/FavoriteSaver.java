package com.norvonix.android.ui.faves;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.norvonix.android.R;
import com.norvonix.android.provider.FavoritesContentProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Saves a favorite to the DB if it's not there or updates it if it is
 *
 * DB methods convenient for saving a favorite to the database or updating it
 */
public class FavoriteSaver {

    private static final String TAG = "FavoriteSaver";
    private Context ctx;

    public FavoriteSaver(Context ctx) {
        this.ctx = ctx;
    }

    public void removeFavorite(String id) {
        Log.d(TAG, "removeFavorite with id = " + id);
        final String where = FavoritesContentProvider.Column.KEY_ID.getTag() + "=?";
        ctx.getContentResolver().delete(FavoritesContentProvider.FAVES_CONTENT_URI, where, new String[]{ String.valueOf(id) });
    }

    // Let's see if this location is already in the DB.  If so, update it,
    // otherwise add it.
    public void saveFavorite(Favorite favorite, String id) {
        Log.d(TAG, "saveFavorite with id = " + id + " name = "+ favorite.getName());

        // An empty name gets a default like "Added 03-14-2024", so insertFave, which skips empty
        // names, still stores it. A null name throws here.
        if (favorite.getName().equalsIgnoreCase("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
            Date now = new Date();
            String strDate = "Added " + sdf.format(now);
            favorite.setName(strDate);
        }

        ContentValues value = favorite.getContentValues();
        boolean didUpdate = false;
        // Only address locations without a caller-supplied id are checked for duplicates; a match
        // is updated in place instead of inserting a second row.
        if (favorite.getLocation().isAddress() && id == null) {
            String existingId = locationAlreadySaved(favorite.getLocation().getLocation());
            if (existingId != null) {
                didUpdate = true;
                updateFave(existingId, value);
            }
        }

        // With an id, that row is updated even if it does not exist; without one, a new row is
        // inserted.
        if (! didUpdate) {
            if (id != null)
                updateFave(id, value);
            else
                insertFave(favorite.getName(), value);
        }
    }

    // Update fave corresponding to an id
    private void updateFave(String id, ContentValues value) {
        try {
            Log.i(TAG, "Updating fave " + id);
            // The row is addressed by appending the id to the content URI, so the selection
            // arguments are null.
            Uri uri = Uri.withAppendedPath(FavoritesContentProvider.FAVES_CONTENT_URI, id);
            ctx.getContentResolver().update(uri, value, null, null);
            Toast.makeText(ctx, R.string.updatedFavorite, Toast.LENGTH_SHORT).show();
        }
        catch (Exception ex) {
            Log.e(TAG, "Update of this favorite failed: " + id, ex);
            Toast.makeText(ctx, R.string.favoriteUpdateFailed, Toast.LENGTH_LONG).show();
        }
    }

    private void insertFave(String name, ContentValues value) {
        // Names that are empty are silently not inserted, with no toast.
        if (! name.equalsIgnoreCase("")) {
            try {
                Log.i(TAG, "Inserting fave " + name);
                Uri uri = ctx.getContentResolver().insert(FavoritesContentProvider.FAVES_CONTENT_URI, value);
                Log.i(TAG, "Inserted " + uri);
                Toast.makeText(ctx, R.string.addedFavorite, Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                Log.e(TAG, "Adding Detail for " + name + " failed.", ex);
                Toast.makeText(ctx, R.string.favoriteAddFailed, Toast.LENGTH_LONG).show();
            }
        }
    }

    // Return the ID (string) for a given location (only stored for addresses)
    // null if no ID
    private String locationAlreadySaved(String location) {
        String id = null;
        // The location string, encoded, becomes one path segment of the lookup URI.
        final Uri contentUri = Uri.withAppendedPath(FavoritesContentProvider.COMBINED_LOCATION_CONTENT_URI, Uri.encode(location));
        Cursor cursor = ctx.getContentResolver().query(contentUri,
                new String[]{ FavoritesContentProvider.Column.KEY_ID.getTag(), FavoritesContentProvider.Column.KEY_IS_FAVE.getTag() }, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // Reading by KEY_ID's ordinal works only while KEY_ID's ordinal equals its index in
            // the two-column projection above.
            id = cursor.getString(FavoritesContentProvider.Column.KEY_ID.ordinal());
        }
        // Closed on both the found and not-found paths; a null cursor means no match.
        if (cursor != null)
            cursor.close();
        return id;
    }
}
