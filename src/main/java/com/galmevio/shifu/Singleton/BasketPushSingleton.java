package com.galmevio.shifu.Singleton;

/**
 * Remembers that the app was opened from a push: the basket reminder (buy from the basket) or the
 * promotions push.
 */
public class BasketPushSingleton {
    /**
     * Created eagerly, so getInstance never returns null. Both flags start false and stay as last
     * set until a caller clears them.
     */
    private static final BasketPushSingleton INSTANCE = new BasketPushSingleton();

    private boolean buyFromBasketPush;
    private boolean openPromotionsPush;

    public static BasketPushSingleton getInstance() { return INSTANCE; }

    public boolean isBuyFromBasketPush() { return buyFromBasketPush; }
    public void setBuyFromBasketPush(boolean buyFromBasketPush) { this.buyFromBasketPush = buyFromBasketPush; }
    public boolean isOpenPromotionsPush() { return openPromotionsPush; }
    public void setOpenPromotionsPush(boolean openPromotionsPush) { this.openPromotionsPush = openPromotionsPush; }
}
