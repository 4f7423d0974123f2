/*
 * Basket operations layered over an IBasketRepository and a BasketDataBase, and the class also
 * implements that repository interface itself. addProduct reports each addition to Firebase
 * Analytics and Facebook App Events, and also to Google Analytics when a setting allows. It then
 * hands the product to the repository, and to the database only on restore. The total methods sum
 * products and add-ons in BigDecimal. findSameProduct searches the repository list for an entry
 * with the same product id and identical modifiers.
 */
package com.galmevio.shifu.domain.interactor;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.github.salomonbrys.kodein.TypesKt;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galmevio.shifu.R;
import com.galmevio.shifu.data.dbSQL.impl.BasketDataBase;
import com.galmevio.shifu.data.repository.IBasketRepository;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.domain.model.shifu.AdditionalProduct;
import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier;
import com.galmevio.shifu.domain.model.shifu.ProductModifier;
import com.galmevio.shifu.view.utils.constants.Constants;

import java.math.BigDecimal;
import java.util.List;

public class BasketUseCase implements IBasketRepository {

    /**
     * These five fields are resolved from the Kodein container as each instance is created, so the
     * container must already hold bindings for them.
     */
    Context mContext = KodeinX.kodein.Instance(TypesKt.TT(Context.class), null);
    Constants mConstants = KodeinX.kodein.Instance(TypesKt.TT(Constants.class), null);
    AppEventsLogger mAppEventsLogger = KodeinX.kodein.Instance(TypesKt.TT(AppEventsLogger.class), null);
    GoogleAnalytics mGoogleAnalytics = KodeinX.kodein.Instance(TypesKt.TT(GoogleAnalytics.class), null);
    FirebaseAnalytics mFirebaseAnalytics = KodeinX.kodein.Instance(TypesKt.TT(FirebaseAnalytics.class), null);

    private IBasketRepository mBasketRepository;
    private BasketDataBase mBasketDataBase;

    /**
     * Leaves both collaborators null; methods that reach the repository or database need the
     * two-argument constructor.
     */
    public BasketUseCase() {

    }

    public BasketUseCase(IBasketRepository basketRepository) {
        mBasketRepository = basketRepository;
    }

