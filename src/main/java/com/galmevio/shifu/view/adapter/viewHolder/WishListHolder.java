/*
 * Fills one wish-list row from a Product and wires its buttons to the basket. bind copies stock,
 * wish state, rating, name, photo and price into the views that the constructor bound. It then
 * installs listeners that change the product's quantity in place, save it through BasketUseCase
 * and notify EventManager so totals and counters refresh. A row tap opens product details in the
 * hosting WishListActivity. The add-to-basket button first checks stock, a signed-in user for the
 * active backend, and the award balance.
 */
package com.galmevio.shifu.view.adapter.viewHolder;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.salomonbrys.kodein.TypesKt;
import com.galmevio.shifu.R;
import com.galmevio.shifu.data.preference.IPreferencesManager;
import com.galmevio.shifu.data.utils.AwardsUtil;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.domain.interactor.BasketUseCase;
import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.extensions.PhotoUtil;
import com.galmevio.shifu.view.activity.impl.MainActivity;
import com.galmevio.shifu.view.activity.impl.ProductModifierActivity;
import com.galmevio.shifu.view.activity.impl.WishListActivity;
import com.galmevio.shifu.view.customView.AnimateProduct;
import com.galmevio.shifu.view.customView.BuyButtonView;
import com.galmevio.shifu.view.dialog.ShowAlert;
import com.galmevio.shifu.view.event_manager.EventManager;
import com.galmevio.shifu.view.utils.FontManager;
import com.galmevio.shifu.view.utils.TextHelper;
import com.galmevio.shifu.view.utils.constants.Constants;

/**
 * Holders are reused for different products, so bind must run again for each product; it resets
 * every view and listener it touches.
 */
public class WishListHolder extends RecyclerView.ViewHolder {


    /**
     * These three are looked up from the Kodein container once per holder, when the holder is
     * constructed.
     */
    protected Constants mConstants = KodeinX.kodein.Instance(TypesKt.TT(Constants.class), null);
    protected TextHelper mTextHelper = KodeinX.kodein.Instance(TypesKt.TT(TextHelper.class), null);
    protected EventManager mEventManager = KodeinX.kodein.Instance(TypesKt.TT(EventManager.class), null);

    @BindColor(R.color.white)
    int whiteColor;

    /**
     * bind only sets this box's checked state from isWishCheck and adds no listener to it.
     */
    @BindView(R.id.wish_add)
    public AppCompatCheckBox wishAddButton;
    @BindView(R.id.item_container)
    FrameLayout container;

    @BindView(R.id.product_image)
    ImageView image;

    @BindView(R.id.storageLeftovers)
    TextView storageLeftovers;
    @BindView(R.id.productName)
    TextView name;
    @BindView(R.id.productPrice)
    TextView productPrice;
    @BindView(R.id.buyNew)
    BuyButtonView buyButtonNew;

    @BindView(R.id.rating_bar)
    ViewGroup mVgRatingBar;
    @BindView(R.id.tv_rating)
    TextView mTvRating;
    @BindView(R.id.tv_reviews_count)
    TextView mTvReviewsCount;
    @BindView(R.id.btn_all_reviews)
    View mBtnAllReviews;
    private FragmentManager mFragmentManager;


