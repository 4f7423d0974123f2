/*
 * Keeps the shopping basket in memory as one shared instance with two lists, ordinary products and
 * additional products. Each item's count is kept on the product object itself. Adding and removing
 * find items by equals and change the stored object's amount instead of holding duplicates.
 * Clearing zeroes every amount and swaps in new lists. When the user number preference is not
 * empty, it then reseeds the lists with the default products from ProductListSingleton, which
 * getAmount leaves out of its total while they keep their default amounts.
 */
package com.galmevio.shifu.data.repository;

import com.github.salomonbrys.kodein.TypesKt;
import com.galmevio.shifu.Singleton.ProductListSingleton;
import com.galmevio.shifu.data.preference.IPreferencesManager;
import com.galmevio.shifu.data.utils.AppLogger;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.domain.model.shifu.AdditionalProduct;
import com.galmevio.shifu.domain.model.shifu.MeasureUnit;
import com.galmevio.shifu.domain.model.shifu.Product;

import java.util.ArrayList;
import java.util.List;

public class Basket implements IBasketRepository {

    private static final String TAG = "Basket";
    private static final int DEFAULT_NUMBER = 1;

    /**
     * Gates the AppLogger calls in every method; nothing in this class changes it, so logging
     * stays on.
     */
    private boolean isDebug = true;

    protected IPreferencesManager mPreferencesManager = KodeinX.kodein.Instance(TypesKt.TT(IPreferencesManager.class), null);
    protected ProductListSingleton mProductListSingleton = KodeinX.kodein.Instance(TypesKt.TT(ProductListSingleton.class), null);

    private List<Product> mProductList = new ArrayList<>();
    private List<AdditionalProduct> mAdditionalProductList = new ArrayList<>();

    /**
     * INSTANCE is created when this holder class is first loaded, on the first getInstance call,
     * and the JVM's class initialisation runs that creation once.
     */
    private static class SingletonHolder {
        static final Basket INSTANCE = new Basket();
    }

    public static Basket getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void addProduct(Product productModel, boolean withSaving) {
        if (productModel == null) return;
        boolean isAdds = productModel instanceof AdditionalProduct;

        // A product new to its list is stored as the passed object itself, and its amount goes up
        // by one, so a fresh product with amount 0 goes in with 1.
        if (!containsProduct(productModel, isAdds)) {
            int amount = productModel.getAmount();
            amount++;
            productModel.setAmount(amount);
            if (isAdds) {
                mAdditionalProductList.add((AdditionalProduct) productModel);
            } else {
                mProductList.add(productModel);
            }
            if (isDebug) AppLogger.withTag(TAG, productModel.getName() + " added");
        } else {
            // An equal product is already stored, so the stored instance is incremented; a
            // different but equal argument keeps its own amount unchanged.
            Product existingProduct = isAdds ? mAdditionalProductList.get(mAdditionalProductList.indexOf(productModel))
                    : mProductList.get(mProductList.indexOf(productModel));
            int amount = existingProduct.getAmount();
            amount++;
            existingProduct.setAmount(amount);
            if (isDebug) AppLogger.withTag(TAG, existingProduct.getName() + " amount = " + existingProduct.getAmount());
        }
    }


    @Override
    public void removeProduct(Product productModel) {
        productModel.setAmount(0);
        boolean isAdds = productModel instanceof AdditionalProduct;
        List tmp = isAdds ? mAdditionalProductList : mProductList;
        int indexOf = tmp.indexOf(productModel);
        if (indexOf == -1) {
            if (isDebug) AppLogger.withTag(TAG, "Basket has no " + productModel.getName());
            return;
        }
        Product product = (Product) tmp.get(indexOf);
        // A stored amount of 3 becomes 2 and the item stays listed; at 1 or below the whole entry
        // is dropped.
        if (product.getAmount() > 1) { // remove one item at a time
            int amt = product.getAmount();
            product.setAmount(--amt);
            if (isDebug) AppLogger.withTag(TAG, productModel.getName() + " one item removed, current amount = " + product.getAmount());
        } else {
            if (isAdds) {
                mAdditionalProductList.remove(productModel);
            } else {
                mProductList.remove(productModel);
            }
            if (isDebug) AppLogger.withTag(TAG, productModel.getName() + " removed totally");
        }
    }

    @Override
    public List<Product> getProductList() {
        return mProductList;
    }

    public void forceRemove(AdditionalProduct ad) {
        mAdditionalProductList.remove(ad);
    }

    @Override
    public List<AdditionalProduct> getAdds() {
        return mAdditionalProductList;
    }

    @Override
    public void removeAllPurchases() {
        for (Product product : mProductList) {
            product.setAmount(0);
        }
        for (AdditionalProduct ad : mAdditionalProductList) {
            ad.setAmount(0);
        }
        // New list objects are assigned instead of clearing, so a list handed out earlier by
        // getProductList or getAdds keeps the old items.
        mProductList = new ArrayList<>();
        mAdditionalProductList = new ArrayList<>();
        if (isDebug) AppLogger.withTag(TAG, "Cleared all");

        // Defaults are restored only when a user number is stored; otherwise the basket stays
        // empty.
        if (!mPreferencesManager.getUserNumber().isEmpty()) {

            for (Product product : mProductListSingleton.getDefaultProducts()) {
                product.setAmount(DEFAULT_NUMBER);
                mProductList.add(product);
            }

            // Zero-amount defaults are added with check set, skipping any already added by equals
            // from the first default list.
            for (Product product : mProductListSingleton.getDefaultProductsZero()) {
                if (!mProductList.contains(product)) {
                    product.setAmount(0);
                    product.setCheck(true);
                    mProductList.add(product);
                }
            }
        }
    }

    @Override
    public int getAmount() {
        int result = 0;

        for (Product product : mProductList) {
            // Because && binds tighter than ||, a product is skipped when it is a default with an
            // amount below 2, or a zero-default with amount 0. So a default at 1 adds nothing, but
            // a default at 3 adds 3.
            if (mProductListSingleton.getDefaultProducts().contains(product) && product.getAmount() < 2 || mProductListSingleton.getDefaultProductsZero().contains(product) && product.getAmount() == 0) {
                /* Default products are not counted while they keep their default amount */
            } else {
                // A product sold by the gram counts as one item whatever its amount, so 500 grams
                // adds 1.
                if (product.getMeasureUnit() == MeasureUnit.GRAM) {
                    result++;
                } else {
                    // Other products add their amount when it is above 1 and otherwise add 1, so
                    // amounts 4, 1 and 0 add 4, 1 and 1.
                    result = product.getAmount() > 1 ? result += product.getAmount() : (result += 1);
                }
            }
        }
        return result;
    }

    private boolean containsProduct(Product productModel, boolean isAdds) {
        return isAdds ? mAdditionalProductList.contains(productModel) : mProductList.contains(productModel);
    }

}
