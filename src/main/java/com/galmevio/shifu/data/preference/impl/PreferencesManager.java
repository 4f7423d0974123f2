/*
 * Stores app settings, cached server data and the signed-in user's profile as key/value entries in
 * the app's default SharedPreferences, behind one process-wide instance. initialize must run
 * first, because every getter and setter goes through mPrefs, which only initialize assigns; it
 * also creates a persistent random instance id and hands it to Crashlytics. Each setter writes
 * through its own editor with apply, so the in-memory value changes at once and the disk write
 * happens in the background. A few values are stored in a derived form (colors gain a "#" prefix,
 * the bonus string also sets the discount percent, doubles become floats), and getUser/setUser
 * spread one User over several keys.
 */
package com.galmevio.shifu.data.preference.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.galmevio.shifu.data.preference.IPreferencesManager;
import com.galmevio.shifu.domain.model.shifu.User;

import java.util.UUID;

public class PreferencesManager implements IPreferencesManager {

    /**
     * Each constant below is the storage key for one entry. Renaming a string leaves the values
     * already saved under the old key out of reach of these methods, and two constants with the
     * same string would read and write one shared entry.
     */
    private static final String APP_LANGUAGE = "appLanguage";

    private static final String FIREBASE_SETTINGS = "firebaseSettings";
    private static final String FIREBASE_OFFICES = "firebaseOffices";
    private static final String FIREBASE_TERMINALS = "firebaseTerminals";
    private static final String FIREBASE_PROMOTION_IIKO = "firebasePromotionIiko";
    private static final String FIREBASE_CATEGORIES = "firebaseCategories";
    private static final String FIREBASE_PRODUCTS = "firebaseGroupedProducts";

    private static final String TAG_STOCKS_RESULT = "stocks_result";
    private static final String TAG_NEWS_RESULT = "news_result";
    private static final String TAG_NEW_FUNCTIONAL_RESULT = "new_functional_result";
    private static final String TAG_CITY_ID = "cityId";
    private static final String TAG_USER_ID = "user_id";
    private static final String TAG_USER_NUMBER = "userNumber";
    private static final String TAG_COUNT_ORDERS = "countOrders";
    private static final String TAG_USER_EMAIL = "user_email";
    private static final String TAG_CARD = "card";
    private static final String TAG_AUXILIARY_COLOR = "auxiliaryColor";
    private static final String TAG_ADDRESS = "address";
    private static final String TAG_EMAIL = "email";
    private static final String TAG_PHONE = "phone";
    private static final String TAG_TOKEN = "token";
    private static final String TAG_MAIN_COLOR = "mainColor";
    private static final String TAG_SYSTEM = "system";
    private static final String TAG_DOMEN = "domen";
    private static final String TAG_WISH_LIST = "wishList";
    private static final String TAG_ORDER_LIST = "orderList";
    private static final String TAG_SEARCH = "search";
    private static final String TAG_BONUS_USER = "percent";
    private static final String TAG_FILTER = "filter";
    private static final String TAG_USER_NAME = "userName";
    private static final String TAG_CITY_EAPP = "cityEAPP";
    private static final String TAG_IIKO_USER_TOKEN = "iiko_user_token";
    private static final String TAG_PLAZIUS_USER_TOKEN = "plazius_user_token";
    private static final String TAG_IIKO_USER_ID = "iiko_user_id";
    private static final String TAG_USER_DBO = "user_dbo";
    private static final String TAG_USER_CITY_FOR_IIKO = "user_city_for_iiko";
    private static final String TAG_CLOSED_SPOT_ALERT_DESCRIPTION = "ClosedSpotAlertDescription";
    private static final String TAG_IS_CARD_PAYMENT = "isCardPayment";
    private static final String TAG_TEXT_TITLE_FIREBASE_ALERT = "text_title_firebase_alert";
    private static final String TAG_TEXT_DESCRIPTION_FIREBASE_ALERT = "text_description_firebase_alert";
    private static final String IS_RATE = "isRate";
    private static final String IS_AUTH = "isAuth";
    private static final String TAG_BONUS_FOR_NEW_USER = "isBonusForNewUser";
    private static final String TAG_TRACK_LOCATION = "track_location";
    private static final String TAG_BASKET_PUSH = "basket_push";
    private static final String TAG_ORDER_LIMIT = "order_limit";

