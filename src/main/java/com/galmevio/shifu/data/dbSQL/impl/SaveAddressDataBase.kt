/*
 * Stores, changes, deletes and lists saved addresses in the "AddressTable" table. Each operation
 * is wrapped in an RxJava Single built from an Observable that emits one value and then completes,
 * or reports the caught exception as an error. SaveAddressItem carries data both ways. Its id
 * picks the row for update and delete. Rows read by getSaveAddressList are turned back into
 * SaveAddressItem objects.
 */
package com.galmevio.shifu.data.dbSQL.impl

import android.content.ContentValues

import com.galmevio.shifu.data.dbSQL.ISaveAddressDataBase
import com.galmevio.shifu.data.dbSQL.dbObject.SaveAddressItem

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SaveAddressDataBase constructor(private val dbHelper: DBHelper) : ISaveAddressDataBase {

    /**
     * Opened once when the object is built and shared by delete, update and list; saveAddress asks
     * dbHelper for the writable database again on each call.
     */
    private val db = dbHelper.writableDatabase


    /**
     * The selection is built by putting the id straight into the text, so an item with id 7
     * deletes rows matching "id = 7". If no row matches, the Single still succeeds.
     */
    override fun deleteAddress(saveAddressItem: SaveAddressItem): Single<Any> = Single
            .fromObservable<Any> {
                try {
                    val dbHelp = db
                    val id = saveAddressItem.id
                    val selection = "id = $id"
                    dbHelp.delete("AddressTable", selection, null)
                    // Single.fromObservable needs exactly one item before completion; emitting
                    // nothing would end in an error instead of success.
                    it.onNext(Any())
                    it.onComplete()
                } catch (e: Exception) {
                    it.onError(e)
                }
            }

    /**
     * All six text columns are overwritten, and the row is chosen by binding the id as the "?"
     * argument. The count of changed rows is ignored, so an unknown id still yields success.
     */
    override fun updateAddress(saveAddressItem: SaveAddressItem): Single<Any> = Single
            .fromObservable<Any> {
                try {
                    val values = ContentValues()
                    values.put("address", saveAddressItem.address)
                    values.put("street", saveAddressItem.street)
                    values.put("home", saveAddressItem.home)
                    values.put("floor", saveAddressItem.floor)
                    values.put("entrance", saveAddressItem.entrance)
                    values.put("numberApartment", saveAddressItem.numberApartment)
                    val dbHelp = db
                    val selection = "id = ?"
                    dbHelp.update("AddressTable", values, selection, arrayOf(saveAddressItem.id.toString()))
                    it.onNext(Any())
                    it.onComplete()
                } catch (e: Exception) {
                    it.onError(e)
                }
            }

    /**
     * The item's id is not written, so the table's own id handling decides it. The row id returned
     * by insert is discarded.
     */
    override fun saveAddress(saveAddressItem: SaveAddressItem): Single<Any> = Single
            .fromObservable<Any> {
                try {
                    val values = ContentValues()
                    val db = dbHelper.writableDatabase
                    values.put("address", saveAddressItem.address)
                    values.put("street", saveAddressItem.street)
                    values.put("home", saveAddressItem.home)
                    values.put("floor", saveAddressItem.floor)
                    values.put("entrance", saveAddressItem.entrance)
                    values.put("numberApartment", saveAddressItem.numberApartment)
                    db.insert("AddressTable", null, values)
                    it.onNext(Any())
                    it.onComplete()

                } catch (e: Exception) {
                    it.onError(e)
                }
            }

    /**
     * Only this operation sets schedulers: the query runs on the io scheduler, and results arrive
     * on the Android main thread. The other three run on whatever thread subscribes.
     */
    override fun getSaveAddressList(): Single<List<SaveAddressItem>> = Single.
            fromObservable<List<SaveAddressItem>>{
                try {
                    val c = db.rawQuery("SELECT * FROM AddressTable", null)
                    val list = mutableListOf<SaveAddressItem>()
                    // The cursor starts before the first row, so an empty table skips the loop and
                    // emits an empty list.
                    while (c.moveToNext()) {
                        val id = c.getInt(c.getColumnIndex("id"))
                        val address = c.getString(c.getColumnIndex("address"))
                        val street = c.getString(c.getColumnIndex("street"))
                        val home = c.getString(c.getColumnIndex("home"))
                        val floor = c.getString(c.getColumnIndex("floor"))
                        val entrance = c.getString(c.getColumnIndex("entrance"))
                        val numberApartment = c.getString(c.getColumnIndex("numberApartment"))
                        // The constructor takes entrance before floor, the reverse of the order
                        // they are read above.
                        list.add(SaveAddressItem(id, address, street, home, entrance, floor, numberApartment))
                    }
                    c.close()
                    it.onNext(list)
                    it.onComplete()
                } catch (e: Exception) {
                    it.onError(e)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
