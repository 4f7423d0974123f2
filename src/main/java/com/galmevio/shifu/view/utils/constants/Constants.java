/*
 * Holds the app's configuration and serves it through instance getters and setters, so values a
 * loader or test writes are seen by every later reader. Plain values are stored by setters as
 * given, while derived getters read the Settings last passed to setSettings on each call. Those
 * derived getters prefer a top-level or current-city value, then the app settings' value, and end
 * in a default where one is given. The server type and bonus system enums select which back end
 * and loyalty checks answer true. Back-end addresses and tokens fall back to the app settings'
 * domain and token while left empty.
 */
package com.galmevio.shifu.view.utils.constants;

import com.galmevio.shifu.data.net.api.firebaseAPI.awards.entities.AwardsInfo;
import com.galmevio.shifu.data.net.api.firebaseAPI.awards.entities.UserAwardsInfo;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.AddressLocation;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.AppSettings;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.CategoryDiscount;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.City;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.DeliveryTerminal;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.DeliveryZone;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.Gift;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.IttellAuthentication;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.LanguageSettings;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.MenuType;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.PaymentTypesIds;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.SocialLink;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.TelegramSettings;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.WorkingHours;
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.DeliveryId;
import com.galmevio.shifu.domain.model.shifu.firebaseModel.CitiesAvailable;
import com.galmevio.shifu.domain.model.shifu.firebaseModel.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * App-wide configuration. All values live in static fields, so every Constants object (the one
 * Kodein builds with Constants() and the static instance) reads and writes the same values. Only
 * StaticBonusPercent and DlvUcsObjectId are per-object fields, because Kotlin reads them by those
 * capitalised names. Getters without a field read the current Firebase settings (app, city).
 */
public class Constants {
    /**
     * Fixed keys, also reachable through the Companion class below.
     */
    public static final String PHONE_NUMBER_ARG = "phone_number_arg";
    public static final String PRODUCT_ID = "product_id";
    /**
     * Not final, so getInstance and Companion.getInstance return whichever object was last
     * assigned here; because nearly all state is static, any assigned object reads the same
     * values.
     */
    public static Constants instance = new Constants();

    public static Constants getInstance() { return instance; }

    /**
     * Static mirror of a companion object, so callers using Constants.Companion.getInstance() or
     * the get-prefixed key accessors reach the same instance and keys as the top-level members.
     */
    public static final class Companion {
        public static Constants getInstance() { return instance; }
        public static String getPHONE_NUMBER_ARG() { return PHONE_NUMBER_ARG; }
        public static String getPRODUCT_ID() { return PRODUCT_ID; }
    }

    /**
     * Per-object, unlike almost every other value: a percent set through one Constants object is
     * not seen by another, and every new object starts at 0.0.
     */
    public double StaticBonusPercent;
    public long DlvUcsObjectId;