    private static final String PREF_USER_SURNAME = "user_surname";
    private static final String PREF_CARD_NUMBER = "card_number";
    private static final String PREF_POINT_STORE_ID = "point_store_id";
    private static final String PREF_MENU_TYPE_ID = "menu_type_id";
    private static final String PREF_TOTAL_PAYED_SUM = "total_payed_sum";
    private static final String PREF_FIRST_INIT = "first_init";
    private static final String PREF_LAST_ACTIVE_DATE = "last_active_date";
    private static final String PREF_RATE_APP_ORDERS_COUNT = "rate_app_orders_count";
    private static final String PREF_IS_FIRST_ORDER = "is_first_order";
    private static final String PREF_PREDICTION_ID = "prediction_id";
    private static final String PREF_PREDICTION_DATE = "prediction_date";
    private static final String PREF_INSTANCE_ID = "instance_id";
    private static final String PREF_TELEGRAM_LOG_FROM_INSTANCE = "telegram_log_from_instance";
    private static final String PREF_SEQ_NUMBER = "seq_number";
    private static final String ORDER_COMMENT_SELF_PICKUP = "order_comment_self_pickup";
    private static final String ORDER_COMMENT_DELIVERY = "order_comment_delivery";
    private static final String PREF_DISCOUNT_PERCENT = "discount_percent";
    private static final String REVIEW_LINK = "review_link";


    /**
     * Assigned only in initialize. Every accessor dereferences it directly, so any call made
     * before a successful initialize cannot read or write a value.
     */
    private SharedPreferences mPrefs;

    /**
     * Holder idiom: the JVM initializes this nested class, and so builds INSTANCE, on the first
     * getInstance call and does so exactly once even with concurrent callers.
     */
    private static class SingletonHolder {
        static final PreferencesManager INSTANCE = new PreferencesManager();
    }

    public static PreferencesManager getInstance() {
        return PreferencesManager.SingletonHolder.INSTANCE;
    }

    /**
     * Must be called once, early, with a Context before any other member is used. Any exception
     * from either step is caught and dropped, so this method never reports a failure to its
     * caller.
     */
    public void initialize(Context context) {
        try {
            mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Called for its side effects: it creates and saves the instance id on the very first
            // run and sets the Crashlytics user id on every start.
            getInstanceId();
        } catch (Exception ignored) {

        }
    }

    /**
     * The three push-notification flags default to true, so a category counts as enabled until a
     * false value is stored for it.
     */
    @Override
    public boolean getPushNotificationNews() {
        return mPrefs.getBoolean(TAG_NEWS_RESULT, true);
    }

    @Override
    public void setPushNotificationNews(boolean isNews) {
        mPrefs.edit().putBoolean(TAG_NEWS_RESULT, isNews).apply();
    }

    @Override
    public boolean getPushNotificationStocks() {
        return mPrefs.getBoolean(TAG_STOCKS_RESULT, true);
    }

    @Override
    public void setPushNotificationStocks(boolean isStock) {
        mPrefs.edit().putBoolean(TAG_STOCKS_RESULT, isStock).apply();
    }

    @Override
    public boolean getPushNotificationNewFunctional() {
        return mPrefs.getBoolean(TAG_NEW_FUNCTIONAL_RESULT, true);
    }

    @Override
    public void setPushNotificationNewFunctional(boolean isNewFunctional) {
        mPrefs.edit().putBoolean(TAG_NEW_FUNCTIONAL_RESULT, isNewFunctional).apply();
    }

