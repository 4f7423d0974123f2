package com.galmevio.shifu.callbacks;

import com.galmevio.shifu.domain.model.shifu.Product;

/**
 * The "change" button of a basket row was pressed.
 */
public interface BasketProductCallback {
    /**
     * Gets the product of the row whose button was pressed.
     */
    void onBtnChangeClick(Product product);
}