    /**
     * Starts as a new Settings object rather than null, so getSettings returns an object even
     * before setSettings runs.
     */
    private static Settings settings = new Settings();
    // the flavor's back end (tests and other flavors choose another with setServerType)
    private static ServerTypes serverType = ServerTypes.POSTER;
    /**
     * NONE until setBonusSystem runs, so isBonuses, isDiscounts, isIikoCard and isPlazius all
     * start out false.
     */
    private static BonusSystems bonusSystem = BonusSystems.NONE;
    // POS back ends: addresses and credentials, set from settings or by tests
    private static String domainAPI = "", url = "", domain = "", token = "", tokenAPI = "", login = "", password = "";
    private static String iikoUserId = "", iikoPassword = "", organizationIiko = "", iikoTransportApiLogin = "";
    /**
     * These three start null, unlike the empty-string fields around them, so their getters return
     * null until their setters run.
     */
    private static String organizationIikoTransport, deliveryOrderTypeId, pickUpOrderTypeId;
    private static String organizationPlazius = "", plaziusUserId = "", plaziusPassword = "";
    /**
     * The only back-end address with a non-empty default; getPlaziusUrl returns it as stored, with
     * no settings fallback.
     */
    private static String plaziusUrl = "https://plazius.example/";
    private static String ucsProductGuid = "", ucsRestCode = "", ucsUserName = "", ucsPassword = "", ucsToken = "";
    private static String dlvUcsSID = "", vpnForPhoto = "", analyticsId = "", brandId = "";
    /**
     * Phone input defaults until setters replace them; the mask uses '#' for each digit, the
     * format MaskWatcher lays typed digits into.
     */
    private static String phoneNumberCountryCode = "+380", phoneNumberMask = "## ### ## ##";
    /**
     * priceDivider and sort start at 1 and the two stick counts at 0.
     */
    private static int numberLength = 12, priceDivider = 1, sort = 1, defaultNumberOfSticks, minNumberOfSticks;
    private static boolean removeProductsWithModifiers, showCashNotCall, pictureInSettings;
    /**
     * Typed as Object and starting as a String, so callers must check or cast whatever
     * getMapCoordinateStore returns.
     */
    private static Object mapCoordinateStore = "";
    // copied from settings by SplashLoadingPresenter
    private static String address = "", street = "", home = "", spotId = "", currentCityId = "", androidUpdateURL = "";
    private static String telegramJobLink = "", offerAgreementLink = "", errorAlertDescription = "", giftProductId = "";
    /**
     * defaultLanguage starts null, and while it is null localized skips the default-language
     * lookup.
     */
    private static String productScreenAnimUrl = "", branchLink = "", defaultLanguage, promotionCategoryId;
    /**
     * These start null, so their getters return null until the loader sets them.
     */
    private static String bannersCategoryId, loyaltyConditionsLink, bonusWalletId, firNotificationKey, mapDeliveryZone;
    /**
     * authentication, cash and cashForDelivery start true; every other flag declared from here
     * through pointShowed starts false, so for those an unset flag means the feature is off.
     */
    private static boolean authentication = true, cash = true, cashForDelivery = true, cashOrCardForPickup, checkStreet;
    private static boolean pushHistoryOn, showCallButton, terminalsForPickupEnabled, terminalsForDeliveryEnabled;
    private static boolean showIikoOrderStatus, blockModifiers, offerAgreement, wantThisApp, storageLeftovers;
    private static boolean giftForNewUser, productScreenAnimEnable, showPlacedOrderDeliveryInfo, enableDiscountForCard;
    private static boolean addPointToComment, loadRating, citySwitcher, canChangeBirthday, hideProfileImage;
    private static boolean blockCurrentDayOrder, numberOfSticks, numberTrainingSticks, allowBonusesForCardPayment;
    private static boolean authenticationSkipButtonEnable, additionalAddressFieldsEnabled, awardsEnable, customBonuses;
    private static boolean bonusesOrPickupDiscount, hideBonusesReceived, showDeliveryInfo, callMeCheckBoxEnabled;
    private static boolean showPointsOnProductsScreen, pointShowed;
    private static double discountOnOrder, orderLimit;
    private static int orderForFutureDaysAllowed, priceRounding, bonusRounding, sumRounding, rateAppFrequency;
    /**
     * These lists start empty rather than null, so their getters can be iterated before loading;
     * defaultProductsZero and sousProducts are only reachable through getters that hand out these
     * same list objects.
     */
    private static List<String> defaultProducts = new ArrayList<>(), defaultProductsZero = new ArrayList<>();
    private static List<String> categoriesOrder = new ArrayList<>(), additionalProducts = new ArrayList<>();
    private static List<String> hiddenProducts = new ArrayList<>(), hiddenCategories = new ArrayList<>();
    private static List<String> filterIngredientsList = new ArrayList<>(), wrongIngredientsList = new ArrayList<>();
    private static List<String> sousProducts = new ArrayList<>();
    /**
     * Unlike the lists above these start null, so their getters return null until assigned.
     */
    private static List<String> hideCardPaymentForCategoriesId, categoriesStock, storagesIds, hiddenModifierGroups;
    private static Map<String, String> categoriesDrawable = new HashMap<>(), descriptionProducts = new HashMap<>();
    private static List<CitiesAvailable> citiesAvailable = new ArrayList<>();
    private static List<DeliveryId> pointsStore = new ArrayList<>();
    private static List<DeliveryTerminal> pointStoreList = new ArrayList<>();
    /**
     * Null means no pickup point is chosen, and getCurrentSpotId then falls back to spotId.
     */
    private static DeliveryTerminal selectedTerminal;
    private static DeliveryZone selectedZone;
    /**
     * deliveryZones and menuTypes start null, unlike the terminal lists above, which start empty.
     */
    private static List<DeliveryZone> deliveryZones;
    private static List<MenuType> menuTypes;
    private static List<CategoryDiscount> discounts = new ArrayList<>();
    private static ArrayList<AddressLocation> addressLocation = new ArrayList<>();
    private static ArrayList<WorkingHours> workingHours = new ArrayList<>();
    /**
     * Both gifts and both award objects start null until the loader sets them.
     */
    private static Gift firstOrderGift, promoCodeGift;
    private static AwardsInfo awardsInfo;
    private static UserAwardsInfo userAwardsInfo;

    /**
     * Creating an object neither resets nor copies any shared setting; only the two per-object
     * fields start fresh at zero.
     */
    public Constants() { }

    /**
     * Treats null as false, so a flag missing from the settings reads as off: is(null) and
     * is(false) give false, is(true) gives true.
     */
    private static boolean is(Boolean b) { return Boolean.TRUE.equals(b); }
    /**
     * Returns the first argument unless it is null, so the first source holding a value wins even
     * when that value is false or 0: or(null, 5) gives 5, or(0, 5) gives 0.
     */
    private static <T> T or(T a, T b) { return a != null ? a : b; }

    // server type and bonus system
    public ServerTypes getServerType() { return serverType; }
    /**
     * Writes the shared field, so every Constants object and each server-type check below sees the
     * change at once.
     */
    public void setServerType(ServerTypes serverType) { Constants.serverType = serverType; }
    public boolean isIiko() { return serverType == ServerTypes.IIKO; }
    public boolean isFirebase() { return serverType == ServerTypes.FIREBASE; }
    public boolean isFrontPad() { return serverType == ServerTypes.FRONTPAD; }
    /**
     * Both FAST_OPERATOR and FAST_OPERATOR_V2 count here.
     */
    public boolean isFastOperator() { return serverType == ServerTypes.FAST_OPERATOR || serverType == ServerTypes.FAST_OPERATOR_V2; }
    public void setBonusSystem(BonusSystems bonusSystem) { Constants.bonusSystem = bonusSystem; }
    /**
     * Three systems count as bonuses: POSTER_BONUSES, IIKO_CARD and PLAZIUS; POSTER_DISCOUNT
     * answers only isDiscounts, and NONE makes both false.
     */
    public boolean isBonuses() { return bonusSystem == BonusSystems.POSTER_BONUSES || isIikoCard() || isPlazius(); }
    public boolean isDiscounts() { return bonusSystem == BonusSystems.POSTER_DISCOUNT; }
    public boolean isIikoCard() { return bonusSystem == BonusSystems.IIKO_CARD; }
    public boolean isPlazius() { return bonusSystem == BonusSystems.PLAZIUS; }