    /**
     * Returns the city id as a string, "1" if none is stored.
     */
    @Override
    public String getCity() {
        try {
            // getString throws ClassCastException when the entry was saved as an int rather than a
            // string, which the next branch handles.
            return mPrefs.getString(TAG_CITY_ID, "1");
        } catch (ClassCastException e) {
            // Fallback for an int-typed entry: a stored int 3 comes back as "3". Nothing is
            // rewritten here, so the entry stays an int until setCity stores a string.
            return String.valueOf(mPrefs.getInt(TAG_CITY_ID, 1));
        }
    }

    @Override
    public void setCity(String cityID) {
        mPrefs.edit().putString(TAG_CITY_ID, cityID).apply();
    }

    @Override
    public void removeUserId() {
        mPrefs.edit().remove(TAG_USER_ID).apply();
    }

    @Override
    public String getUserNumber() {
        return mPrefs.getString(TAG_USER_NUMBER, "");
    }

    @Override
    public void setUserNumber(String number) {
        mPrefs.edit().putString(TAG_USER_NUMBER, number).apply();
    }

    @Override
    public int getCountOrders() {
        return mPrefs.getInt(TAG_COUNT_ORDERS, 0);
    }

    @Override
    public String getUserEmail() {
        return mPrefs.getString(TAG_USER_EMAIL, "");
    }

    @Override
    public void setUserEmail(String email) {
        mPrefs.edit().putString(TAG_USER_EMAIL, email).apply();
    }

    /**
     * Despite taking no argument, this increments the stored order count by one: 0 becomes 1, 1
     * becomes 2. The value is read and written in two separate steps.
     */
    @Override
    public void setCountOrders() {
        int count = getCountOrders() + 1;
        mPrefs.edit().putInt(TAG_COUNT_ORDERS, count).apply();
    }

    /**
     * Resets the counter that setCountOrders increments.
     */
    @Override
    public void setCountOrdersZero() {
        mPrefs.edit().putInt(TAG_COUNT_ORDERS, 0).apply();
    }

    /**
     * Only ever stores true. In the code shown, the flag returns to its false default only after
     * clearAll.
     */
    @Override
    public void setRate() {
        mPrefs.edit().putBoolean(IS_RATE, true).apply();
    }

    @Override
    public String getDesignAuxiliaryColor() {
        return mPrefs.getString(TAG_AUXILIARY_COLOR, "");
    }

    /**
     * Callers pass the hex digits without "#". "FF8800" is stored as "#FF8800", and a value that
     * already starts with "#" ends up with two of them. The getter returns the stored form, or ""
     * (with no "#") if nothing was set.
     */
    @Override
    public void setDesignAuxiliaryColor(String auxiliaryColor) {
        String newAuxiliaryColor = "#" + auxiliaryColor;
        mPrefs.edit().putString(TAG_AUXILIARY_COLOR, newAuxiliaryColor).apply();
    }


    @Override
    public String getAboutUsAddress() {
        return mPrefs.getString(TAG_ADDRESS, "");
    }

    @Override
    public void setAboutUsAddress(String aboutUsAddress) {
        mPrefs.edit().putString(TAG_ADDRESS, aboutUsAddress).apply();
    }

    @Override
    public String getAboutUsEmail() {
        return mPrefs.getString(TAG_EMAIL, "");
    }

    @Override
    public void setAboutUsEmail(String aboutUsEmail) {
        mPrefs.edit().putString(TAG_EMAIL, aboutUsEmail).apply();
    }

    @Override
    public String getSystemDomen() {
        return mPrefs.getString(TAG_DOMEN, "");
    }

    @Override
    public void setSystemDomen(String systemDomen) {
        mPrefs.edit().putString(TAG_DOMEN, systemDomen).apply();
    }

    @Override
    public String getSystemSystem() {
        return mPrefs.getString(TAG_SYSTEM, "");
    }


