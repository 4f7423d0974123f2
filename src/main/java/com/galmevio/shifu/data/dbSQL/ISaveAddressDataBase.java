/*
 * Saves, updates, deletes and lists the user's saved delivery addresses, each as an RxJava Single
 * that emits once when the work ends or fails.
 */
package com.galmevio.shifu.data.dbSQL;

import com.galmevio.shifu.data.dbSQL.dbObject.SaveAddressItem;

import java.util.List;

import io.reactivex.Single;

/**
 * The user's saved delivery addresses.
 */
public interface ISaveAddressDataBase {
    Single<Object> deleteAddress(SaveAddressItem saveAddressItem);

    Single<Object> updateAddress(SaveAddressItem saveAddressItem);

    Single<Object> saveAddress(SaveAddressItem saveAddressItem);

    Single<List<SaveAddressItem>> getSaveAddressList();
}
