/*
 * Loads the product catalogue for the current spot from the products node of the injected Firebase
 * DatabaseReference. getProducts reads the node once, splits the list into single ProductPanda
 * items and keeps only those visible at the spot. It maps each kept item into a Product whose
 * price is divided by the price divider. The read and mapping run on the io scheduler, and items
 * are delivered on the Android main thread, with the stream completing after that one snapshot.
 */
package com.galmevio.shifu.data.net.api.pandaAPI.impl;

import com.github.salomonbrys.kodein.TypesKt;
import com.google.firebase.database.DatabaseReference;
import com.galmevio.shifu.data.net.api.pandaAPI.interfaces.IFirebasePanda;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.domain.model.panda.pojo.ProductPanda;
import com.galmevio.shifu.domain.model.poster.pojo.ProductData.Spot;
import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.view.utils.constants.Constants;

import durdinapps.rxfirebase2.DataSnapshotMapper;
import durdinapps.rxfirebase2.RxFirebaseDatabase;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Класс выгрузки данных для Панды
 */

public class FirebasePanda implements IFirebasePanda {

    /**
     * Both fields are taken from the Kodein container when the object is constructed, so the
     * container must already be set up by then.
     */
    private final Constants mConstants = KodeinX.kodein.Instance(TypesKt.TT(Constants.class), null);
    private final DatabaseReference firebaseDatabase = KodeinX.kodein.Instance(TypesKt.TT(DatabaseReference.class), null);
    @Override
    public Observable<Product> getProducts() {
        // The spot id and divider are read when getProducts is called, not when the Observable is
        // subscribed.
        String spotId = Constants.Companion.getInstance().getSpotId();
        int priceDivider = mConstants.getPriceDivider();

        return RxFirebaseDatabase.observeSingleValueEvent(firebaseDatabase.child("products"), DataSnapshotMapper.listOf(ProductPanda.class))
                .toObservable()
                .flatMap(Observable::fromIterable)
                .filter(productPanda -> {
                    // Products with no spots list always pass. With a list, the product needs an
                    // entry for this spot whose visible flag is exactly "1", and a null spot id
                    // filters it out.
                    if (productPanda.getSpots() != null) {
                        Spot spot = getSpotById(productPanda.getSpots(), spotId);
                        return spot !=null && "1".equals(spot.getVisible());
                    }
                    return true;
                })
                .map(productPanda -> {
                    ArrayList<String> description = new ArrayList<>();
                    description.add(productPanda.getDescription());
                    double price = 0;
                    // A price string of 15000 with a divider of 100 gives 150.0; a non-numeric
                    // string makes parseDouble throw, which ends the stream with an error.
                    if (productPanda.getPrice() != null) {
                        price = Double.parseDouble(productPanda.getPrice());
                        price = price / priceDivider;
                    }
                    // A spot-level price, when present, replaces the base price and goes through
                    // the same division.
                    Spot spot = getSpotById(productPanda.getSpots(), spotId);
                    if ( spot != null && spot.getPrice() != null) {
                        price = Double.parseDouble(spot.getPrice());
                        price = price/priceDivider;
                    }
                    Product product = new Product();
                    product.setName(productPanda.getName());
                    product.setDescription(description);
                    product.setPhoto(productPanda.getPhoto());
                    product.setPrice(price);
                    product.setIdProduct(productPanda.getId());
                    product.setCategoryId(String.valueOf(productPanda.getMenuCategoryId()));
                    product.setCategoryName(productPanda.getCategoryName());
                    return product;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the first spot whose id equals spotId, or null when either input is null or nothing
     * matches.
     */
    private Spot getSpotById(List<Spot> spots, String spotId) {
        if (spots == null || spotId == null) return null;

        for (Spot spot : spots) {
            if (spotId.equals(spot.getSpotId())) return spot;
        }
        return null;
     }
}