    @Override
    public void setSystemSystem(String systemSystem) {
        mPrefs.edit().putString(TAG_SYSTEM, systemSystem).apply();
    }

    @Override
    public String getDesignMainColor() {
        return mPrefs.getString(TAG_MAIN_COLOR, "");
    }

    /**
     * Same "#" prefixing as the auxiliary color: "1A2B3C" is stored and later returned as
     * "#1A2B3C".
     */
    @Override
    public void setDesignMainColor(String mainColor) {
        String newMainColor = "#" + mainColor;
        mPrefs.edit().putString(TAG_MAIN_COLOR, newMainColor).apply();
    }

    @Override
    public String getSystemToken() {
        return mPrefs.getString(TAG_TOKEN, "");
    }

    @Override
    public void setSystemToken(String systemToken) {
        mPrefs.edit().putString(TAG_TOKEN, systemToken).apply();
    }

    @Override
    public String getSettingsWishList() {
        return mPrefs.getString(TAG_WISH_LIST, "");
    }

    @Override
    public void setSettingsWishList(String wishList) {
        mPrefs.edit().putString(TAG_WISH_LIST, wishList).apply();
    }

    @Override
    public String getSettingCard() {
        return mPrefs.getString(TAG_CARD, "");
    }

    @Override
    public void setSettingCard(String card) {
        mPrefs.edit().putString(TAG_CARD, card).apply();
    }

    @Override
    public String getSettingsOrderList() {
        return mPrefs.getString(TAG_ORDER_LIST, "");
    }

    @Override
    public void setSettingsOrderList(String orderList) {
        mPrefs.edit().putString(TAG_ORDER_LIST, orderList).apply();
    }

    @Override
    public String getSettingsSearch() {
        return mPrefs.getString(TAG_SEARCH, "");
    }

    @Override
    public void setSettingsSearch(String search) {
        mPrefs.edit().putString(TAG_SEARCH, search).apply();
    }

    @Override
    public String getAboutUsPhone() {
        return mPrefs.getString(TAG_PHONE, "");
    }

    @Override
    public void setAboutUsPhone(String aboutUsPhone) {
        mPrefs.edit().putString(TAG_PHONE, aboutUsPhone).apply();
    }

    /**
     * Returns the bonus value as the raw string last stored, or "0.00" when none exists.
     */
    @Override
    public String getBonusUser() {
        return mPrefs.getString(TAG_BONUS_USER, "0.00");
    }

    /**
     * Stores the raw string first, then mirrors it into the float discount entry so
     * getDiscountPercent and getUser stay in step. "7.5" sets the discount to 7.5. A string
     * Double.parseDouble rejects, such as "7,5", still saves the string but leaves the discount at
     * its previous value.
     */
    @Override
    public void setBonusUser(String bonusUser) {
        mPrefs.edit().putString(TAG_BONUS_USER, bonusUser).apply();

        try {
            setDiscountPercent(Double.parseDouble(bonusUser));
        } catch (NumberFormatException ignored) {

        }
    }

    /**
     * Stored as a float and widened to double on read, so precision is lost: saving 12.3 reads
     * back as about 12.300000190734863.
     */
    @Override
    public double getDiscountPercent() {
        return mPrefs.getFloat(PREF_DISCOUNT_PERCENT, 0);
    }

    @Override
    public void setDiscountPercent(double discountPercent) {
        mPrefs.edit().putFloat(PREF_DISCOUNT_PERCENT, (float) discountPercent).apply();
    }

    @Override
    public String getSettingFilter() {
        return mPrefs.getString(TAG_FILTER, "");
    }

    @Override
    public void setSettingFilter(String filter) {
        mPrefs.edit().putString(TAG_FILTER, filter).apply();
    }

    @Override
    public String getUserName() {
        return mPrefs.getString(TAG_USER_NAME, "");
    }

    @Override
    public void setUserName(String userName) {
        mPrefs.edit().putString(TAG_USER_NAME, userName).apply();
    }