    // Firebase settings and what is read from them
    public Settings getSettings() { return settings; }
    /**
     * Derived getters read this object on every call, so replacing it changes their results at
     * once without copying anything into the plain fields.
     */
    public void setSettings(Settings settings) { Constants.settings = settings; }
    /**
     * The app-wide part of the settings, which most derived getters read directly or fall back to.
     */
    public AppSettings getApp() { return settings.getAppSettings(); }
    /** The city whose spot id is currentCityId, else the first city, else an empty one. */
    public City getCity() {
        // Skips null entries and compares currentCityId with each city's spot id; if spot ids
        // repeat, the first match wins.
        for (City c : settings.getCity()) if (c != null && currentCityId.equals(c.getSpot_id())) return c;
        // Without a match the first city is used; an empty list or a null first entry gives a new
        // empty City, created afresh on each call, so changes made to it are not kept.
        return settings.getCity().isEmpty() || settings.getCity().get(0) == null ? new City() : settings.getCity().get(0);
    }
    public IttellAuthentication getIttellAuthentication() { return settings.getIttellAuthentication(); }
    /**
     * The top-level settings value wins whenever it is set, even to false: settings false with app
     * true gives false, settings null with app true gives true, and both null gives false.
     */
    public boolean isBonusForNewUser() { return is(or(settings.getBonusForNewUser(), getApp().getBonusForNewUser())); }
    /**
     * Same order as isBonusForNewUser: top-level value first, then the app settings, null reading
     * as false.
     */
    public boolean isSaveAddresses() { return is(or(settings.isSaveAddresses(), getApp().getIsSaveAddresses())); }
    /**
     * Same order ending in 0: settings null with app 300 gives 300, and both null give 0.
     */
    public int getSumDeliveryCash() { return or(or(settings.getSumDeliveryCash(), getApp().getSumDeliveryCash()), 0); }
    /**
     * Returned straight from the app settings, with no city or top-level override.
     */
    public LanguageSettings getLanguageSettings() { return getApp().getLanguageSettings(); }
    public PaymentTypesIds getPaymentTypesIds() { return getApp().getPaymentTypesIds(); }
    public boolean getAllowRegistrationFromDifferentCountries() { return getApp().getAllowRegistrationFromDifferentCountries(); }
    /**
     * Birthday and surname fields each carry separate active and required flags, read here one at
     * a time from the app settings.
     */
    public boolean getBirthdayFieldEnable() { return getApp().getBirthdayField().getActive(); }
    public boolean getBirthdayFieldRequired() { return getApp().getBirthdayField().getRequired(); }
    public boolean getSurnameFieldEnable() { return getApp().getSurnameField().getActive(); }
    public boolean getSurnameFieldRequired() { return getApp().getSurnameField().getRequired(); }
    public boolean getEmailFieldEnable() { return getApp().getEmailFieldEnable(); }
    public String getClosedSpotAlertDescription() { return getApp().getClosedSpotAlertDescription(); }
    /**
     * True only when the app settings' order list flag is TRUE.
     */
    public boolean getCurrentOrder() { return is(getApp().getOrderList()); }
    public String getCustomCategory() { return getApp().getCustomCategory(); }
    public String getFreeDeliveryItemId() { return getApp().getFreeDeliveryItemId(); }
    public boolean getHideBonusesFromSettingsFragment() { return is(getApp().getBonusesHidden()); }
    /**
     * Each feature flag in this run reads the app settings through is, so a flag absent from the
     * settings means off.
     */
    public boolean isDelivery() { return is(getApp().getDelivery()); }
    public boolean isPickup() { return is(getApp().getPickup()); }
    public boolean isFilter() { return is(getApp().getFilter()); }
    public boolean isFilterIngredients() { return is(getApp().getFilterIngredients()); }
    public boolean isHowToWorkAppEnable() { return is(getApp().getIsHowToWorkAppEnable()); }
    public boolean isOrderAutoTime() { return is(getApp().getOrderAutoTime()); }
    public boolean isOrderBelowLimitAvailableToOrderWithPhone() { return is(getApp().getOrderBelowLimitAvailableToOrderWithPhone()); }
    public boolean isOrderPostpone() { return is(getApp().getOrderPostpone()); }
    public boolean isPromotion() { return is(getApp().getPromotion()); }
    public boolean isSaveStatisticToGAI() { return is(getApp().getSaveStatisticToGAI()); }
    public boolean isSearch() { return is(getApp().getSearch()); }
    public boolean isSendOrdersToMail() { return is(getApp().getSendOrdersToMail()); }
    public boolean isSendReservationOnlyToTelegram() { return is(getApp().isSendReservationOnlyToTelegram()); }
    public boolean isSendTelegramMessage() { return is(getApp().getSendTelegramMessage()); }
    public boolean isWishList() { return is(getApp().getWishList()); }
    public String getNewClientGroupId() { return getApp().getNewClientGroupId(); }
    /**
     * Both review values fall back to 0 when the app settings leave them unset.
     */
    public int getOrderReviewScreenType() { return or(getApp().getOrderReviewScreenType(), 0); }
    public int getReviewNotifPostpone() { return or(getApp().getReviewNotifPostpone(), 0); }
    /**
     * Returned boxed, so an unset value reaches the caller as null instead of a default.
     */
    public Integer getPhotoLoadingEngine() { return getApp().getPhotoLoadingEngine(); }
    /**
     * These pass the app settings' value through with no is step and no fallback.
     */
    public boolean getPosterAddressToOrder() { return getApp().getPosterAddressToOrder(); }
    public boolean getProductNameIncludeWeight() { return getApp().getProductNameIncludeWeight(); }
    public String getServerVpnUrl() { return getApp().getServerVpnUrl(); }
    public boolean getShowHiddenGroupModifiers() { return getApp().getShowHiddenGroupModifiers(); }
    public boolean showMenuTerminalPickerOnStart() { return getApp().getShowMenuTerminalPickerOnStart(); }
    public boolean getUseAddressAutocomplete() { return getApp().getUseAddressAutocomplete(); }
    public boolean getUserBonusesRemoveAllOnCheck() { return getApp().getUserBonusesRemoveAllOnCheck(); }
    /**
     * Both descriptions are chosen by language through localized, so either can be null.
     */
    public String getDeliveryDiscountDescription() { return localized(getApp().getDeliveryDiscountDescription()); }
    public String getPickupDiscountDescription() { return localized(getApp().getPickupDiscountDescription()); }
    /** The text for the phone's language, else for the default language, else null. */
    private String localized(Map<String, String> texts) {
        // Without any texts the result is null before any lookup.
        if (texts == null) return null;
        // Phone language first, then defaultLanguage when one is set: texts {en: "Free", de:
        // "Gratis"} with phone language fr and default de give "Gratis", and with no default give
        // null.
        return or(texts.get(Locale.getDefault().getLanguage()), defaultLanguage == null ? null : texts.get(defaultLanguage));
    }
    /**
     * Delivery price and free-delivery threshold come from the current city only, with no
     * app-level fallback.
     */
    public double getDelivery() { return getCity().getDelivery(); }
    public double getDeliveryFreeLimit() { return getCity().getDeliveryFreeLimit(); }
    /**
     * City value first, then app value, then 0.0: city null with app 10.0 gives 10.0, while city
     * 5.0 gives 5.0 whatever the app says.
     */
    public double getDeliveryDiscount() { return or(or(getCity().getDeliveryDiscount(), getApp().getDeliveryDiscount()), 0.0); }
    public double getPickupDiscount() { return or(or(getCity().getPickupDiscount(), getApp().getPickupDiscount()), 0.0); }
    /**
     * No final default, so this is null when neither the city nor the app settings hold an item
     * id.
     */
    public String getDeliveryItemId() { return or(getCity().getDeliveryItemId(), getApp().getDeliveryItemId()); }
    /**
     * Same city-then-app order as the discounts, ending in 0.
     */
    public int getOrderTimeIntervalDelivery() { return or(or(getCity().getOrderTimeIntervalDelivery(), getApp().getOrderTimeIntervalDelivery()), 0); }
    /**
     * Card payment is read from the city only; the courier card terminal flag below falls back to
     * the app setting and reads false when both are unset.
     */
    public boolean isCard() { return getCity().getCard(); }
    public boolean isCardTerminalCourier() { return is(or(getCity().getCardTerminalCourier(), getApp().getCardTerminalCourier())); }
    /**
     * The date picker and master-class flags come from the city alone, and an unset flag reads as
     * false.
     */
    public boolean isShowDatePickerOnDelivery() { return is(getCity().isShowDatePickerOnDelivery()); }
    public boolean getGooglePayButtonEnable() { return getCity().getGooglePayButtonEnable(); }
    public boolean getShowMasterClasses() { return is(getCity().getShowMasterClasses()); }
    /**
     * A missing list gives a new empty list on each call, so adding to the returned list stores
     * nothing.
     */
    public List<String> getMasterClasses() { return or(getCity().getMasterClasses(), new ArrayList<String>()); }
    /**
     * Contact details and social links are read from the current city only, so choosing another
     * city through setCurrentCityId changes them all.
     */
    public double getBonusForAppInstall() { return getCity().getBonusForAppInstall(); }
    public List<String> getPhone() { return getCity().getPhone(); }
    public String getEmail() { return getCity().getEmail(); }
    public String getFacebook() { return getCity().getFacebook(); }
    public String getInstagram() { return getCity().getInstagram(); }
    public String getTelegram() { return getCity().getTelegram(); }
    public String getViber() { return getCity().getViber(); }
    public String getVkontakte() { return getCity().getVkontakte(); }
    /**
     * Gives an empty string instead of null when the city has no order e-mail.
     */
    public String getSendOrderEmail() { return or(getCity().getSendOrderEmail(), ""); }
    public List<SocialLink> getSocialLinkList() { return getCity().getSocialLinkList(); }
    public TelegramSettings getTelegramSettings() { return getCity().getTelegramSettings(); }
    /** No source of video streams exists in the settings, so the list is always empty. */
    public <T> List<T> getVideoStreams() { return new ArrayList<>(); }

