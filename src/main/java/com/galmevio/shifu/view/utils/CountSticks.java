package com.galmevio.shifu.view.utils;

import com.galmevio.shifu.domain.model.shifu.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Chopsticks for a basket: one set per serving. The names of the counted products are collected in
 * getArrayProductName(), which the caller clears before counting again.
 */
public class CountSticks {
    private static final CountSticks sInstance = new CountSticks();
    private final List<String> mArrayProductName = new ArrayList<>();

    public static CountSticks getInstance() {
        return sInstance;
    }

    public List<String> getArrayProductName() {
        return mArrayProductName;
    }

    /**
     * Sums the amounts, e.g. amounts 2 and 3 give 5. Names are added to the shared list, which
     * grows across calls until the caller clears it.
     */
    public int getCountStick(List<Product> products) {
        int count = 0;
        for (Product product : products) {
            count += product.getAmount();
            // contains keeps each name once, even when several baskets are counted before a clear.
            if (!mArrayProductName.contains(product.getName())) mArrayProductName.add(product.getName());
        }
        return count;
    }

    public String getmCountStick(List<Product> products) {
        return String.valueOf(getCountStick(products));
    }
}