    @Override
    public String getCityEapp() {
        return mPrefs.getString(TAG_CITY_EAPP, "");
    }

    @Override
    public void setCityEapp(String cityEapp) {
        mPrefs.edit().putString(TAG_CITY_EAPP, cityEapp).apply();
    }

    @Override
    public String getTokenIiko() {
        return mPrefs.getString(TAG_IIKO_USER_TOKEN, "");
    }

    @Override
    public void setTokenIiko(String tokenIiko) {
        mPrefs.edit().putString(TAG_IIKO_USER_TOKEN, tokenIiko).apply();
    }

    @Override
    public String getTokenPlazius() {
        return mPrefs.getString(TAG_PLAZIUS_USER_TOKEN, "");
    }

    @Override
    public void setTokenPlazius(String tokenIiko) {
        mPrefs.edit().putString(TAG_PLAZIUS_USER_TOKEN, tokenIiko).apply();
    }

    @Override
    public String getUserIdIiko() {
        return mPrefs.getString(TAG_IIKO_USER_ID, "");
    }

    @Override
    public void setUserIdIiko(String userIdIiko) {
        mPrefs.edit().putString(TAG_IIKO_USER_ID, userIdIiko).apply();
    }


    @Override
    public void removeUserTokenIiko() {
        mPrefs.edit().remove(TAG_IIKO_USER_TOKEN).apply();
    }

    /**
     * Writes "" rather than removing the key. getUserIdIiko returns "" for both a missing and an
     * empty entry, so the two look the same to callers.
     */
    @Override
    public void removeUserIdIiko() {
        mPrefs.edit().putString(TAG_IIKO_USER_ID, "").apply();
    }

    /**
     * Shares its key with getUserNumber/setUserNumber, so afterwards getUserNumber returns "".
     */
    @Override
    public void removeUserNumberIiko() {
        mPrefs.edit().remove(TAG_USER_NUMBER).apply();
    }

    @Override
    public String getUserDBO() {
        return mPrefs.getString(TAG_USER_DBO, "");
    }

    @Override
    public void setUserDBO(String userDBO) {
        mPrefs.edit().putString(TAG_USER_DBO, userDBO).apply();
    }

    @Override
    public String getUserCityName() {
        return mPrefs.getString(TAG_USER_CITY_FOR_IIKO, "");
    }

    @Override
    public void setUserCityName(String userCityName) {
        mPrefs.edit().putString(TAG_USER_CITY_FOR_IIKO, userCityName).apply();
    }

    /**
     * Defaults to true, so card payment is reported as chosen until false is stored.
     */
    @Override
    public boolean isCardPayment() {
        return mPrefs.getBoolean(TAG_IS_CARD_PAYMENT, true);
    }

    @Override
    public void setCardPayment(boolean isCardPayment) {
        mPrefs.edit().putBoolean(TAG_IS_CARD_PAYMENT, isCardPayment).apply();
    }

    public String getTextTitleFirebaseAlert() {
        return mPrefs.getString(TAG_TEXT_TITLE_FIREBASE_ALERT, "");
    }

    @Override
    public void setTextTitleFirebaseAlert(String textTitleFirebaseAlert) {
        mPrefs.edit().putString(TAG_TEXT_TITLE_FIREBASE_ALERT, textTitleFirebaseAlert).apply();
    }

    @Override
    public String getTextDescriptionFirebaseAlert() {
        return mPrefs.getString(TAG_TEXT_DESCRIPTION_FIREBASE_ALERT, "");
    }

    @Override
    public void setTextDescriptionFirebaseAlert(String textDescriptionFirebaseAlert) {
        mPrefs.edit().putString(TAG_TEXT_DESCRIPTION_FIREBASE_ALERT,
                textDescriptionFirebaseAlert).apply();
    }

