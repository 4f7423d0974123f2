package com.galmevio.shifu.data.repository;

import com.galmevio.shifu.domain.model.shifu.AdditionalProduct;
import com.galmevio.shifu.domain.model.shifu.Product;

import java.util.List;

/**
 * The basket: ordered products, and the additional ones (sauces, extras) kept apart.
 */
public interface IBasketRepository {
    void addProduct(Product product, boolean withSaving);

    void removeProduct(Product product);

    List<Product> getProductList();

    List<AdditionalProduct> getAdds();

    void removeAllPurchases();

    int getAmount();
}