    public BasketUseCase(IBasketRepository basketRepository, BasketDataBase basketDataBase){
        mBasketRepository = basketRepository;
        mBasketDataBase = basketDataBase;
    }
    @Override
    public void addProduct(Product product, boolean isRestorePurchases) {
        // A null product is ignored before any analytics event or storage happens.
        if (product == null) {
            return;
        }

        // The currency code from resources is shared by the Firebase and Facebook events.
        String currency = mContext.getString(R.string.currency_code);

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.QUANTITY, product.getAmount() + "");
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, product.getCategoryName());
        // The + "" concatenations turn null values into the text "null" instead of omitting the
        // parameter.
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getName() + "");
        params.putString(FirebaseAnalytics.Param.ITEM_ID, product.getIdProduct() + "");
        params.putString(FirebaseAnalytics.Param.PRICE, product.getPrice() + "");
        params.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params);

        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        bundle.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, product.getName());
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, product.getId());
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, product.getCategoryName());
        // Facebook receives the unit price as the event's value to sum.
        mAppEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, product.getPrice(), bundle);

        // Google Analytics is only used when the Constants flag is set; a tracker for the
        // configured id is obtained on each call.
        if (mConstants.isSaveStatisticToGAI()) {
            com.google.android.gms.analytics.ecommerce.Product addedProduct = new com.google.android.gms.analytics.ecommerce.Product();
            addedProduct.setId(product.getIdProduct())
                    .setName(product.getName())
                    .setCategory(product.getCategoryName())
                    .setBrand(mContext.getString(R.string.app_name));

            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                    .addProduct(addedProduct)
                    .setProductAction(new ProductAction("add"));
            mGoogleAnalytics.newTracker(mConstants.getAnalyticsId()).send(builder.build());
        }

        // The repository receives every product, but the database only stores it when
        // isRestorePurchases is true.
        mBasketRepository.addProduct(product, isRestorePurchases);
        if (isRestorePurchases) {
            mBasketDataBase.addProduct(product);
        }
    }

    @Override
    public void removeProduct(Product product) {
        mBasketRepository.removeProduct(product);
        mBasketDataBase.removeProductFromDB(product);
    }

    /**
     * Only the database is cleared; the repository's product list is untouched.
     */
    public void clearBasketDB() {
        mBasketDataBase.clearSignOutWishList();
    }

    /**
     * Removes the product from the database, then drops the equal entry from the repository list
     * and resets its amount to 0.
     */
    public void removeOnceProduct(Product product) {
        mBasketDataBase.removeProductFromDB(product);

        for (int i = 0; i < mBasketRepository.getProductList().size(); i++) {
            if (mBasketRepository.getProductList().get(i).equals(product)) {
                mBasketRepository.getProductList().remove(product);
                product.setAmount(0);
            }
        }
    }
    /**
     * Logs the same add-to-cart event as addProduct, without a currency, then updates only the
     * database copy.
     */
    public void updateProductDB(Product product) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.QUANTITY, product.getAmount() + "");
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, product.getCategoryName());
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getName() + "");
        params.putString(FirebaseAnalytics.Param.ITEM_ID, product.getIdProduct() + "");
        params.putString(FirebaseAnalytics.Param.PRICE, product.getPrice() + "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params);
        mBasketDataBase.updateProductInDB(product);
    }

    @Override
    public List<Product> getProductList() {
        return mBasketRepository.getProductList();
    }

    @Override
    public List<AdditionalProduct> getAdds() {
        return mBasketRepository.getAdds();
    }

    @Override
    public void removeAllPurchases() {
        mBasketRepository.removeAllPurchases();
    }

    /**
     * Sums getPriceForQuantity over products priced above zero; free or negatively priced items
     * are skipped. BigDecimal.valueOf uses the double's decimal string, so sums like 0.1 + 0.2
     * stay exact.
     */
    public BigDecimal getProductsPrice() {
        BigDecimal sum = BigDecimal.ZERO;
        for (Product product : getProductList()) {
            if (product.getPrice() > 0) {
                sum = sum.add(BigDecimal.valueOf(product.getPriceForQuantity()));
            }
        }
        return sum;
    }

    /**
     * Like getProductsPrice, but products flagged as discount are also left out.
     */
    private BigDecimal getBonusesPrice() {
        BigDecimal sum = BigDecimal.ZERO;
        for (Product product : getProductList()) {
            if (product.getPrice() > 0 && !product.isDiscount()) {
                sum = sum.add(BigDecimal.valueOf(product.getPriceForQuantity()));
            }
        }
        return sum;
    }

    private BigDecimal getAddsPrice() {
        BigDecimal sum = BigDecimal.ZERO;
        for (AdditionalProduct addPro : getAdds()) {
            if (addPro.getPrice() > 0) {
                sum = sum.add(BigDecimal.valueOf(addPro.getPriceForQuantity()));
            }
        }
        return sum;
    }


    /**
     * Non-discount products plus add-ons. With a non-discount product at 200, a discount product
     * at 50 and add-ons at 30, this returns 230, while getTotalSumForOrdering returns 280.
     */
    public BigDecimal getTotalSum() {
        BigDecimal sum = new BigDecimal(0);
        sum = sum.add(getBonusesPrice()).add(getAddsPrice());
        return sum;
    }


    public BigDecimal getTotalSumForOrdering() {
        return getProductsPrice().add(getAddsPrice());
    }

    /**
     * Adds two prices the caller has already computed; it does not read the basket.
     */
    public BigDecimal getTotalSum(BigDecimal productsPrice, BigDecimal addsPrice){
        return productsPrice.add(addsPrice);
    }


    @Override
    public int getAmount() {
        return mBasketRepository.getAmount();
    }

    /**
     * Returns the first basket entry with the same idProduct whose group modifiers and plain
     * modifiers match position by position, or null if none does. Order matters: the same
     * modifiers in a different order do not match.
     */
    public Product findSameProduct(Product product) {
        List<Product> productList = getProductList();
        for (int i = 0; i < productList.size(); i++) {
            Product temp = productList.get(i);
            if (!product.getIdProduct().equals(temp.getIdProduct())) {
                continue;
            }
            boolean isEquals = true;
            int prodDif = product.getGroupModifiers().size();
            int tempDif = temp.getGroupModifiers().size();
            // Equal list sizes are required first, which also keeps the indexed get calls below in
            // range.
            isEquals = prodDif == tempDif;

            for (int g = 0; isEquals && g < temp.getGroupModifiers().size(); g++) {
                ProductGroupModifier prodGroup = product.getGroupModifiers().get(g);
                ProductGroupModifier tempGroup = temp.getGroupModifiers().get(g);

                // Each group must have the same modifier id and the same number of inner modifiers
                // before those are compared.
                isEquals = prodGroup.getModifierId().equals(tempGroup.getModifierId())
                        && prodGroup.getModifiers().size() == tempGroup.getModifiers().size();
                if (!isEquals)
                    break;

                for (int m = 0; isEquals && m < prodGroup.getModifiers().size(); m++) {
                    ProductModifier prodMod = prodGroup.getModifiers().get(m);
                    ProductModifier tempMod = tempGroup.getModifiers().get(m);
                    // Inner modifiers match only if both amount and id agree at the same index.
                    isEquals = prodMod.getAmount() == tempMod.getAmount() && prodMod.getModifierId().equals(tempMod.getModifierId());
                }
            }
            // Top-level modifiers are compared only when all groups matched. For example, id "5"
            // with [m1×1] in the basket against id "5" with [m1×2] fails on amount, so the search
            // moves on.
            if (isEquals) {
                prodDif = product.getModifiers().size();
                tempDif = temp.getModifiers().size();
                isEquals = prodDif == tempDif;
                for (int k = 0; isEquals && k < temp.getModifiers().size(); k++) {
                    ProductModifier prodMod = product.getModifiers().get(k);
                    ProductModifier tempMod = temp.getModifiers().get(k);
                    isEquals = prodMod.getModifierId().equals(tempMod.getModifierId()) && prodMod.getAmount() == tempMod.getAmount();
                }

                if (isEquals) {
                    return temp;
                }
            }
        }
        return null;
    }

}