    /**
     * Clears every entry in the default SharedPreferences file, which is the file mPrefs reads.
     * That includes the instance id, so the next getInstanceId call creates a new one. apply makes
     * the cleared state visible to mPrefs immediately.
     */
    @Override
    public void clearAll(FragmentActivity activity) {
        SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(activity);
        mSettings.edit().clear().apply();
    }

    @Override
    public boolean isRate() {
        return mPrefs.getBoolean(IS_RATE, false);
    }

    @Override
    public boolean isAuthentication() {
        return mPrefs.getBoolean(IS_AUTH, false);
    }

    @Override
    public void setAuthentication(boolean isAuth) {
        mPrefs.edit().putBoolean(IS_AUTH, isAuth).apply();
    }

    @Override
    public int getOrderLimit() {
        return mPrefs.getInt(TAG_ORDER_LIMIT, 0);
    }

    @Override
    public void setOrderLimit(int orderLimit) {
        mPrefs.edit().putInt(TAG_ORDER_LIMIT, orderLimit).apply();
    }

    @Override
    public boolean getBonusForNewUser() {
        return mPrefs.getBoolean(TAG_BONUS_FOR_NEW_USER, false);
    }

    @Override
    public void setBonusForNewUser(boolean bonusForNewUser) {
        mPrefs.edit().putBoolean(TAG_BONUS_FOR_NEW_USER, bonusForNewUser).apply();
    }

    /**
     * Builds a new User on every call from the separate keys written by setUser. Missing entries
     * come back as "" or 0, except the last name, which is null. The card number, total paid sum
     * and discount come back exactly as last stored by setUser, setBonusUser or their own setters.
     */
    @Override
    public User getUser() {
        User user = new User();
        user.setPhone(getUserNumber());
        user.setFirstName(getUserName());
        // The surname has no dedicated getter and defaults to null, unlike the other string
        // fields, which default to "".
        user.setLastName(mPrefs.getString(PREF_USER_SURNAME, null));
        user.setEmail(getUserEmail());
        user.setDbo(getUserDBO());
        user.setId(getUserIdIiko());
        user.setCardNumber(getCardNumber());
        user.setTotalPayedSum(getTotalPayedSum());
        user.setDiscountPercent(getDiscountPercent());

        return user;

    }

    /**
     * Writes each User field through its own setter, and so its own apply, rather than one
     * combined edit. The discount percent written here replaces any value set earlier by
     * setBonusUser, but the stored bonus string is not changed.
     */
    @Override
    public void setUser(User user) {
        setUserNumber(user.getPhone());
        setUserName(user.getFirstName());
        mPrefs.edit().putString(PREF_USER_SURNAME, user.getLastName()).apply();
        setUserEmail(user.getEmail());
        setUserDBO(user.getDbo());
        setUserIdIiko(user.getId());
        setCardNumber(user.getCardNumber());
        setTotalPayedSum(user.getTotalPayedSum());
        setDiscountPercent(user.getDiscountPercent());
    }

    @Override
    public String getCardNumber() {
        return mPrefs.getString(PREF_CARD_NUMBER, "");
    }

    @Override
    public void setCardNumber(String cardNumber) {
        mPrefs.edit().putString(PREF_CARD_NUMBER, cardNumber).apply();
    }

    /**
     * Like the discount, kept as a float: a sum of 1234.56 reads back as roughly 1234.56005859375.
     */
    @Override
    public double getTotalPayedSum() {
        return mPrefs.getFloat(PREF_TOTAL_PAYED_SUM, 0);
    }

    @Override
    public void setTotalPayedSum(double totalPayedSum) {
        mPrefs.edit().putFloat(PREF_TOTAL_PAYED_SUM, (float) totalPayedSum).apply();
    }


    /**
     * Defaults to null rather than "", so callers can tell "never chosen" apart from an empty id.
     * The menu type id below works the same way.
     */
    @Override
    public String getPointStoreId() {
        return mPrefs.getString(PREF_POINT_STORE_ID, null);
    }

