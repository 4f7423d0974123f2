package com.galmevio.shifu.data.dbSQL;

import com.galmevio.shifu.domain.model.shifu.Product;

import java.util.ArrayList;

/**
 * The ids of the products on the user's wish list.
 */
public interface IWishListDataBase {
    void addProduct(Product data);

    /**
     * Gives back ids, not products, so callers look the products up themselves.
     */
    ArrayList<String> getProductList();
}
