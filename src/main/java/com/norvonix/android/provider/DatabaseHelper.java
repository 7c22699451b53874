/*
 * Creates and migrates the SQLite database that holds the favorites table. The table's layout
 * comes entirely from FavoritesContentProvider.Column. onCreate builds the table fresh. onUpgrade
 * rebuilds it through a temporary table, so rows survive a schema change. The copy keeps the
 * columns that existed before and fills missing bitmap or address columns with NULL.
 */
package com.norvonix.android.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.norvonix.android.provider.FavoritesContentProvider.Column;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";
    private static final String DB_NAME = "norvonix.db";
    private static final String FEEDBACKS_TABLE = "feedbacks";
    private static final String TEMP_TABLE_FAVES = "temp_faves";
    /**
     * Raising this number is what makes SQLiteOpenHelper call onUpgrade on existing installs.
     */
    private static final int DB_VERSION = 53;

    public DatabaseHelper(Context context){
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install goes straight to the current layout with no migration.
        db.execSQL(FavoritesContentProvider.Column.createTable());
        Log.i(TAG, "Tables are created;");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade, from whatever older version, copies the eight original columns, and bitmap
        // and address where the old table has them, into a temp table, recreates faves from
        // Column, and copies them back.
        if(oldVersion < newVersion) {
            // The temp table declares all ten columns with their current types, in Column order,
            // so the later copy back lines up one to one.
            String createTempTable = "CREATE TABLE " + TEMP_TABLE_FAVES + " ("
                    + Column.KEY_ID.getDeclaration() + ", "
                    + Column.KEY_NAME.getDeclaration() + ", "
                    + Column.KEY_LOCATION.getDeclaration() + ", "
                    + Column.KEY_SPOT_TYPE.getDeclaration() + ", "
                    + Column.KEY_PROXIMITY.getDeclaration() + ", "
                    + Column.KEY_IS_FAVE.getDeclaration() + ", "
                    + Column.KEY_USAGE.getDeclaration() + ", "
                    + Column.KEY_LAST_USED_TIME.getDeclaration() + ", "
                    + Column.KEY_BITMAP.getDeclaration() + ", "
                    + Column.KEY_ADDRESS.getDeclaration() + ")";
            db.execSQL(createTempTable);
            // A limit of "0" returns no rows, but the cursor still reports the old table's column
            // names. This lets the next lines check which columns exist.
            Cursor old = db.query(FavoritesContentProvider.FAVES_TABLE, null, null, null, null, null, null, "0");
            // getColumnIndex returns -1 for a column the old schema lacks. In that case the
            // literal NULL is selected in its place, so the INSERT still supplies ten values.
            String bitmap = old.getColumnIndex(Column.KEY_BITMAP.getTag()) != -1 ? Column.KEY_BITMAP.getTag() : "NULL";
            String address = old.getColumnIndex(Column.KEY_ADDRESS.getTag()) != -1 ? Column.KEY_ADDRESS.getTag() : "NULL";
            old.close();
            // INSERT ... SELECT copies by position, not by name, so this list must follow the temp
            // table's column order.
            db.execSQL("INSERT INTO " + TEMP_TABLE_FAVES + " SELECT " + Column.KEY_ID.getTag() + ", "
                                                                        + Column.KEY_NAME.getTag() + ", "
                                                                        + Column.KEY_LOCATION.getTag() + ", "
                                                                        + Column.KEY_SPOT_TYPE.getTag() + ", "
                                                                        + Column.KEY_PROXIMITY.getTag() + ", "
                                                                        + Column.KEY_IS_FAVE.getTag() + ", "
                                                                        + Column.KEY_USAGE.getTag() + ", "
                                                                        + Column.KEY_LAST_USED_TIME.getTag() + ", "
                                                                        + bitmap + ", "
                                                                        + address
                                                                        + " FROM " + FavoritesContentProvider.FAVES_TABLE);
            // The old table must be dropped before createTable, because createTable issues a plain
            // create table and would fail while faves still exists.
            db.execSQL("DROP TABLE " + FavoritesContentProvider.FAVES_TABLE);
            db.execSQL(FavoritesContentProvider.Column.createTable());
            // The SELECT list must match createTable column count and order exactly.
            db.execSQL("INSERT INTO " + FavoritesContentProvider.FAVES_TABLE + " SELECT " + Column.KEY_ID.getTag() + ", "
                    + Column.KEY_NAME.getTag() + ", "
                    + Column.KEY_LOCATION.getTag() + ", "
                    + Column.KEY_SPOT_TYPE.getTag() + ", "
                    + Column.KEY_PROXIMITY.getTag() + ", "
                    + Column.KEY_IS_FAVE.getTag() + ", "
                    + Column.KEY_USAGE.getTag() + ", "
                    + Column.KEY_LAST_USED_TIME.getTag()  + ", "
                    + Column.KEY_BITMAP.getTag()  + ", "
                    + Column.KEY_ADDRESS.getTag()
                    + " FROM " + TEMP_TABLE_FAVES);
            // Removing the temp table lets a later upgrade create it again without a name clash.
            db.execSQL("DROP TABLE " + TEMP_TABLE_FAVES);
        }
    }
}