    @Override
    public void setPointStoreId(String pointStoreId) {
        mPrefs.edit().putString(PREF_POINT_STORE_ID, pointStoreId).apply();
    }

    @Override
    public String getMenuTypeId() {
        return mPrefs.getString(PREF_MENU_TYPE_ID, null);
    }

    @Override
    public void setMenuTypeId(String menuTypeId) {
        mPrefs.edit().putString(PREF_MENU_TYPE_ID, menuTypeId).apply();
    }

    /**
     * Defaults to true, so a fresh install, or one after clearAll, reports a first init until
     * false is stored.
     */
    @Override
    public boolean isFirstInit() {
        return mPrefs.getBoolean(PREF_FIRST_INIT, true);
    }

    @Override
    public void setFirstInit(boolean isFirstInit) {
        mPrefs.edit().putBoolean(PREF_FIRST_INIT, isFirstInit).apply();
    }

    /**
     * A long with default 0 when nothing has been stored. The units are whatever the caller saved.
     */
    @Override
    public long getLastActiveDate() {
        return mPrefs.getLong(PREF_LAST_ACTIVE_DATE, 0);
    }

    @Override
    public void setLastActiveDate(long lastActiveDate) {
        mPrefs.edit().putLong(PREF_LAST_ACTIVE_DATE, lastActiveDate).apply();
    }

    @Override
    public int getRateAppOrdersCount() {
        return mPrefs.getInt(PREF_RATE_APP_ORDERS_COUNT, 0);
    }

    @Override
    public void setRateAppOrdersCount(int rateAppOrdersCount) {
        mPrefs.edit().putInt(PREF_RATE_APP_ORDERS_COUNT, rateAppOrdersCount).apply();
    }

    @Override
    public boolean isFirstOrderCreated() {
        return mPrefs.getBoolean(PREF_IS_FIRST_ORDER,false);
    }

    @Override
    public void setFirstOrderCreated(boolean isFirstOrderCreated) {
        mPrefs.edit().putBoolean(PREF_IS_FIRST_ORDER, isFirstOrderCreated).apply();
    }

    /**
     * The prediction id and the prediction date are separate int entries with default 0. Neither
     * setter changes the other.
     */
    @Override
    public int getPredictionId() {
        return mPrefs.getInt(PREF_PREDICTION_ID, 0);
    }

    @Override
    public void setPredictionId(int predictionId) {
        mPrefs.edit().putInt(PREF_PREDICTION_ID, predictionId).apply();
    }

    @Override
    public int getPredictionLastDate() {
        return mPrefs.getInt(PREF_PREDICTION_DATE, 0);
    }

    @Override
    public void setPredictionLastDate(int predictionLastDate) {
        mPrefs.edit().putInt(PREF_PREDICTION_DATE, predictionLastDate).apply();
    }

    /**
     * Returns the same id for the life of the stored data: the first call creates a random UUID
     * string and saves it, and later calls read it back.
     */
    @Override
    public String getInstanceId() {
        String id = mPrefs.getString(PREF_INSTANCE_ID, null);
        if (id == null) {
            // generate random instance ID
            id = UUID.randomUUID().toString();
            mPrefs.edit().putString(PREF_INSTANCE_ID, id).apply();
        }
        // Runs on every call, not just when the id is created, so each read also sets Crashlytics'
        // user id to this id.
        FirebaseCrashlytics.getInstance().setUserId(id);
        return id;
    }

    @Override
    public String getTelegramLogFromInstance() {
        return mPrefs.getString(PREF_TELEGRAM_LOG_FROM_INSTANCE, null);
    }

    @Override
    public void setTelegramLogFromInstance(String instance) {
        mPrefs.edit().putString(PREF_TELEGRAM_LOG_FROM_INSTANCE, instance).apply();
    }

    /**
     * An int that defaults to 0 and changes only through setSeqNumber. Nothing here increments it.
     */
    @Override
    public int getSeqNumber() {
        return mPrefs.getInt(PREF_SEQ_NUMBER, 0);
    }