    // pickup points
    public List<DeliveryTerminal> getPointStoreList() { return pointStoreList; }
    /**
     * Stores the caller's list itself, so later changes to that list show up in getPointStoreList
     * and getActiveTerminals.
     */
    public void setPointStoreList(List<DeliveryTerminal> pointStoreList) { Constants.pointStoreList = pointStoreList; }
    public List<DeliveryTerminal> getActiveTerminals() {
        // Builds a new list on each call, keeping the stored order and leaving pointStoreList
        // unchanged.
        List<DeliveryTerminal> active = new ArrayList<>();
        // A terminal whose active flag is null is left out, just like an inactive one.
        for (DeliveryTerminal t : pointStoreList) if (is(t.getActive())) active.add(t);
        return active;
    }
    public List<DeliveryId> getPointsStore() { return pointsStore; }
    /**
     * Also keeps the caller's list as passed, without copying.
     */
    public void setPointsStore(List<DeliveryId> pointsStore) { Constants.pointsStore = pointsStore; }
    public DeliveryTerminal getSelectedTerminal() { return selectedTerminal; }
    /**
     * Choosing a terminal with id "7" makes getCurrentSpotId return "7" instead of spotId; null,
     * or a terminal without an id, brings spotId back.
     */
    public void setSelectedTerminal(DeliveryTerminal selectedTerminal) { Constants.selectedTerminal = selectedTerminal; }
    /** The chosen pickup point's id, else the city's spot id. */
    public String getCurrentSpotId() { return selectedTerminal != null && selectedTerminal.getId() != null ? selectedTerminal.getId() : spotId; }
    public DeliveryZone getSelectedZone() { return selectedZone; }
    public void setSelectedZone(DeliveryZone selectedZone) { Constants.selectedZone = selectedZone; }
    public List<DeliveryZone> getDeliveryZones() { return deliveryZones; }
    /**
     * Keeps the caller's list; getDeliveryZones returns null until this runs.
     */
    public void setDeliveryZones(List<DeliveryZone> deliveryZones) { Constants.deliveryZones = deliveryZones; }
    public List<MenuType> getMenuTypes() { return menuTypes; }
    public void setMenuTypes(List<MenuType> menuTypes) { Constants.menuTypes = menuTypes; }

