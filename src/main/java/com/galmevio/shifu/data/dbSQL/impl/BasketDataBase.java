/*
 * Stores the shopping basket in SQLite through DBHelper: one BasketTable row per product entry
 * with its count, plus rows in the modifier table that point back to that row's id. addProduct
 * writes both. getProductList reads them back and reattaches modifiers to their row. Remove and
 * update first locate the stored row through getProductDBId, which matches by product id and
 * selected modifiers. Every public method catches and logs exceptions instead of throwing, so
 * failures show only in the log and as empty or unchanged results.
 */
package com.galmevio.shifu.data.dbSQL.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galmevio.shifu.data.dbSQL.dbObject.Modifier;
import com.galmevio.shifu.data.utils.AppLogger;
import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier;
import com.galmevio.shifu.domain.model.shifu.ProductModifier;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class BasketDataBase {

    private DBHelper dbHelper;

    public BasketDataBase(DBHelper dbHelper) {
        this.dbHelper = dbHelper;
    }



    public void addProduct(Product product) {
        // Inserts run without a transaction, so an exception midway keeps the rows already
        // written.
        try {
            ContentValues contentValues = new ContentValues();

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            contentValues.put("productId", product.getIdProduct());
            contentValues.put("count", product.getAmount());

            // rowId is the new row's id and becomes the modifier rows' product key; insert returns
            // -1 rather than throwing when the row can't be added.
            long rowId = db.insert("BasketTable", null, contentValues);

            // Group modifiers are written before plain ones, and only those with non-zero amount;
            // getProductDBId rebuilds its list in this same order, and its match compares by
            // position.
            if (!product.getGroupModifiers().isEmpty()) {
                for (ProductGroupModifier group : product.getGroupModifiers()) {
                    for (ProductModifier childItem : group.getModifiers()) {
                        if (childItem.getAmount() != 0) {
                            ContentValues childModifierContentValues = new ContentValues();
                            childModifierContentValues.put(Modifier.COL_AMOUNT, childItem.getAmount());
                            childModifierContentValues.put(Modifier.COL_MODIFIER_ID, childItem.getModifierId());
                            childModifierContentValues.put(Modifier.COL_GROUP_ID, group.getModifierId());
                            // Links the modifier to the basket row, not to the product id, so two
                            // entries of one product keep separate modifier sets.
                            childModifierContentValues.put(Modifier.COL_PRODUCT_ID, rowId);
                            db.insert(Modifier.TABLE_NAME, null, childModifierContentValues);
                        }
                    }
                }
            }

            if (!product.getModifiers().isEmpty()) {
                for (ProductModifier item : product.getModifiers()) {
                    if (item.getAmount() != 0) {
                        ContentValues modifierContentValues = new ContentValues();

                        modifierContentValues.put(Modifier.COL_AMOUNT, item.getAmount());
                        modifierContentValues.put(Modifier.COL_MODIFIER_ID, item.getModifierId());
                        // Plain modifiers carry no group id, so that column stays null.
                        modifierContentValues.put(Modifier.COL_PRODUCT_ID, rowId);

                        db.insert(Modifier.TABLE_NAME, null, modifierContentValues);
                    }
                }
            }
        }catch (Exception e) {
            AppLogger.log("Error adding product to DB");
            AppLogger.e(e);
        }
    }

    public List<BasketItem> getProductList() {

        // All modifiers are loaded once up front and filtered per basket row, rather than queried
        // for each row.
        List<Modifier> modifierList = getAllModifiers();

        List<BasketItem> basketItems = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            Cursor c = db.query("BasketTable", null, null, null,
                    null, null, null);

            if (c.moveToFirst()) {
                int id = c.getColumnIndex("productId");
                int amountIndex = c.getColumnIndex("count");
                int columnBasketId = c.getColumnIndex(DBHelper.KEY_ID);
                do {
                    BasketItem basketItem = new BasketItem(c.getString(id), c.getInt(amountIndex));
                    basketItem.idDB = c.getInt(columnBasketId);
                    // Attaches every modifier whose stored product key equals this row's id, in
                    // the order the modifier query returned them.
                    Observable.fromIterable(modifierList)
                            .filter(modifier -> modifier.getProductId() == basketItem.idDB)
                            .doOnNext(modifier -> basketItem.modifiers.add(modifier))
                            .subscribe();
                    basketItems.add(basketItem);
                } while (c.moveToNext());
            } else {
                AppLogger.log("Table BasketTable has 0 rows");
            }
            c.close();
        } catch (Exception e) {

        AppLogger.log("Error loading products from DB");
        AppLogger.e(e);
        }

        // Empty when the table has no rows or the first read throws; rows read before a later
        // exception are kept.
        return basketItems;
    }

    public void removeProductFromDB(Product product) {

        // Null when no stored entry has the same product id and modifiers, in which case nothing
        // is deleted.
        Integer idDB = getProductDBId(product);
        if (idDB != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                //Удаляем продукт из таблицы
                db.delete("BasketTable", "id = " + idDB, null);
                //Удаляем модификаторы данного продукта
                db.delete(Modifier.TABLE_NAME, Modifier.COL_PRODUCT_ID + " = " + idDB, null);
            }catch (Exception e) {
                AppLogger.log("Error removing product from DB");
                AppLogger.e(e);
            }

        }
    }

    public void updateProductInDB(Product product) {
        Integer idDB = getProductDBId(product);
        if (idDB != null) {
            // Only productId and count of the matched row are rewritten; its modifier rows stay as
            // they are.
            ContentValues updateContentValues = new ContentValues();
            updateContentValues.put("productId", product.getIdProduct());
            updateContentValues.put("count", product.getAmount());

            try {
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                sqLiteDatabase.update("BasketTable", updateContentValues, "id = " + idDB, null);
            } catch (Exception e) {
                AppLogger.log("Error updating product from DB");
                AppLogger.e(e);
            }
        }
    }

    /**
     * Empties BasketTable and the modifier table; WishTable is not touched.
     */
    public void clearSignOutWishList() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.delete("BasketTable", null, null);
            db.delete(Modifier.TABLE_NAME, null, null);
        } catch (Exception e) {
            AppLogger.log("Error removing all data from DB");
            AppLogger.e(e);
        }
    }

    /**
     * Finds the row id of a stored entry equal to product, or null. Example: product p1 with plain
     * modifiers m1 (amount 1) and m2 (amount 0) yields the list [m1]; a stored p1 row with
     * modifiers [m1] matches and its idDB is returned, while a stored p1 with no modifiers fails
     * the size check. Amounts are not compared.
     */
    private Integer getProductDBId(Product product) {

        List<Modifier> modifiers = new ArrayList<>();

        if (!product.getGroupModifiers().isEmpty()) {
            for (ProductGroupModifier group : product.getGroupModifiers()) {
                for (ProductModifier childItem : group.getModifiers()) {
                    if (childItem.getAmount() != 0) {
                        Modifier modifier = new Modifier();
                        modifier.setAmount(childItem.getAmount());
                        modifier.setModifierId(childItem.getModifierId());
                        modifier.setGroupId(childItem.getModifierId());
                        modifiers.add(modifier);
                    }
                }
            }
        }

        if (!product.getModifiers().isEmpty()) {
            for (ProductModifier item : product.getModifiers()) {
                if (item.getAmount() != 0) {
                    Modifier modifier = new Modifier();
                    modifier.setAmount(item.getAmount());
                    modifier.setModifierId(item.getModifierId());
                    modifiers.add(modifier);
                }
            }
        }

        // Reads the whole basket through getProductList on each call and takes the first row
        // passing both filters; blockingFirst(null) yields null when none does.
        BasketItem findProduct = Observable.fromIterable(getProductList())
                .filter(basketItem -> basketItem.id.equals(product.getIdProduct()))//find product with the same ID
                .filter(basketItem -> {

                    if (modifiers.size() == basketItem.modifiers.size()) {
                        boolean compare = true;
                        for (int i = 0; i < modifiers.size(); i++) {
                            String modifierId = modifiers.get(i).getModifierId();
                            String storedModifierId = basketItem.modifiers.get(i).getModifierId();
                            String groupId = modifiers.get(i).getGroupId();
                            String storedGroupId = basketItem.modifiers.get(i).getGroupId();
                            // A position counts as equal when modifier ids match, or else when
                            // this side has a group id equal to the stored one; one unequal
                            // position rejects the row.
                            if (!modifierId.equals(storedModifierId) && (groupId == null || !groupId.equals(storedGroupId))) {
                                compare = false;
                            }
                        }
                        return compare;
                    } else {
                        return false;
                    }

                })//find modifiers with the same ID
                .blockingFirst(null);

        return findProduct != null ? findProduct.idDB : null;
    }

    /**
     * Inner class for one basket row as read back: idDB is the row key, id the product id, count
     * the amount, and modifiers the rows linked to idDB. Its fields are package-private and set
     * directly by the enclosing class.
     */
    public class BasketItem {
        int idDB;
        int count;
        String id;
        List<Modifier> modifiers = new ArrayList<>();

        BasketItem(String id, int count) {
            this.count = count;
            this.id = id;
        }

        public int getCount() {
            return count;
        }

        public String getId() {
            return id;
        }

        public List<Modifier> getModifiers() {
            return modifiers;
        }
    }

    /**
     * Reads the whole modifier table; returns an empty list when it has no rows or the query
     * throws.
     */
    private List<Modifier> getAllModifiers() {
        List<Modifier> modifierList = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            Cursor c = db.query(Modifier.TABLE_NAME, null, null, null,
                    null, null, null);
            int amountColumnIndex = c.getColumnIndex(Modifier.COL_AMOUNT);
            int productIdColumnIndex = c.getColumnIndex(Modifier.COL_PRODUCT_ID);
            int modifierIdColumnIndex = c.getColumnIndex(Modifier.COL_MODIFIER_ID);
            int groupIdColumnIndex = c.getColumnIndex(Modifier.COL_GROUP_ID);
            if (c.moveToFirst()) {
                do {
                    Modifier modifier = new Modifier();
                    modifier.setAmount(c.getInt(amountColumnIndex));
                    // Read as an int so getProductList can compare it with BasketItem.idDB.
                    modifier.setProductId(c.getInt(productIdColumnIndex));
                    modifier.setModifierId(c.getString(modifierIdColumnIndex));
                    modifier.setGroupId(c.getString(groupIdColumnIndex));
                    modifierList.add(modifier);
                } while (c.moveToNext());
            } else {
                AppLogger.log("Table " + Modifier.TABLE_NAME + " has 0 rows");
            }
            c.close();
        }catch (Exception e){
            AppLogger.e(e);
        }
        return modifierList;
    }
}