    @Override
    public void setSeqNumber(int seqNumber) {
        mPrefs.edit().putInt(PREF_SEQ_NUMBER, seqNumber).apply();
    }

    /**
     * Delivery and self-pickup orders keep separate comment entries, so saving one does not change
     * the other. Both default to "".
     */
    @Override
    public String getOrderCommentSelfPickup() {
        return mPrefs.getString(ORDER_COMMENT_SELF_PICKUP, "");
    }

    @Override
    public void setOrderCommentSelfPickup(String orderComment) {
        mPrefs.edit().putString(ORDER_COMMENT_SELF_PICKUP, orderComment).apply();
    }

    @Override
    public String getOrderCommentDelivery() {
        return mPrefs.getString(ORDER_COMMENT_DELIVERY, "");
    }

    @Override
    public void setOrderCommentDelivery(String orderComment) {
        mPrefs.edit().putString(ORDER_COMMENT_DELIVERY, orderComment).apply();
    }

    /**
     * Returns null until a language is stored, so callers can tell "no choice made" apart from any
     * stored code.
     */
    @Override
    public String getAppLanguage() {
        return mPrefs.getString(APP_LANGUAGE, null);
    }

    @Override
    public void setAppLanguage(String lang) {
        mPrefs.edit().putString(APP_LANGUAGE, lang).apply();
    }

    /**
     * The cached Firebase data entries (settings, terminals, offices, promotion, products,
     * categories) are stored as opaque strings exactly as passed in, with no parsing here. Each
     * returns null until first stored, which marks the cache as empty.
     */
    @Override
    public String getFirebaseSettings() {
        return mPrefs.getString(FIREBASE_SETTINGS, null);
    }

    @Override
    public void setFirebaseSettings(String settingsData) {
        mPrefs.edit().putString(FIREBASE_SETTINGS, settingsData).apply();
    }

    @Override
    public String getFirebaseTerminals() {
        return mPrefs.getString(FIREBASE_TERMINALS, null);
    }

    @Override
    public void setFirebaseTerminals(String terminalsData) {
        mPrefs.edit().putString(FIREBASE_TERMINALS, terminalsData).apply();
    }

    @Override
    public String getFirebaseOffices() {
        return mPrefs.getString(FIREBASE_OFFICES, null);
    }

    @Override
    public void setFirebaseOffices(String officesData) {
        mPrefs.edit().putString(FIREBASE_OFFICES, officesData).apply();
    }

    @Override
    public String getFirebasePromotionIiko() {
        return mPrefs.getString(FIREBASE_PROMOTION_IIKO, null);
    }

    @Override
    public void setFirebasePromotionIiko(String firebasePromotionIiko) {
        mPrefs.edit().putString(FIREBASE_PROMOTION_IIKO, firebasePromotionIiko).apply();
    }

    @Override
    public String getFirebaseProducts() {
        return mPrefs.getString(FIREBASE_PRODUCTS, null);
    }

    @Override
    public void setFirebaseProducts(String firebaseGroupedProducts) {
        mPrefs.edit().putString(FIREBASE_PRODUCTS, firebaseGroupedProducts).apply();
    }

    @Override
    public String getFirebaseCategories() {
        return mPrefs.getString(FIREBASE_CATEGORIES, null);
    }

    @Override
    public void setFirebaseCategories(String firebaseCategories) {
        mPrefs.edit().putString(FIREBASE_CATEGORIES, firebaseCategories).apply();
    }

    /**
     * Unlike the Firebase caches, a missing review link returns "" rather than null.
     */
    @Override
    public String getReviewLink() {
        return mPrefs.getString(REVIEW_LINK, "");
    }

    @Override
    public void setReviewLink(String reviewLink) {
        mPrefs.edit().putString(REVIEW_LINK, reviewLink).apply();
    }



}