    public WishListHolder(View itemView, FragmentManager fragmentManager) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mFragmentManager = fragmentManager;

    }

    /**
     * The listeners set here replace the previous product's listeners. Each lambda captures this
     * product, preferencesManager and mBasketUseCase, so a tap acts on the product bound last.
     */
    public void bind(final Product product, IPreferencesManager preferencesManager, BasketUseCase mBasketUseCase
    ) {

        // The cast requires the row's context to be a WishListActivity; any other host throws
        // ClassCastException on tap. MENU_ID is stored as the first fragment id before the details
        // are shown.
        itemView.setOnClickListener(view -> {
            MainActivity.FirstFragmentIdHolder.setFirstFragmentId(MainActivity.MENU_ID);
            WishListActivity wishListActivity = (WishListActivity) itemView.getContext();
            wishListActivity.showProductDetailsFragment(product);

        });

        // The button's look follows isCheck, and the quantity it shows comes from the product.
        buyButtonNew.setButtonType(product.isCheck());
        buyButtonNew.setQuantityForProduct(product);

        // Double.MAX_VALUE is the value that hides the stock line. Any other value, including 0,
        // shows the text built by TextHelper.
        if (product.getStorageLeftovers() != Double.MAX_VALUE) {
            storageLeftovers.setVisibility(View.VISIBLE);
            storageLeftovers.setText(mTextHelper.createStorageLeftoversText(itemView.getContext(), product));
        } else {
            storageLeftovers.setVisibility(View.GONE);
        }

        if (product.isWishCheck()) {
            wishAddButton.setChecked(true);
        } else {
            wishAddButton.setChecked(false);
        }

        // The plus, minus and to-basket buttons are found by id from buyButtonNew's root view, and
        // each gets its listener below.
        View buyPlusButton = buyButtonNew.getRootView().findViewById(R.id.buyPlus);
        View minusButton = buyButtonNew.getRootView().findViewById(R.id.butMinus);
        View toBasketButton = buyButtonNew.getRootView().findViewById(R.id.toBasket);

        // Button text: modifiers blocked gives the want text; not blocked with modifications gives
        // the choose text; not blocked without modifications gives the want text.
        if (!mConstants.getBlockModifiers()) {
            if (product.hasModifications()) {
                buyButtonNew.setChooseBtnText();
            } else {
                buyButtonNew.setWantBtnText();
            }
        } else {
            buyButtonNew.setWantBtnText();
        }

        // The rating texts below are filled even when the bar is hidden.
        mVgRatingBar.setVisibility(mConstants.getLoadRating() ? View.VISIBLE : View.GONE);

        // Uses the default locale, so a rating of 4.25 becomes "4.3", or "4,3" where the comma is
        // the decimal separator; a count of 12 shows as "(12)".
        mTvRating.setText(String.format("%.1f", product.getAverageReviews().getRating()));
        mTvReviewsCount.setText("(" + product.getAverageReviews().getReviewsCount() + ")");

        mBtnAllReviews.setOnClickListener(view -> mEventManager.onBtnAllReviewsClick(product));

        // The plus tap is refused when stock would not cover one more step, or when an award
        // product cannot be afforded.
        buyPlusButton.setOnClickListener(view -> {

            // This applies only when the product tracks stock. With 5 left, amount 4 and step 1, 5
            // < 5 is false, so the tap adds; at amount 5, 5 < 6 shows the alert instead.
            if (product.hasStorageLeftovers() && product.getStorageLeftovers() < product.getAmount() + product.getQuantityStep()) {
                new ShowAlert(z -> {}).showAlertOk(itemView.getContext(), "Сожалеем, этот товар закончился :(");
            } else {
                // если хватает очков чтобы добавили единицу товара
                if (product.getNeedAwards() && !AwardsUtil.Companion.canBuyTheProduct(product, mConstants, mBasketUseCase)) {
                    new AlertDialog.Builder(itemView.getContext()).setMessage(R.string.item_award_not_enough_awards_msg)
                            .setPositiveButton(android.R.string.ok, null).show();
                } else {
                    // The product is changed first, then the button is refreshed from it, the
                    // product is saved, and both the total-sum and product-added listeners are
                    // told.
                    product.increaseQuantity();
                    buyButtonNew.setQuantityForProduct(product);
                    mBasketUseCase.updateProductDB(product);
                    EventManager.Companion.getInstance().notifyTotalSumHasChanged();
                    EventManager.Companion.getInstance().notifyThatProductAdded();
                }
            }

        });

        // The quantity is lowered before the checks, so the amount tests below see the new value.
        minusButton.setOnClickListener(view -> {
            product.decreaseQuantity();
            buyButtonNew.setQuantityForProduct(product);

            // When the amount reaches 0, ids missing from getDefaultProductsZero are unchecked,
            // removed from the basket, animated as deleted and shown as not in basket. Listed ids
            // instead stay saved with amount 0.
            if (product.getAmount() == 0) {

                if (!mConstants.getDefaultProductsZero().contains(product.getId())) {
                    product.setCheck(false);
                    mBasketUseCase.removeProduct(product);
                    AnimateProduct.getInstance().animate(product, itemView.getContext().getString(R.string.deleted), false, itemView.getContext());
                    buyButtonNew.setButtonType(false);

                    EventManager.Companion.getInstance().notifyThatProductAdded();
                } else {
                    mBasketUseCase.updateProductDB(product);
                    EventManager.Companion.getInstance().notifyTotalSumHasChanged();
                    EventManager.Companion.getInstance().notifyThatProductAdded();
                }

            } else {
                // At amount 1, a product in getDefaultProducts loses its in-basket look but is
                // still saved with amount 1.
                if (product.getAmount() == 1 && mConstants.getDefaultProducts().contains(product.getId())) {
                    product.setCheck(false);
                    buyButtonNew.setButtonType(false);
                }
                mBasketUseCase.updateProductDB(product);
                EventManager.Companion.getInstance().notifyTotalSumHasChanged();
                EventManager.Companion.getInstance().notifyThatProductAdded();
            }

        });

        // The to-basket tap runs its checks in order: stock, then a user for the current backend,
        // then award balance, then modifiers. Any failing check stops the add.
        toBasketButton.setOnClickListener(view -> {

            // Unlike the plus button, this refuses only when stock is already at or below zero,
            // not when one more step would exceed it.
            if (product.hasStorageLeftovers() && product.getStorageLeftovers() <= 0) {
                new ShowAlert(z -> {}).showAlertOk(itemView.getContext(), itemView.getContext().getString(R.string.out_of_stock));
            } else {
                String id;
                // For Iiko an empty stored Iiko user id blocks the add; for Firebase or FrontPad
                // an empty getUserNumber does; otherwise an unauthorized getUser does. Each case
                // shows the alert and returns.
                if (Constants.Companion.getInstance().isIiko()) {
                    id = preferencesManager.getUserIdIiko();
                    if (id.isEmpty()) {
                        EventManager.Companion.getInstance().showAlert(false);
                        return;
                    }
                } else if (Constants.Companion.getInstance().isFirebase() || Constants.Companion.getInstance().isFrontPad()) {
                    if (preferencesManager.getUserNumber().isEmpty()) {
                        EventManager.Companion.getInstance().showAlert(false);
                        return;
                    }
                } else {
                    if (preferencesManager.getUser().isNotAuthorized()) {
                        EventManager.Companion.getInstance().showAlert(false);
                        return;
                    }
                }

                // если хватает очков чтобы добавилась единица товара
                if (product.getNeedAwards() && !AwardsUtil.Companion.canBuyTheProduct(product, mConstants, mBasketUseCase)) {
                    new AlertDialog.Builder(itemView.getContext()).setMessage(R.string.item_award_not_enough_awards_msg)
                            .setPositiveButton(android.R.string.ok, null).show();
                } else {
                    // When modifiers are allowed and the product has modifications, this opens
                    // ProductModifierActivity and returns, leaving the product unchanged here.
                    if (!mConstants.getBlockModifiers()) {
                        if (product.hasModifications()) {
                            // Let it pick one
                            Context context = name.getContext();
                            context.startActivity(ProductModifierActivity.Companion.newIntent(context, product));
                            return;
                        }
                    }
                    // The product is marked checked, its quantity is raised, then its amount is
                    // lowered by one before addProduct(product, true). The button is then redrawn
                    // from the result.
                    product.setCheck(true);
                    product.increaseQuantity();
                    product.setAmount(product.getAmount() - 1);
                    mBasketUseCase.addProduct(product, true);
                    AnimateProduct.getInstance().animate(product, itemView.getContext().getString(R.string.added), false, itemView.getContext());
                    buyButtonNew.setButtonType(true);
                    buyButtonNew.setQuantityForProduct(product);

                    EventManager.Companion.getInstance().notifyThatProductAdded();
                }
            }

        });


        // The name gets the semi-bold font on every bind, with text built from the product by
        // TextHelper.
        name.setTypeface(FontManager.INSTANCE.getSemiBold(itemView.getContext()));
        name.setText(TextHelper.getInstance().createNameForProduct(itemView.getContext(), product));

        // image is never null after a successful bind because findRequiredViewAsType throws first.
        // The spinner drawable is never attached to a view and is stopped once the load is requested.
        if (image != null) {
            CircularProgressDrawable loadDrawable = new CircularProgressDrawable(itemView.getContext());
            loadDrawable.setStrokeWidth(5f);
            loadDrawable.setCenterRadius(30f);
            loadDrawable.start();
            PhotoUtil.INSTANCE.loadProduct(product.getPhoto(), image, false);
            loadDrawable.stop();
        }


        // Award products show the award count with the awards label, for example 150 gives "150 "
        // plus that label. Other products show the formatted price with the currency label.
        String priceStr = product.getNeedAwards() ? String.valueOf(product.getNeedAwardsCount()) : TextHelper.getInstance().formatDoubleToPriceString(product.getPrice());
        String currentStr = product.getNeedAwards() ? itemView.getResources().getString(R.string.item_award_awards) : itemView.getResources().getString(R.string.currency);
        productPrice.setText(priceStr + " " + currentStr);
        productPrice.setTextColor(itemView.getResources().getColor(R.color.colorAccent));

    }


}