    // POS back ends
    /** The other POS back ends' address (iiko, iikoTransport, FastOperator, R-Keeper, FrontPad, SmartTouch's url) and FrontPad's secret: as set, else the settings' domain and token. */
    public String getDomainAPI() { return domainAPI.isEmpty() ? getApp().getDomain() : domainAPI; }
    /**
     * Setting an empty string restores the fallback to the app settings' domain, which is read
     * afresh on every call.
     */
    public void setDomainAPI(String domainAPI) { Constants.domainAPI = domainAPI; }
    /**
     * getUrl, getDomainAPI and getDomain share the same fallback domain, so all three agree until
     * one of them is set.
     */
    public String getUrl() { return url.isEmpty() ? getApp().getDomain() : url; }
    public void setUrl(String url) { Constants.url = url; }
    /** Poster's address and token: as set, else those of the settings (appSettings domain, token). */
    public String getDomain() { return domain.isEmpty() ? getApp().getDomain() : domain; }
    public void setDomain(String domain) { Constants.domain = domain; }
    /**
     * token and tokenAPI both fall back to the same app settings token, each independently of the
     * other.
     */
    public String getToken() { return token.isEmpty() ? getApp().getToken() : token; }
    public void setToken(String token) { Constants.token = token; }
    public String getTokenAPI() { return tokenAPI.isEmpty() ? getApp().getToken() : tokenAPI; }
    public void setTokenAPI(String tokenAPI) { Constants.tokenAPI = tokenAPI; }
    /**
     * login and password have no fallback and stay empty until set.
     */
    public String getLogin() { return login; }
    public void setLogin(String login) { Constants.login = login; }
    public String getPassword() { return password; }
    public void setPassword(String password) { Constants.password = password; }
    public String getIikoUserId() { return iikoUserId; }
    public void setIikoUserId(String iikoUserId) { Constants.iikoUserId = iikoUserId; }
    public String getIikoPassword() { return iikoPassword; }
    public void setIikoPassword(String iikoPassword) { Constants.iikoPassword = iikoPassword; }
    public String getOrganizationIiko() { return organizationIiko; }
    public void setOrganizationIiko(String organizationIiko) { Constants.organizationIiko = organizationIiko; }
    public String getIikoTransportApiLogin() { return iikoTransportApiLogin; }
    public void setIikoTransportApiLogin(String login) { Constants.iikoTransportApiLogin = login; }
    public String getOrganizationIikoTransport() { return organizationIikoTransport; }
    public void setOrganizationIikoTransport(String id) { Constants.organizationIikoTransport = id; }
    public String getDeliveryOrderTypeId() { return deliveryOrderTypeId; }
    public void setDeliveryOrderTypeId(String id) { Constants.deliveryOrderTypeId = id; }
    public String getPickUpOrderTypeId() { return pickUpOrderTypeId; }
    public void setPickUpOrderTypeId(String id) { Constants.pickUpOrderTypeId = id; }
    public String getOrganizationPlazius() { return organizationPlazius; }
    public void setOrganizationPlazius(String id) { Constants.organizationPlazius = id; }
    public String getPlaziusUserId() { return plaziusUserId; }
    public void setPlaziusUserId(String plaziusUserId) { Constants.plaziusUserId = plaziusUserId; }
    public String getPlaziusPassword() { return plaziusPassword; }
    public void setPlaziusPassword(String plaziusPassword) { Constants.plaziusPassword = plaziusPassword; }
    /**
     * Unlike the address getters above, returns the stored value with no settings fallback.
     */
    public String getPlaziusUrl() { return plaziusUrl; }
    public void setPlaziusUrl(String plaziusUrl) { Constants.plaziusUrl = plaziusUrl; }
    public String getUcsProductGuid() { return ucsProductGuid; }
    public void setUcsProductGuid(String ucsProductGuid) { Constants.ucsProductGuid = ucsProductGuid; }
    public String getUcsRestCode() { return ucsRestCode; }
    public void setUcsRestCode(String ucsRestCode) { Constants.ucsRestCode = ucsRestCode; }
    public String getUcsUserName() { return ucsUserName; }
    public void setUcsUserName(String ucsUserName) { Constants.ucsUserName = ucsUserName; }
    public String getUcsPassword() { return ucsPassword; }
    public void setUcsPassword(String ucsPassword) { Constants.ucsPassword = ucsPassword; }
    public String getUcsToken() { return ucsToken; }
    public void setUcsToken(String ucsToken) { Constants.ucsToken = ucsToken; }
    public String getDlvUcsSID() { return dlvUcsSID; }
    public void setDlvUcsSID(String dlvUcsSID) { Constants.dlvUcsSID = dlvUcsSID; }
    public String getVpnForPhoto() { return vpnForPhoto; }
    public void setVpnForPhoto(String vpnForPhoto) { Constants.vpnForPhoto = vpnForPhoto; }
    public boolean getRemoveProductsWithModifiers() { return removeProductsWithModifiers; }
    public void setRemoveProductsWithModifiers(boolean remove) { Constants.removeProductsWithModifiers = remove; }
    public int getPriceDivider() { return priceDivider; }
    public void setPriceDivider(int priceDivider) { Constants.priceDivider = priceDivider; }
    public String getBrandId() { return brandId; }
    public void setBrandId(String brandId) { Constants.brandId = brandId; }
    public double getStaticBonusPercent() { return StaticBonusPercent; }
    /**
     * Writes the per-object field, so only this object's getStaticBonusPercent sees the new value.
     */
    public void setStaticBonusPercent(double staticBonusPercent) { StaticBonusPercent = staticBonusPercent; }

