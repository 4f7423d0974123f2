/*
 * Keeps wish-listed product ids in the SQLite table WishTable, and opens the database through the
 * injected DBHelper on every call instead of holding a connection. addProduct writes one row per
 * call, and getProductList reads every row back as a list of id strings. removeProductFromDB walks
 * all rows and deletes each one whose productId equals the given product's id, using that row's id
 * column as the delete key. clearWishList and clearSignOutWishList both empty the whole table.
 */
package com.galmevio.shifu.data.dbSQL.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galmevio.shifu.data.dbSQL.IWishListDataBase;
import com.galmevio.shifu.data.utils.AppLogger;
import com.galmevio.shifu.domain.model.shifu.Product;

import java.util.ArrayList;

public class WishListDataBase implements IWishListDataBase {
    private DBHelper dbHelper;

    public WishListDataBase(DBHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public void addProduct(Product data) {
        // No existing row is checked first, so adding the same product twice leaves two rows with
        // that productId.
        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        contentValues.put("productId", data.getIdProduct());
        db.insert("WishTable", null, contentValues);
    }

    @Override
    public ArrayList<String> getProductList() {
      ArrayList<String> productsId = new ArrayList<>();
        try{
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor c = db.query("WishTable", null, null, null, null, null, null);
            // An empty table skips the loop, logs the zero-row message and returns an empty list,
            // not null.
            if (c.moveToFirst()) {
                int idProductColIndex = c.getColumnIndex("productId");
                do {
                    productsId.add(c.getString(idProductColIndex));
                } while (c.moveToNext());
            } else {
                AppLogger.log("Table WishTable has 0 rows");
            }
            c.close();

        }catch (Exception err){
            AppLogger.logErr(err.getMessage());
        }
        return productsId;
    }

    public void removeProductFromDB(Product data) {
        try{
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor c = db.query("WishTable", null, null, null, null, null, null);
            if (c.moveToFirst()) {
                int productIdColIndex = c.getColumnIndex("productId");
                int idColIndex = c.getColumnIndex("id");
                do {
                    // Stored strings are compared with getIdProduct, so every row holding that
                    // product id is deleted in the same pass, each by its own id.
                    if(c.getString(productIdColIndex).equals(data.getIdProduct()))
                        db.delete("WishTable", "id" + " = " + c.getInt(idColIndex), null);
                } while (c.moveToNext());
            } else {
                AppLogger.log("Error deleting items. table WishTable has 0 rows");
            }
            c.close();

        }catch (Exception err){
            AppLogger.logErr(err.getMessage());
        }
    }

    /**
     * Deletes every row, with no condition.
     */
    public void clearWishList(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("WishTable", null, null);
    }
    public void clearSignOutWishList(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("WishTable", null, null);
    }
}
