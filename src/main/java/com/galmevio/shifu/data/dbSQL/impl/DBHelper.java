/*
 * Creates and migrates the app's SQLite database myDB, now at version 5. A fresh install creates
 * WishTable and BasketTable and then runs every migration through onUpgrade, so new and upgraded
 * installs end with the same tables. Each migration adds one table: addresses, notifications,
 * modifiers, then predictions.
 */
package com.galmevio.shifu.data.dbSQL.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galmevio.shifu.data.dbSQL.dbObject.Modifier;
import com.galmevio.shifu.data.dbSQL.dbObject.PushNotification;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "myDB";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs; each new migration
     * needs a matching check in onUpgrade.
     */
    private static final int DB_VERSION = 5;

    public static final String KEY_ID = "id";
    public static final String KEY_PRODUCT_ID = "productId";

    public static final String WISH_TABLE = "WishTable";

    public static final String BASKET_TABLE = "BasketTable";
    public static final String KEY_COUNT = "count";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("create table " + WISH_TABLE + " (" + KEY_ID + " integer primary key autoincrement,"
                + KEY_PRODUCT_ID + " text" + ");"
                );

        db.execSQL("create table " + BASKET_TABLE + " (" + KEY_ID + " integer primary key autoincrement,"
                + KEY_PRODUCT_ID + " text," +
                KEY_COUNT + " integer" + ");"
        );

        // apply every migration on a fresh database
        onUpgrade(db, 1, DB_VERSION);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step runs when the old version predates it, so steps run in order and none repeats.
        // Example: oldVersion 3 and newVersion 5 skip the first two checks and run MIGRATION_3_4
        // then MIGRATION_4_5; onCreate's call with 1 runs all four.
        if (oldVersion < newVersion && oldVersion < 2) MIGRATION_1_2(db);
        if (oldVersion < newVersion && oldVersion < 3) MIGRATION_2_3(db);
        if (oldVersion < newVersion && oldVersion < 4) MIGRATION_3_4(db);
        if (oldVersion < newVersion && oldVersion < 5) MIGRATION_4_5(db);

    }

    private void MIGRATION_1_2(SQLiteDatabase db) {
        db.execSQL("create table AddressTable (" +
                KEY_ID + " integer primary key autoincrement," +
                "address text," +
                "street text," +
                "home text," +
                "floor text," +
                "entrance text," +
                "numberApartment text);");
    }

    private void MIGRATION_2_3(SQLiteDatabase db) {
        String QUERRY = "create table " + PushNotification.TABLE_NAME +
                "(" +
                PushNotification.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                PushNotification.COL_IS_NEW + " INTEGER NOT NULL," +
                PushNotification.COL_MESSAGE_ID + " TEXT," +
                PushNotification.COL_NOTIFICATION_BODY + " TEXT," +
                PushNotification.COL_NOTIFICATION_TIME + " INTEGER" +
                ");";
        db.execSQL(QUERRY);
    }

    private void MIGRATION_3_4(SQLiteDatabase db) {
        // The product key column holds the BasketTable row id that BasketDataBase writes for each
        // modifier.
        String QUERRY = "create table " + Modifier.TABLE_NAME +
                "(" +
                Modifier.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                Modifier.COL_AMOUNT + " INTEGER NOT NULL," +
                Modifier.COL_MODIFIER_ID + " TEXT," +
                Modifier.COL_GROUP_ID + " TEXT," +
                Modifier.COL_PRODUCT_ID + " TEXT" +
                ");";
        db.execSQL(QUERRY);
    }

    private void MIGRATION_4_5(SQLiteDatabase db) {
        // The check comes first, so running this step when predictions already exists does nothing
        // instead of failing on create table.
        if (isTableExists(db,"predictions")) return;

        String QUERRY = "create table " + "predictions" +
                "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ");";
        db.execSQL(QUERRY);
    }

    /**
     * Looks the name up in sqlite_master; a null or closed database counts as having no such
     * table.
     */
    private boolean isTableExists(SQLiteDatabase db, String table) {
        if (db == null || !db.isOpen()) {
            return false;
        }

        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='" + table + "'", null);
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

}