    // phone input, analytics and other plain values
    public String getPhoneNumberCountryCode() { return phoneNumberCountryCode; }
    /**
     * Because the fields are shared, a new country code or mask applies to every screen that reads
     * them afterwards.
     */
    public void setPhoneNumberCountryCode(String code) { Constants.phoneNumberCountryCode = code; }
    public String getPhoneNumberMask() { return phoneNumberMask; }
    public void setPhoneNumberMask(String phoneNumberMask) { Constants.phoneNumberMask = phoneNumberMask; }
    public int getNumberLength() { return numberLength; }
    public void setNumberLength(int numberLength) { Constants.numberLength = numberLength; }
    public String getAnalyticsId() { return analyticsId; }
    public void setAnalyticsId(String analyticsId) { Constants.analyticsId = analyticsId; }
    public Object getMapCoordinateStore() { return mapCoordinateStore; }
    public void setMapCoordinateStore(Object mapCoordinateStore) { Constants.mapCoordinateStore = mapCoordinateStore; }
    public boolean showCashNotCall() { return showCashNotCall; }
    public void setShowCashNotCall(boolean showCashNotCall) { Constants.showCashNotCall = showCashNotCall; }
    public boolean isPictureInSettings() { return pictureInSettings; }
    public void setPictureInSettings(boolean pictureInSettings) { Constants.pictureInSettings = pictureInSettings; }
    public int getSort() { return sort; }
    public void setSort(int sort) { Constants.sort = sort; }
    public int getDefaultNumberOfSticks() { return defaultNumberOfSticks; }
    public void setDefaultNumberOfSticks(int count) { Constants.defaultNumberOfSticks = count; }
    public int getMinNumberOfSticks() { return minNumberOfSticks; }
    public void setMinNumberOfSticks(int count) { Constants.minNumberOfSticks = count; }
    /**
     * Stored as given; isDontNeedSticks reports its negation, so the default false means no sticks
     * are needed.
     */
    public void setNumberOfSticks(boolean numberOfSticks) { Constants.numberOfSticks = numberOfSticks; }
    public void setNumberTrainingSticks(boolean numberTrainingSticks) { Constants.numberTrainingSticks = numberTrainingSticks; }
    /**
     * True while numberOfSticks is false, which includes the time before any setter runs.
     */
    public boolean isDontNeedSticks() { return !numberOfSticks; }
    /**
     * Reads the training sticks flag as stored, false until set.
     */
    public boolean isTrainingSticks() { return numberTrainingSticks; }

