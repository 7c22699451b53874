/*
 * Serves the single faves table through content URIs under one authority, answering query, insert,
 * update, delete and getType by mapping each URI pattern to a WHERE clause on that table. Column
 * defines the schema, which DatabaseHelper uses to create and migrate the table. The provider
 * opens one writable database in onCreate and shares that handle across every operation. Each
 * write notifies the content resolver, and query registers its cursor for notifications on the
 * requested URI. Inserted rows get a fresh UUID as their _id, and their names are made distinct
 * with a numeric suffix.
 */
package com.norvonix.android.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.UUID;

public class FavoritesContentProvider extends ContentProvider {

    private static final String TAG = "FavoritesContentProvider";

    static final String FAVES_TABLE = "faves";

    public static final Uri FAVES_CONTENT_URI = Uri.parse("content://com.norvonix.android.provider.faves/faves");
    public static final Uri COMBINED_CONTENT_URI = Uri.parse("content://com.norvonix.android.provider.faves/combined");
    public static final Uri COMBINED_LOCATION_CONTENT_URI = Uri.parse("content://com.norvonix.android.provider.faves/combined-location");

    /**
     * Match codes for UriMatcher. insert relies on their order: codes below COMBINED are the faves
     * URIs.
     */
    private static final int FAVES = 1;
    private static final int FAVE_ID = 2;
    private static final int COMBINED = 3;
    private static final int COMBINED_ID = 4;
    private static final int COMBINED_LOCATION = 5;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        URI_MATCHER.addURI("com.norvonix.android.provider.faves", "faves", FAVES);
        // The * wildcard matches one path segment, which becomes the row's _id, or its location
        // for combined-location.
        URI_MATCHER.addURI("com.norvonix.android.provider.faves", "faves/*", FAVE_ID);
        URI_MATCHER.addURI("com.norvonix.android.provider.faves", "combined", COMBINED);
        URI_MATCHER.addURI("com.norvonix.android.provider.faves", "combined/*", COMBINED_ID);
        URI_MATCHER.addURI("com.norvonix.android.provider.faves", "combined-location/*", COMBINED_LOCATION);
    }

    /**
     * Declaration order defines table column order and the full projection; the upgrade copy
     * relies on the first ten staying in place and new columns being appended.
     */
    public enum Column {
        KEY_ID ("_id", "TEXT primary key"),
        KEY_NAME ("name", "TEXT"),
        KEY_LOCATION ("location", "TEXT"),
        KEY_SPOT_TYPE ("spotType", "TEXT"),
        KEY_PROXIMITY ("proximity", "INTEGER"),
        KEY_IS_FAVE ("isFave", "INTEGER"),
        KEY_USAGE ("timesUsed", "INTEGER DEFAULT 0"),
        KEY_LAST_USED_TIME ("lastUsed", "LONG"),
        KEY_BITMAP ("bitmap", "TEXT"),
        KEY_ADDRESS ("address", "TEXT");

        private String mmTag;
        private String mmType;

        Column(String tag, String type) {
            mmTag = tag;
            mmType  = type;
        }

        public String getTag() {
            return mmTag;
        }

        public String getType() {
            return mmType;
        }

        public String getDeclaration() {
            return mmTag + " " + mmType;
        }

        /**
         * Returns every column tag in declaration order, for example "_id", "name", … "address".
         */
        public static String[] getFullProjection() {
            Column[] columns = values();
            String[] result = new String[columns.length];
            for(int i = 0; i < columns.length; i++) {
                result[i] = columns[i].getTag();
            }
            return result;
        }

        /**
         * Produces "create table faves(_id TEXT primary key,name TEXT,…,address TEXT);": commas
         * between declarations and ");" after the last one.
         */
        public static String createTable() {
            StringBuilder result = new StringBuilder("create table ");
            result.append(FAVES_TABLE).append('(');
            Column[] columns = values();
            for(int i = 0; i < columns.length; i++) {
                result.append(columns[i].getDeclaration())
                        .append(i < columns.length - 1 ? ',' : ");");
            }
            return result.toString();
        }
    }

    private DatabaseHelper mOpenHelper;
    private SQLiteDatabase favesDB;

    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseHelper(getContext());
        // Opening the writable database here runs DatabaseHelper.onCreate or onUpgrade when the
        // provider starts, not on the first request.
        favesDB = mOpenHelper.getWritableDatabase();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        String contentType;

        switch (URI_MATCHER.match(uri)) {
            case FAVES:
                contentType = "vnd.android.cursor.dir/vnd.norvonix.faves";
                break;
            case FAVE_ID:
                contentType = "vnd.android.cursor.item/vnd.norvonix.faves";
                break;
            case COMBINED:
                contentType = "vnd.android.cursor.dir/vnd.norvonix.combined";
                break;
            case COMBINED_ID:
                contentType = "vnd.android.cursor.item/vnd.norvonix.combined";
                break;
            case COMBINED_LOCATION:
                contentType = "vnd.android.cursor.item/vnd.norvonix.combined_location";
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        return contentType;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sort) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(FAVES_TABLE);

        // FAVES restricts to rows flagged isFave = 1. COMBINED, and any URI that does not match,
        // fall to default and add no restriction, so they return every row the caller's selection
        // allows.
        switch (URI_MATCHER.match(uri)) {
            case FAVES:
                queryBuilder.appendWhere(Column.KEY_IS_FAVE.getTag() + "= 1");
                break;
            case FAVE_ID:
            case COMBINED_ID:
                queryBuilder.appendWhere(Column.KEY_ID.getTag() + "=");
                // appendWhereEscapeString quotes the path segment as an SQL string literal, so the
                // id becomes a value comparison and not SQL text.
                queryBuilder.appendWhereEscapeString(uri.getPathSegments().get(1));
                break;
            case COMBINED_LOCATION:
                queryBuilder.appendWhere(Column.KEY_LOCATION.getTag() + "=");
                queryBuilder.appendWhereEscapeString(uri.getPathSegments().get(1));
                break;
            default:
                break;
        }

        String sortOrder;

        if (TextUtils.isEmpty(sort)) {
            // The default order sorts by isFave ascending, so rows with 0 come before rows with 1.
            // Within each group it sorts by lastUsed ascending.
            sortOrder = Column.KEY_IS_FAVE.getTag() + ", " + Column.KEY_LAST_USED_TIME.getTag() + " ASC";
        } else {
            sortOrder = sort;
        }

        Cursor c = queryBuilder.query(favesDB, projection, selection, selectionArgs, null, null, sortOrder);
        // The cursor is registered for the requested URI, so notifyChange on that URI or a
        // descendant makes it report a change.
        c.setNotificationUri(getContext().getContentResolver(), uri);

        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        String checkName = (String) initialValues.get(Column.KEY_NAME.getTag());

        // Counts existing names that start with the new name. If "Home" and "Home 1" already
        // exist, copies is 2 and the new row is named "Home 2". A new name with no prefix match is
        // kept as given.
        Cursor c = query(COMBINED_CONTENT_URI, Column.getFullProjection(), Column.KEY_NAME.getTag() + " LIKE ?",
                new String[] {checkName + "%"}, null);
        int copies = 0;
        while (c.moveToNext()) copies++;
        if(copies != 0) {
            checkName = checkName + " " + String.valueOf(copies);
            initialValues.remove(Column.KEY_NAME.getTag());
            initialValues.put(Column.KEY_NAME.getTag(), checkName);
        }
        c.close();

        // Any caller-supplied _id is overwritten, so each insert gets a new random key.
        initialValues.put(Column.KEY_ID.getTag(), UUID.randomUUID().toString());

        long rowID = favesDB.insert(FAVES_TABLE, "nullhack", initialValues);

        // SQLiteDatabase.insert returns -1 on failure. The ids appended to the notification URIs
        // are the SQLite row ids, not the UUID stored in _id.
        if (rowID > 0) {
            Uri combinedUri = ContentUris.withAppendedId(COMBINED_CONTENT_URI, rowID);
            Uri favesUri = ContentUris.withAppendedId(FAVES_CONTENT_URI, rowID);
            getContext().getContentResolver().notifyChange(combinedUri, null);
            getContext().getContentResolver().notifyChange(favesUri, null);

            // FAVES and FAVE_ID requests get the faves URI back; combined URIs get the combined
            // one.
            return URI_MATCHER.match(uri) < COMBINED ? favesUri : combinedUri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;

        switch (URI_MATCHER.match(uri)) {
            case FAVES:
            case COMBINED:
                count = favesDB.delete(FAVES_TABLE, selection, selectionArgs);
                break;
            case FAVE_ID:
            case COMBINED_ID:
                // The id is escaped as a string literal. Any caller selection is wrapped in
                // parentheses and ANDed, so an OR inside it cannot reach rows with other ids.
                String faveId = uri.getPathSegments().get(1);
                count = favesDB.delete(FAVES_TABLE, Column.KEY_ID.getTag()
                        + "=" + DatabaseUtils.sqlEscapeString(faveId)
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            default:
                // combined-location URIs are readable through query but are rejected here and in
                // update.
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        // Notification happens even when count is 0, so observers of this URI are told of every
        // delete call.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;

        switch ( URI_MATCHER.match(uri) ){
            case FAVES:
            case COMBINED:
                count = favesDB.update(FAVES_TABLE, values, selection, selectionArgs );
                break;
            case FAVE_ID:
            case COMBINED_ID:
                // The same id-plus-selection scheme as delete: the escaped _id comparison is
                // always applied first, and caller-supplied selectionArgs bind only to the
                // placeholders in the appended selection.
                String faveId = uri.getPathSegments().get(1);
                count = favesDB.update(FAVES_TABLE, values, Column.KEY_ID.getTag()
                        + "=" + DatabaseUtils.sqlEscapeString(faveId)
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri );
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
