/*
 * Shows one product's details screen and lets the user change its basket quantity, add it to the
 * basket or wish list, open reviews and view the photo full screen. onCreate resolves the product
 * from the launching intent and logs a view event to the app-events logger and, when enabled, to
 * Google Analytics. onResume then calls setupUi, which fills every view and attaches the click
 * handlers. The handlers change the shared Product instance, pass it to the presenter and
 * broadcast basket changes through EventManager. Several branches depend on the backend mode flags
 * in Constants, which decide how the user's login is checked.
 */
package com.galmevio.shifu.view.activity.impl;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.github.kongpf8848.rx.math.operators.OperatorSum;
import com.github.salomonbrys.kodein.TypesKt;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.galmevio.shifu.R;
import com.galmevio.shifu.Singleton.ProductListSingleton;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.City;
import com.galmevio.shifu.data.preference.IPreferencesManager;
import com.galmevio.shifu.data.utils.AwardsUtil;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.domain.interactor.BasketUseCase;
import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.extensions.PhotoUtil;
import com.galmevio.shifu.presenter.impl.ProductDetailsPresenter;
import com.galmevio.shifu.view.activity.base.BaseActivity;
import com.galmevio.shifu.view.customView.AnimateProduct;
import com.galmevio.shifu.view.customView.BuyButtonView;
import com.galmevio.shifu.view.customView.FlexibleToolbar;
import com.galmevio.shifu.view.dialog.ShowAlert;
import com.galmevio.shifu.view.event_manager.EventManager;
import com.galmevio.shifu.view.event_manager.callback.EventGetProduct;
import com.galmevio.shifu.view.utils.FontManager;
import com.galmevio.shifu.view.utils.ResourcesHelper;
import com.galmevio.shifu.view.utils.TextHelper;
import com.galmevio.shifu.view.utils.constants.Constants;
import com.galmevio.shifu.view.utils.constants.Labels;
import com.stfalcon.imageviewer.StfalconImageViewer;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Every screen is driven by the mProduct instance resolved in onCreate, so the quantity handlers
 * change the same object that the presenter and basket receive.
 */
public class ProductDetailsActivity extends BaseActivity implements FlexibleToolbar.OnToolbarEventObserver {

