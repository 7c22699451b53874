package com.norvonix.android.provider;

import android.content.Context;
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
     * Any increase here runs onUpgrade, which rebuilds the faves table from the current Column
     * list.
     */
    private static final int DB_VERSION = 53;

    public DatabaseHelper(Context context){
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(FavoritesContentProvider.Column.createTable());
        Log.i(TAG, "Tables are created;");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade, from whatever older version, copies the eight original columns into a
        // temp table, recreates faves from Column, and copies them back.
        if(oldVersion < newVersion) {
            String TEMP_CREATE_CONTACTS_TABLE = "CREATE TABLE " + TEMP_TABLE_FAVES + " ("
                    + Column.KEY_ID.getDeclaration() + ", "
                    + Column.KEY_NAME.getDeclaration() + ", "
                    + Column.KEY_LOCATION.getDeclaration() + ", "
                    + Column.KEY_SPOT_TYPE.getDeclaration() + ", "
                    + Column.KEY_PROXIMITY.getDeclaration() + ", "
                    + Column.KEY_IS_FAVE.getDeclaration() + ", "
                    + Column.KEY_USAGE.getDeclaration() + ", "
                    + Column.KEY_LAST_USED_TIME.getDeclaration() + ")";
            db.execSQL(TEMP_CREATE_CONTACTS_TABLE);
            // This SELECT assumes the old faves table already has all eight of these columns; an
            // older schema lacking one makes the upgrade fail.
            db.execSQL("INSERT INTO " + TEMP_TABLE_FAVES + " SELECT " + Column.KEY_ID.getTag() + ", "
                                                                        + Column.KEY_NAME.getTag() + ", "
                                                                        + Column.KEY_LOCATION.getTag() + ", "
                                                                        + Column.KEY_SPOT_TYPE.getTag() + ", "
                                                                        + Column.KEY_PROXIMITY.getTag() + ", "
                                                                        + Column.KEY_IS_FAVE.getTag() + ", "
                                                                        + Column.KEY_USAGE.getTag() + ", "
                                                                        + Column.KEY_LAST_USED_TIME.getTag()
                                                                        + " FROM " + FavoritesContentProvider.FAVES_TABLE);
            db.execSQL("DROP TABLE " + FavoritesContentProvider.FAVES_TABLE);
            db.execSQL(FavoritesContentProvider.Column.createTable());
            // The two trailing NULLs fill the columns after lastUsed in Column order (bitmap,
            // address); the SELECT list must match createTable column count and order exactly.
            db.execSQL("INSERT INTO " + FavoritesContentProvider.FAVES_TABLE + " SELECT " + Column.KEY_ID.getTag() + ", "
                    + Column.KEY_NAME.getTag() + ", "
                    + Column.KEY_LOCATION.getTag() + ", "
                    + Column.KEY_SPOT_TYPE.getTag() + ", "
                    + Column.KEY_PROXIMITY.getTag() + ", "
                    + Column.KEY_IS_FAVE.getTag() + ", "
                    + Column.KEY_USAGE.getTag() + ", "
                    + Column.KEY_LAST_USED_TIME.getTag()  + ", "
                    + null  + ", "
                    + null
                    + " FROM " + TEMP_TABLE_FAVES);
            // The temp table is dropped last so its name is free for the next upgrade.
            db.execSQL("DROP TABLE " + TEMP_TABLE_FAVES);
        }
    }
}