    // copied from the settings by SplashLoadingPresenter
    public String getAddress() { return address; }
    public void setAddress(String address) { Constants.address = address; }
    public void setStreet(String street) { Constants.street = street; }
    public void setHome(String home) { Constants.home = home; }
    public String getSpotId() { return spotId; }
    /**
     * Used by getCurrentSpotId whenever no pickup terminal is selected.
     */
    public void setSpotId(String spotId) { Constants.spotId = spotId; }
    /**
     * Changes which city getCity picks and, through it, every city-based getter; an id with no
     * matching city falls back to the first city.
     */
    public void setCurrentCityId(String currentCityId) { Constants.currentCityId = currentCityId; }
    public String getAndroidUpdateURL() { return androidUpdateURL; }
    public void setAndroidUpdateURL(String androidUpdateURL) { Constants.androidUpdateURL = androidUpdateURL; }
    public String getTelegramJobLink() { return telegramJobLink; }
    public void setTelegramJobLink(String telegramJobLink) { Constants.telegramJobLink = telegramJobLink; }
    public String getOfferAgreementLink() { return offerAgreementLink; }
    public void setOfferAgreementLink(String offerAgreementLink) { Constants.offerAgreementLink = offerAgreementLink; }
    public String getErrorAlertDescription() { return errorAlertDescription; }
    public void setErrorAlertDescription(String text) { Constants.errorAlertDescription = text; }
    public String getGiftProductId() { return giftProductId; }
    public void setGiftProductId(String giftProductId) { Constants.giftProductId = giftProductId; }
    public String getProductScreenAnimUrl() { return productScreenAnimUrl; }
    public void setProductScreenAnimUrl(String url) { Constants.productScreenAnimUrl = url; }
    public String getBranchLink() { return branchLink; }
    public void setBranchLink(String branchLink) { Constants.branchLink = branchLink; }
    public String getDefaultLanguage() { return defaultLanguage; }
    public void setDefaultLanguage(String defaultLanguage) { Constants.defaultLanguage = defaultLanguage; }
    /**
     * Returns the same field as getDefaultLanguage; both are null until set, and localized reads
     * it as well.
     */
    public String getDefaultAppLanguage() { return defaultLanguage; }
    public String getPromotionCategoryId() { return promotionCategoryId; }
    public void setPromotionCategoryId(String id) { Constants.promotionCategoryId = id; }
    public String getBannersCategoryId() { return bannersCategoryId; }
    public void setBannersCategoryId(String id) { Constants.bannersCategoryId = id; }
    public String getLoyaltyConditionsLink() { return loyaltyConditionsLink; }
    public void setLoyaltyConditionsLink(String link) { Constants.loyaltyConditionsLink = link; }
    public String getBonusWalletId() { return bonusWalletId; }
    public void setBonusWalletId(String bonusWalletId) { Constants.bonusWalletId = bonusWalletId; }
    public void setFirNotificationKey(String key) { Constants.firNotificationKey = key; }
    public String getMapDeliveryZone() { return mapDeliveryZone; }
    public void setMapDeliveryZone(String mapDeliveryZone) { Constants.mapDeliveryZone = mapDeliveryZone; }
    public boolean isAuthentication() { return authentication; }
    /**
     * authentication starts true, so it reads true until the loader turns it off.
     */
    public void setAuthentication(boolean authentication) { Constants.authentication = authentication; }
    public boolean getCash() { return cash; }
    /**
     * cash and cashForDelivery also start true, unlike cashOrCardForPickup, which starts false.
     */
    public void setCash(boolean cash) { Constants.cash = cash; }
    public boolean getCashForDelivery() { return cashForDelivery; }
    public void setCashForDelivery(boolean cashForDelivery) { Constants.cashForDelivery = cashForDelivery; }
    public boolean getCashOrCardForPickup() { return cashOrCardForPickup; }
    public void setCashOrCardForPickup(boolean value) { Constants.cashOrCardForPickup = value; }
    public void setCheckStreet(boolean checkStreet) { Constants.checkStreet = checkStreet; }
    public boolean isPushHistoryOn() { return pushHistoryOn; }
    public void setPushHistoryOn(boolean pushHistoryOn) { Constants.pushHistoryOn = pushHistoryOn; }
    public boolean isShowCallButton() { return showCallButton; }
    public void setShowCallButton(boolean showCallButton) { Constants.showCallButton = showCallButton; }
    public boolean isTerminalsForPickupEnabled() { return terminalsForPickupEnabled; }
    public void setTerminalsForPickupEnabled(boolean enabled) { Constants.terminalsForPickupEnabled = enabled; }
    public boolean isTerminalsForDeliveryEnabled() { return terminalsForDeliveryEnabled; }
    public void setTerminalsForDeliveryEnabled(boolean enabled) { Constants.terminalsForDeliveryEnabled = enabled; }
    public boolean isShowIikoOrderStatus() { return showIikoOrderStatus; }
    public void setShowIikoOrderStatus(boolean show) { Constants.showIikoOrderStatus = show; }
    public boolean getBlockModifiers() { return blockModifiers; }
    public void setBlockModifiers(boolean blockModifiers) { Constants.blockModifiers = blockModifiers; }
    public boolean getOfferAgreement() { return offerAgreement; }
    public void setOfferAgreement(boolean offerAgreement) { Constants.offerAgreement = offerAgreement; }
    public boolean getWantThisApp() { return wantThisApp; }
    public void setWantThisApp(boolean wantThisApp) { Constants.wantThisApp = wantThisApp; }
    public boolean isStorageLeftovers() { return storageLeftovers; }
    public void setStorageLeftovers(boolean storageLeftovers) { Constants.storageLeftovers = storageLeftovers; }
    public void setGiftForNewUser(boolean giftForNewUser) { Constants.giftForNewUser = giftForNewUser; }
    public boolean getProductScreenAnimEnable() { return productScreenAnimEnable; }
    public void setProductScreenAnimEnable(boolean enable) { Constants.productScreenAnimEnable = enable; }
    public boolean getShowPlacedOrderDeliveryInfo() { return showPlacedOrderDeliveryInfo; }
    public void setShowPlacedOrderDeliveryInfo(boolean show) { Constants.showPlacedOrderDeliveryInfo = show; }
    public boolean getEnableDiscountForCard() { return enableDiscountForCard; }
    public void setEnableDiscountForCard(boolean enable) { Constants.enableDiscountForCard = enable; }
    public void setAddPointToComment(boolean addPointToComment) { Constants.addPointToComment = addPointToComment; }
    public boolean getLoadRating() { return loadRating; }
    public void setLoadRating(boolean loadRating) { Constants.loadRating = loadRating; }
    public boolean getCitySwitcher() { return citySwitcher; }
    public void setCitySwitcher(boolean citySwitcher) { Constants.citySwitcher = citySwitcher; }
    public boolean getCanChangeBirthday() { return canChangeBirthday; }
    public void setCanChangeBirthday(boolean canChangeBirthday) { Constants.canChangeBirthday = canChangeBirthday; }
    public boolean getHideProfileImage() { return hideProfileImage; }
    public void setHideProfileImage(boolean hideProfileImage) { Constants.hideProfileImage = hideProfileImage; }
    public boolean getBlockCurrentDayOrder() { return blockCurrentDayOrder; }
    public void setBlockCurrentDayOrder(boolean block) { Constants.blockCurrentDayOrder = block; }
    public boolean getAllowBonusesForCardPayment() { return allowBonusesForCardPayment; }
    public void setAllowBonusesForCardPayment(boolean allow) { Constants.allowBonusesForCardPayment = allow; }
    public boolean getAuthenticationSkipButtonEnable() { return authenticationSkipButtonEnable; }
    public void setAuthenticationSkipButtonEnable(boolean enable) { Constants.authenticationSkipButtonEnable = enable; }
    public boolean isAdditionalAddressFieldsEnabled() { return additionalAddressFieldsEnabled; }
    public void setAdditionalAddressFieldsEnabled(boolean enabled) { Constants.additionalAddressFieldsEnabled = enabled; }
    public boolean getAwardsEnable() { return awardsEnable; }
    public void setAwardsEnable(boolean awardsEnable) { Constants.awardsEnable = awardsEnable; }
    public boolean getCustomBonuses() { return customBonuses; }
    public void setCustomBonuses(boolean customBonuses) { Constants.customBonuses = customBonuses; }
    public void setBonusesOrPickupDiscount(boolean value) { Constants.bonusesOrPickupDiscount = value; }
    public boolean getHideBonusesReceived() { return hideBonusesReceived; }
    public void setHideBonusesReceived(boolean hide) { Constants.hideBonusesReceived = hide; }
    public boolean getShowDeliveryInfo() { return showDeliveryInfo; }
    public void setShowDeliveryInfo(boolean showDeliveryInfo) { Constants.showDeliveryInfo = showDeliveryInfo; }
    public boolean isCallMeCheckBoxEnabled() { return callMeCheckBoxEnabled; }
    public void setCallMeCheckBoxEnabled(boolean enabled) { Constants.callMeCheckBoxEnabled = enabled; }
    public boolean getShowPointsOnProductsScreen() { return showPointsOnProductsScreen; }
    public void setShowPointsOnProductsScreen(boolean show) { Constants.showPointsOnProductsScreen = show; }
    public boolean isPointShowed() { return pointShowed; }
    public void setPointShowed(boolean pointShowed) { Constants.pointShowed = pointShowed; }
    public double getDiscountOnOrder() { return discountOnOrder; }
    /**
     * Stored as given and read back unchanged; no calculation here uses it.
     */
    public void setDiscountOnOrder(double discountOnOrder) { Constants.discountOnOrder = discountOnOrder; }
    public void setOrderLimit(double orderLimit) { Constants.orderLimit = orderLimit; }
    public int getOrderForFutureDaysAllowed() { return orderForFutureDaysAllowed; }
    public void setOrderForFutureDaysAllowed(int days) { Constants.orderForFutureDaysAllowed = days; }
    public int getPriceRounding() { return priceRounding; }
    public void setPriceRounding(int priceRounding) { Constants.priceRounding = priceRounding; }
    public int getBonusRounding() { return bonusRounding; }
    public void setBonusRounding(int bonusRounding) { Constants.bonusRounding = bonusRounding; }
    public int getSumRounding() { return sumRounding; }
    public void setSumRounding(int sumRounding) { Constants.sumRounding = sumRounding; }
    public int getRateAppFrequency() { return rateAppFrequency; }
    public void setRateAppFrequency(int rateAppFrequency) { Constants.rateAppFrequency = rateAppFrequency; }
    public List<String> getDefaultProducts() { return defaultProducts; }
    /**
     * Keeps the caller's list; the list setters that follow do the same, so the caller and this
     * class share one list object.
     */
    public void setDefaultProducts(List<String> defaultProducts) { Constants.defaultProducts = defaultProducts; }
    public List<String> getDefaultProductsZero() { return defaultProductsZero; }
    public List<String> getSousProducts() { return sousProducts; }
    public List<String> getCategoriesOrder() { return categoriesOrder; }
    public void setCategoriesOrder(List<String> categoriesOrder) { Constants.categoriesOrder = categoriesOrder; }
    public List<String> getAdditionalProducts() { return additionalProducts; }
    public void setAdditionalProducts(List<String> ids) { Constants.additionalProducts = ids; }
    public List<String> getHiddenProducts() { return hiddenProducts; }
    public void setHiddenProducts(List<String> hiddenProducts) { Constants.hiddenProducts = hiddenProducts; }
    public List<String> getHiddenCategories() { return hiddenCategories; }
    public void setHiddenCategories(List<String> hiddenCategories) { Constants.hiddenCategories = hiddenCategories; }
    public List<String> getFilterIngredientsList() { return filterIngredientsList; }
    public void setFilterIngredientsList(List<String> list) { Constants.filterIngredientsList = list; }
    public void setWrongIngredientsList(List<String> list) { Constants.wrongIngredientsList = list; }
    public List<String> getHiddenModifierGroups() { return hiddenModifierGroups; }
    public void setHideCardPaymentForCategoriesId(List<String> ids) { Constants.hideCardPaymentForCategoriesId = ids; }
    public List<String> getCategoriesStock() { return categoriesStock; }
    /**
     * Keeps the caller's list; categoriesStock and storagesIds start null, so their getters can
     * return null.
     */
    public void setCategoriesStock(List<String> categoriesStock) { Constants.categoriesStock = categoriesStock; }
    public List<String> getStoragesIds() { return storagesIds; }
    public void setStoragesIds(List<String> storagesIds) { Constants.storagesIds = storagesIds; }
    /** Kept as an own mutable copy, since the products loader clears and refills it. */
    public Map<String, String> getCategoriesDrawable() { return categoriesDrawable; }
    /**
     * drawables must not be null, because the HashMap copy constructor reads its entries.
     */
    public void setCategoriesDrawable(Map<String, String> drawables) { Constants.categoriesDrawable = new HashMap<>(drawables); }
    public Map<String, String> getProductDescription() { return descriptionProducts; }
    /**
     * Unlike setCategoriesDrawable, keeps the caller's map, so later changes to it show through
     * getProductDescription.
     */
    public void setDescriptionProducts(Map<String, String> descriptions) { Constants.descriptionProducts = descriptions; }
    public List<CitiesAvailable> getCitiesAvailable() { return citiesAvailable; }
    public void setCitiesAvailable(List<CitiesAvailable> citiesAvailable) { Constants.citiesAvailable = citiesAvailable; }
    public List<CategoryDiscount> getDiscounts() { return discounts; }
    public void setDiscounts(List<CategoryDiscount> discounts) { Constants.discounts = discounts; }
    public void setAddressLocation(ArrayList<AddressLocation> addressLocation) { Constants.addressLocation = addressLocation; }
    public ArrayList<WorkingHours> getWorkingHours() { return workingHours; }
    /**
     * workingHours starts as an empty list and is replaced, not copied, by this setter.
     */
    public void setWorkingHours(ArrayList<WorkingHours> workingHours) { Constants.workingHours = workingHours; }
    public Gift getFirstOrderGift() { return firstOrderGift; }
    /**
     * Gifts and the two award objects are plain shared slots: null until set, and returned as
     * stored.
     */
    public void setFirstOrderGift(Gift firstOrderGift) { Constants.firstOrderGift = firstOrderGift; }
    public Gift getPromoCodeGift() { return promoCodeGift; }
    public void setPromoCodeGift(Gift promoCodeGift) { Constants.promoCodeGift = promoCodeGift; }
    public AwardsInfo getAwardsInfo() { return awardsInfo; }
    public void setAwardsInfo(AwardsInfo awardsInfo) { Constants.awardsInfo = awardsInfo; }
    public UserAwardsInfo getUserAwardsInfo() { return userAwardsInfo; }
    public void setUserAwardsInfo(UserAwardsInfo userAwardsInfo) { Constants.userAwardsInfo = userAwardsInfo; }
}