    /**
     * Extra key used only when opening ReviewsActivity; the product itself arrives under Constants
     * PRODUCT_ID.
     */
    public static final String EXTRAS_PRODUCT_ID = "product_id";
    /**
     * The dependencies below are resolved from the Kodein container when the activity object is
     * constructed, so they already exist before onCreate runs.
     */
    protected Constants mConstants = KodeinX.kodein.Instance(TypesKt.TT(Constants.class), null);
    protected TextHelper mTextHelper = KodeinX.kodein.Instance(TypesKt.TT(TextHelper.class), null);
    protected BasketUseCase mBasketUseCase = KodeinX.kodein.Instance(TypesKt.TT(BasketUseCase.class), null);
    protected GoogleAnalytics mGoogleAnalytics = KodeinX.kodein.Instance(TypesKt.TT(GoogleAnalytics.class), null);
    protected AppEventsLogger mAppEventsLogger = KodeinX.kodein.Instance(TypesKt.TT(AppEventsLogger.class), null);
    protected ProductDetailsPresenter mPresenter = KodeinX.kodein.Instance(TypesKt.TT(ProductDetailsPresenter.class), null);
    protected IPreferencesManager mPreferencesManager = KodeinX.kodein.Instance(TypesKt.TT(IPreferencesManager.class), null);
    protected ProductListSingleton mProductListSingleton = KodeinX.kodein.Instance(TypesKt.TT(ProductListSingleton.class), null);
    @BindView(R.id.bonus)
    TextView mBonus;
    @BindView(R.id.product_image)
    ImageView mProductImage;
    @BindView(R.id.product_description)
    TextView mProductDescription;
    @BindView(R.id.wish_add_details)
    AppCompatCheckBox wishAddButton;
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.priceOld)
    TextView mPriceOld;
    @BindView(R.id.contentContainer)
    FrameLayout mContent;
    @BindView(R.id.tv)
    TextView mBonusCountText;
    @BindView(R.id.productName)
    TextView mProductName;
    @BindView(R.id.rating_bar)
    ViewGroup mVgRatingBar;
    @BindView(R.id.tv_rating)
    TextView mTvRating;
    @BindView(R.id.tv_reviews_count)
    TextView mTvReviewsCount;
    @BindView(R.id.btn_all_reviews)
    View mBtnAllReviews;
    @BindView(com.ithinkers.appetito.R.id.label_chili)
    View mLabelChili;
    @BindView(com.ithinkers.appetito.R.id.label_top)
    View mLabelTop;
    @BindView(R.id.storageLeftovers)
    TextView storageLeftovers;
    @BindView(com.ithinkers.appetito.R.id.label_discount)
    View mLabelDiscount;
    @BindView(com.ithinkers.appetito.R.id.label_vegan)
    View mLabelVegan;
    @BindView(com.ithinkers.appetito.R.id.label_new)
    View mLabelNew;
    @BindView(R.id.flexibleToolBar)
    FlexibleToolbar mFlexibleToolbar;
    @BindView(R.id.stocksView)
    View mStocksView;
    @BindView(R.id.rlBonus)
    RelativeLayout rlBonus;
    @BindView(R.id.discountPercent)
    AppCompatTextView mDiscountPercent;
    @BindView(R.id.orderBtnNew)
    BuyButtonView mBuyButtonNew;
    /**
     * Resolved once in onCreate and stays null if the intent carries no product, in which case
     * setupUi fills no product views.
     */
    private Product mProduct;
    /**
     * True while the full-screen photo viewer is open; checkLabel hides every label while it is
     * set.
     */
    private boolean mIsPhotoOnScreenProduct = false;

    public ProductDetailsActivity() {
        super(new AppCompatActivity());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must run after setContentView so that the @BindView ids can be found in
        // the inflated layout.
        setContentView(R.layout.product_details_fragment);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mProduct = bundle.getParcelable(Constants.Companion.getPRODUCT_ID());

            if (mProduct != null) {
                // Replaces the parcelled copy with the instance that EventGetProduct returns for
                // the same idProduct, so changes made here reach that shared object.
                mProduct = EventGetProduct.Companion.getProduct(mProduct.getIdProduct());

                // Fallback when the lookup returns null: the parcelled copy is read again and then
                // swapped for a matching entry in the singleton's default lists.
                if (mProduct == null) {
                    mProduct = bundle.getParcelable(Constants.Companion.getPRODUCT_ID());
                    for (Product product : mProductListSingleton.getDefaultProductsZero()) {
                        if (mProduct.getId().equals(product.getId())) {
                            mProduct = product;
                            break;
                        }
                    }
                    // This scan runs after the zero-default scan, so a product found in both lists
                    // ends up as the getDefaultProducts entry.
                    for (Product product : mProductListSingleton.getDefaultProducts()) {
                        if (mProduct.getId().equals(product.getId())) {
                            mProduct = product;
                            break;
                        }
                    }
                }
            }
        }

        if (mProduct != null) {

            Bundle params = new Bundle();
            params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, getString(R.string.currency_code));
            params.putString("fb_content_type", "product");
            params.putString("fb_content_id", mProduct.getIdProduct());
            params.putString("fb_product_name", mProduct.getName());
            // Logs a content-view event whose value sum is the product price, with the currency,
            // id and name as parameters.
            mAppEventsLogger.logEvent("fb_mobile_content_view", mProduct.getPrice(), params);

            // Google Analytics ecommerce tracking
            if (mConstants.isSaveStatisticToGAI()) {
                com.google.android.gms.analytics.ecommerce.Product product = new com.google.android.gms.analytics.ecommerce.Product();
                product.setId(mProduct.getIdProduct())
                        .setName(mProduct.getName())
                        .setCategory(mProduct.getCategoryName())
                        .setBrand(getString(R.string.app_name));

                // Builds a screen view carrying a product-detail ecommerce action; a new tracker
                // is created for the configured analytics id on every send.
                HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder().addProduct(product).setProductAction(new ProductAction(ProductAction.ACTION_DETAIL));
                Tracker tracker = mGoogleAnalytics.newTracker(mConstants.getAnalyticsId());
                tracker.setScreenName("Product details");
                tracker.send(builder.build());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setupUi runs on every resume, not only once, so returning from the modifier or login
        // screen re-renders the views and re-attaches all click handlers for the current mProduct.
        setupUi();
    }

    @Override
    protected void setupUi() {
        // The view is re-attached on each resume and released in onDestroy.
        mPresenter.setView(this);

        // The content frame gets a top margin equal to the toolbar height so it starts below the
        // toolbar. The cast assumes contentContainer sits inside a FrameLayout parent.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        layoutParams.topMargin = ResourcesHelper.getToolbarSize(this);
        mContent.setLayoutParams(layoutParams);

        if (mProduct != null) {

            CircularProgressDrawable progress = new CircularProgressDrawable(this);
            progress.setStrokeWidth(5F);
            progress.setCenterRadius(30F);

            PhotoUtil.INSTANCE.loadProduct(mProduct.getPhoto(), mProductImage, true);
            // Double.MAX_VALUE acts as the no-stock-figure value: the leftovers line is shown only
            // when some other amount is set.
            if (mProduct.getStorageLeftovers() != Double.MAX_VALUE) {
                storageLeftovers.setVisibility(View.VISIBLE);
                storageLeftovers.setText(mTextHelper.createStorageLeftoversText(this, mProduct));
            } else
                storageLeftovers.setVisibility(View.GONE);
            mFlexibleToolbar.setImageStyle(R.drawable.ic_back_arrow, getString(R.string.menu), "");
            mFlexibleToolbar.setOnToolbarEventObserver(this);

            if (mProduct.isDiscount()) {
                mStocksView.setVisibility(View.VISIBLE);
                // Rounds the discount to whole percent, so a discount value of 15.4 is shown as
                // "-15%".
                mDiscountPercent.setText("-" + String.format("%.0f", mProduct.getDiscountValue()) + "%");
            }

            // getRootView returns the window's top view, so these lookups search the whole
            // hierarchy, and the buy-button ids must be unique in it.
            View productQuantityPlus = mBuyButtonNew.getRootView().findViewById(R.id.buyPlus);
            View productQuantityMinus = mBuyButtonNew.getRootView().findViewById(R.id.butMinus);
            View productOrder = mBuyButtonNew.getRootView().findViewById(R.id.toBasket);

            mBuyButtonNew.setBigStyle();
            // The button shows its in-basket style when the product is already checked.
            mBuyButtonNew.setButtonType(mProduct.isCheck());
            mBuyButtonNew.setQuantityForProduct(mProduct);

            // When modifiers are not blocked and the product has modifications, the button asks
            // the user to choose, matching the order handler, which then opens
            // ProductModifierActivity.
            if (!mConstants.getBlockModifiers()) {
                if (mProduct.hasModifications()) {
                    mBuyButtonNew.setChooseBtnText();
                }
            }

            // INVISIBLE rather than GONE keeps the button's space in the layout while blocking
            // quantity changes.
            if (!mProduct.isChangeable()) {
                mBuyButtonNew.setVisibility(View.INVISIBLE);
            }

            // reviews
            mVgRatingBar.setVisibility(mConstants.getLoadRating() ? View.VISIBLE : View.GONE);
            // One decimal place, so an average of 4.26 shows as "4.3"; the rating texts are set
            // even when the rating bar is hidden.
            mTvRating.setText(String.format("%.1f", mProduct.getAverageReviews().getRating()));
            mTvReviewsCount.setText("(" + mProduct.getAverageReviews().getReviewsCount() + ")");
            mBtnAllReviews.setOnClickListener(v -> startActivity(new Intent(ProductDetailsActivity.this, ReviewsActivity.class)
                    .putExtra(EXTRAS_PRODUCT_ID, mProduct.getIdProduct())));

            // Plus first checks stock, then awards, and only then increments. With 5 left in
            // storage, an amount of 4 and a step of 2, 5 < 4 + 2 holds, so a hard-coded
            // out-of-stock alert is shown instead.
            productQuantityPlus.setOnClickListener(v -> {
                if (mProduct.hasStorageLeftovers() && mProduct.getStorageLeftovers() < (mProduct.getAmount() + mProduct.getQuantityStep())) {
                    new ShowAlert(result -> {
                    }).showAlertOk(ProductDetailsActivity.this, "Сожалеем, этот товар закончился :(");
                } else if (mProduct.getNeedAwards() && !AwardsUtil.Companion.canBuyTheProduct(mProduct, mConstants, mBasketUseCase)) {
                    new AlertDialog.Builder(ProductDetailsActivity.this).setMessage(R.string.item_award_not_enough_awards_msg)
                            .setPositiveButton(android.R.string.ok, null).show();
                } else {
                    mProduct.increaseQuantity();
                    mBuyButtonNew.setQuantityForProduct(mProduct);
                    // The presenter update comes before the notifications, so listeners that
                    // recompute totals see the new amount.
                    mPresenter.updateProduct(mProduct);
                    EventManager.Companion.getInstance().notifyTotalSumHasChanged();
                    EventManager.Companion.getInstance().notifyThatProductAdded();
                }
            });

            productQuantityMinus.setOnClickListener(v -> {
                // Minus is ignored only when the amount is at the minimum quantity and the product
                // is in the default products list. Default products therefore cannot drop below
                // their minimum, while other products can go down to zero.
                if (mProduct.getAmount() != mProduct.getMinQuantity() || !mProductListSingleton.getDefaultProducts().contains(mProduct)) {
                    mProduct.decreaseQuantity();
                    mBuyButtonNew.setQuantityForProduct(mProduct);
                    // At zero, a product whose id is not in the zero-allowed default ids is
                    // unchecked and removed from the basket. An id in that list stays in the
                    // basket with amount zero and is only updated.
                    if (mProduct.getAmount() == 0) {
                        if (!mConstants.getDefaultProductsZero().contains(mProduct.getId())) {
                            mProduct.setCheck(false);
                            mPresenter.removeProduct(mProduct);
                            AnimateProduct.getInstance().animate(mProduct, getString(R.string.deleted), false, ProductDetailsActivity.this);
                            mBuyButtonNew.setButtonType(false);
                            EventManager.Companion.getInstance().notifyThatProductAdded();
                        } else {
                            mPresenter.updateProduct(mProduct);
                            EventManager.Companion.getInstance().notifyTotalSumHasChanged();
                            EventManager.Companion.getInstance().notifyThatProductAdded();
                        }
                    } else {
                        // A default product going down to one loses its checked state and
                        // in-basket button style, but it is still updated in the basket.
                        if (mProduct.getAmount() == 1 && mConstants.getDefaultProducts().contains(mProduct.getId())) {
                            mProduct.setCheck(false);
                            mBuyButtonNew.setButtonType(false);
                        }
                        mPresenter.updateProduct(mProduct);
                        EventManager.Companion.getInstance().notifyTotalSumHasChanged();
                        EventManager.Companion.getInstance().notifyThatProductAdded();
                    }
                }
            });

            productOrder.setOnClickListener(v -> {
                // Sums the amounts of every basket line with this product's id, since one product
                // can occupy several lines. Lines of 2 and 3 give 5, and blockingFirst waits on
                // the current thread for that sum.
                int count = OperatorSum.sumIntegers(Observable.just(mBasketUseCase.getProductList())
                        .flatMap(Observable::fromIterable)
                        .filter(product -> product.getId().equals(mProduct.getId()))
                        .map(Product::getAmount))
                        .blockingFirst();

                // With 5 already in the basket and 5 left in storage, 5 >= 5 triggers the
                // out-of-stock alert and nothing is added.
                if (mProduct.hasStorageLeftovers() && count >= mProduct.getStorageLeftovers()) {
                    new ShowAlert(result -> {
                    }).showAlertOk(ProductDetailsActivity.this, getString(R.string.out_of_stock));
                    return;
                }

                // How login is checked depends on the backend mode: an empty iiko user id under
                // isIiko, an empty user number under isFirebase or isFrontPad, and otherwise the
                // stored user's authorization flag. Any failure shows the basket login prompt and
                // stops the handler.
                if (Constants.Companion.getInstance().isIiko()) {
                    if (mPresenter.getPreferencesManager().getUserIdIiko().isEmpty()) {
                        showAlertAuth(false);
                        return;
                    }
                } else if (Constants.Companion.getInstance().isFirebase() || Constants.Companion.getInstance().isFrontPad()) {
                    if (mPresenter.getPreferencesManager().getUserNumber().isEmpty()) {
                        showAlertAuth(false);
                        return;
                    }
                } else {
                    if (mPresenter.getPreferencesManager().getUser().isNotAuthorized()) {
                        showAlertAuth(false);
                        return;
                    }
                }
                if (mProduct.getNeedAwards() && !AwardsUtil.Companion.canBuyTheProduct(mProduct, mConstants, mBasketUseCase)) {
                    new AlertDialog.Builder(ProductDetailsActivity.this).setMessage(R.string.item_award_not_enough_awards_msg)
                            .setPositiveButton(android.R.string.ok, null).show();
                    return;
                }
                // Products with modifications go to ProductModifierActivity instead of the basket
                // when modifiers are allowed. All other cases run the same add sequence as the
                // else branch below.
                if (!mConstants.getBlockModifiers()) {
                    if (mProduct.hasModifications()) {
                        startActivity(ProductModifierActivity.Companion.newIntent(ProductDetailsActivity.this, mProduct));
                    } else {
                        mProduct.setCheck(true);
                        mProduct.increaseQuantity();
                        // The amount is adjusted right after increaseQuantity, so the product
                        // handed to toOrder carries increaseQuantity's changes less one unit of
                        // amount.
                        mProduct.setAmount(mProduct.getAmount() - 1);

                        mPresenter.toOrder(mProduct);

                        mProduct.setCheck(true);
                        AnimateProduct.getInstance().animate(mProduct, getString(R.string.added), false, ProductDetailsActivity.this);
                        EventManager.Companion.getInstance().notifyThatProductAdded();

                        mBuyButtonNew.setButtonType(true);
                        mBuyButtonNew.setQuantityForProduct(mProduct);
                    }
                } else {
                    mProduct.setCheck(true);
                    mProduct.increaseQuantity();
                    mProduct.setAmount(mProduct.getAmount() - 1);
                    mPresenter.toOrder(mProduct);
                    mProduct.setCheck(true);
                    AnimateProduct.getInstance().animate(mProduct, getString(R.string.added), false, ProductDetailsActivity.this);
                    EventManager.Companion.getInstance().notifyThatProductAdded();
                    mBuyButtonNew.setButtonType(true);
                    mBuyButtonNew.setQuantityForProduct(mProduct);
                }
            });

            mProductName.setTypeface(FontManager.INSTANCE.getSemiBold(this));
            // The name text comes from TextHelper, which receives the whole product rather than
            // just its name.
            mProductName.setText(TextHelper.getInstance().createNameForProduct(this, mProduct));

            mProductDescription.setTypeface(FontManager.INSTANCE.getRegular(this));
            mProductDescription.setMovementMethod(new ScrollingMovementMethod());

            // A description override in Constants keyed by idProduct takes precedence in both
            // modes. Without one, iiko shows only the first description entry, while other modes
            // join all entries.
            if (Constants.Companion.getInstance().isIiko()) {
                if (Constants.Companion.getInstance().getProductDescription().get(mProduct.getIdProduct()) != null) {
                    mProductDescription.setText(Constants.Companion.getInstance().getProductDescription().get(mProduct.getIdProduct()));
                } else {
                    if (mProduct.getDescription() != null && mProduct.getDescription().size() > 0) {
                        mProductDescription.setText(mProduct.getDescription().get(0));
                    }
                }
            } else {
                String key = mProduct.getIdProduct();
                if (Constants.Companion.getInstance().getProductDescription().get(key) != null) {
                    mProductDescription.setText(Constants.Companion.getInstance().getProductDescription().get(key));
                } else {
                    if (mProduct.getDescription() != null) {
                        StringBuilder stringBuilder = new StringBuilder();

                        for (String description : mProduct.getDescription()) {
                            stringBuilder.append(description).append(", ");
                        }

                        // Each entry is followed by ", ", so the last two characters are cut off:
                        // ["rice", "fish"] gives "rice, fish". An empty list leaves the text
                        // unchanged.
                        if (stringBuilder.length() > 2) {
                            mProductDescription.setText(stringBuilder.toString().substring(0, stringBuilder.length() - 2));
                        }
                    }
                }
            }


            if (!Constants.Companion.getInstance().isWishList()) {
                wishAddButton.setVisibility(View.GONE);
            }

            // The bonus row is hidden when bonuses are off, or when they are on but
            // hideBonusesReceived is set.
            if (!Constants.Companion.getInstance().isBonuses()) {
                rlBonus.setVisibility(View.GONE);
            } else {
                if (Constants.Companion.getInstance().getHideBonusesReceived()) {
                    rlBonus.setVisibility(View.GONE);
                }
            }

            if (mProduct.isDiscount()) {
                mPriceOld.setVisibility(View.VISIBLE);
                // Strike-through is combined with mPrice's current paint flags and then applied to
                // the old price view.
                mPriceOld.setPaintFlags(mPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                double oldPriceDouble = mProduct.getOldPrice();
                mPriceOld.setText(TextHelper.getInstance().formatDoubleToPriceString(oldPriceDouble) + " " + getString(R.string.currency));
                mPrice.setTextColor(getResources().getColor(R.color.red));
                mPrice.setText(TextHelper.getInstance().formatDoubleToPriceString(mProduct.getPrice()) + " " + getString(R.string.currency));

                BigDecimal bonues = BigDecimal.valueOf(Float.parseFloat("0") * Double.parseDouble(mPresenter.getPreferencesManager().getBonusUser()) / 100);
                String bonus = TextHelper.getInstance().formatBigDecimalToString(bonues) + " " + getResources().getString(R.string.currency);
                mBonus.setText(bonus);
            } else {
                mPriceOld.setVisibility(View.GONE);
                mPrice.setTextColor(getResources().getColor(R.color.black));
                try {
                    City city = mConstants.getCity();

                    double discountPercent = 0;
                    // Bonus is the price times the stored discount percent over 100, so 250 at 5%
                    // gives 12.5. Products or categories listed in the city's no-bonus sets get 0.
                    if (!city.getNoBonusesForProductsId().contains(mProduct.getId())
                            && !city.getNoBonusesForCategoriesId().contains(mProduct.getCategoryId())) {
                        discountPercent = mPreferencesManager.getDiscountPercent();
                    }

                    double bonuesDouble = mProduct.getPrice() * discountPercent / 100;
                    String bonus = TextHelper.getInstance().formatDoubleToBonusesString(bonuesDouble) + " " + getResources().getString(R.string.currency);
                    mBonus.setText(bonus);
                } catch (Exception ignore) {
                }
            }

            // This runs for every product and sets the final price text. Award products show their
            // award count with the awards label instead of a money price.
            String priceValue = mProduct.getNeedAwards() ? String.valueOf(mProduct.getNeedAwardsCount()) : TextHelper.getInstance().formatDoubleToPriceString(mProduct.getPrice());
            String priceText = mProduct.getNeedAwards() ? getString(R.string.item_award_awards) : getString(R.string.currency);
            mPrice.setText(priceValue + " " + priceText);

            if (mProduct.isWishCheck()) {
                wishAddButton.setChecked(true);
            }

            // The same bonus row is labelled as a discount or as bonuses depending on the
            // discounts setting.
            if (mConstants.isDiscounts()) {
                mBonusCountText.setText(getString(R.string.discount));
            } else {
                mBonusCountText.setText(getString(R.string.bonuses));
            }
        }
        // Runs even when mProduct is null; checkLabel then hides all five labels.
        checkLabels();
    }

    void checkLabels() {
        checkLabel(mLabelChili, Labels.CHILI);
        checkLabel(mLabelTop, Labels.TOP);
        checkLabel(mLabelDiscount, Labels.DISCOUNT);
        checkLabel(mLabelVegan, Labels.VEGAN);
        checkLabel(mLabelNew, Labels.NEW);
    }

    void checkLabel(View view, Labels label) {
        // A label is visible only when the product exists, its label list contains that label, and
        // the photo viewer is closed.
        view.setVisibility(mProduct != null && mProduct.getLabels() != null && mProduct.getLabels().contains(label) && !mIsPhotoOnScreenProduct ? View.VISIBLE : View.GONE);
    }

    /**
     * The checkbox has already toggled when this handler runs, so its checked state is the user's
     * requested wish-list state.
     */
    @OnClick(R.id.wish_add_details)
    void onClick(View view) {
        if (Constants.Companion.getInstance().isIiko()) {
            if (mPresenter.getPreferencesManager().getUserIdIiko().isEmpty()) {
                // In the isIiko mode, an unauthenticated tap still logs an added-to-wishlist event
                // before the checkbox is reset and the login prompt shown.
                Bundle params = new Bundle();
                params.putString("fb_content_id", mProduct.getId());
                params.putString("fb_description", mProduct.getName());
                params.putString("fb_content_type", mProduct.getCategoryName());
                params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, getString(R.string.currency_code));
                mAppEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST, mProduct.getPrice(), params);

                wishAddButton.setChecked(false);
                showAlertAuth(true);
                return;
            }
        } else if (Constants.Companion.getInstance().isFirebase() || Constants.Companion.getInstance().isFrontPad()) {
            if (mPresenter.getPreferencesManager().getUserNumber().isEmpty()) {
                wishAddButton.setChecked(false);
                showAlertAuth(true);
                return;
            }
        } else {
            if (mPresenter.getPreferencesManager().getUser().isNotAuthorized()) {
                wishAddButton.setChecked(false);
                showAlertAuth(true);
                return;
            }
        }

        // Checked adds the product to the wish list and unchecked removes it, each with a matching
        // animation.
        if (wishAddButton.isChecked()) {
            mPresenter.addProductToWish(mProduct);
            AnimateProduct.getInstance().animate(mProduct, getString(R.string.added), true, this);
        } else {
            mPresenter.removeProductFromWish(mProduct);
            AnimateProduct.getInstance().animate(mProduct, getString(R.string.deleted), true, this);
        }
    }

    @OnClick(R.id.product_image)
    void onImageClick() {
        // Labels are hidden while the full-screen viewer is open and restored by its dismiss
        // listener below.
        mIsPhotoOnScreenProduct = true;
        checkLabels();

        // The viewer receives a one-element list, and its loader always loads mProduct's photo
        // regardless of the list entry.
        List<String> photo = new ArrayList<>();
        photo.add(mProduct.getPhoto());

        new StfalconImageViewer.Builder<>(this, photo, (imageView1, image) ->
                PhotoUtil.INSTANCE.loadProduct(mProduct.getPhoto(), imageView1, false))
                .withStartPosition(0)
                .withTransitionFrom(mProductImage)
                .withHiddenStatusBar(false)
                .withBackgroundColor(Color.parseColor("#CB000000"))
                .withDismissListener(() -> {
                    mIsPhotoOnScreenProduct = false;
                    checkLabels();
                })
                .show();
    }

    /**
     * The prompt text depends on whether a wish-list or a basket action triggered it. Confirming
     * sets the menu as MainActivity's first fragment and opens LogInActivity.
     */
    private void showAlertAuth(boolean isWishActivity) {
        ShowAlert showAlert = new ShowAlert(isAuth -> {
            if (isAuth) {
                MainActivity.FirstFragmentIdHolder.setFirstFragmentId(MainActivity.MENU_ID);
                runActivity(LogInActivity.class, false);
            }
        });
        if (isWishActivity) {
            showAlert.showCustomAlert(this, getString(R.string.please_authorization_wish), getString(android.R.string.ok), getString(R.string.cancel));
        } else {
            showAlert.showCustomAlert(this, getString(R.string.please_authorization), getString(android.R.string.ok), getString(R.string.cancel));
        }
    }

    @Override
    public void onToolbarItemClick(int id) {
        // Id 1 is the toolbar's back-arrow item set in setupUi; all other ids are ignored.
        if (id == 1) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view set in setupUi so the presenter no longer calls back into this
        // destroyed activity.
        mPresenter.unbindView();
    }
}
