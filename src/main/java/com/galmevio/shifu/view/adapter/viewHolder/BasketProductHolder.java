/*
 * Binds one basket line: name, photo, animated price, discount or gift badge, a quantity picker,
 * and buttons to change modifiers or remove the item. At creation the holder takes shared state
 * from the Kodein container: app constants with gift settings, the event bus, the product-list
 * singleton with gift and default products, and the basket presenter. bind uses these to decide
 * which controls are visible or enabled. Its plus listener checks stock and award balance before
 * raising the amount, saving it and notifying the events and the presenter. setCallback has to be
 * called before bind for the change button to react.
 */
package com.galmevio.shifu.view.adapter.viewHolder;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.salomonbrys.kodein.TypesKt;
import com.galmevio.shifu.R;
import com.galmevio.shifu.Singleton.ProductListSingleton;
import com.galmevio.shifu.callbacks.BasketProductCallback;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.Gift;
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable;
import com.galmevio.shifu.data.utils.AwardsUtil;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.domain.interactor.BasketUseCase;
import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.extensions.PhotoUtil;
import com.galmevio.shifu.presenter.impl.OrdersBasketPresenter;
import com.galmevio.shifu.view.customView.CustomDiscountLabel;
import com.galmevio.shifu.view.customView.QuantityPicker;
import com.galmevio.shifu.view.dialog.ShowAlert;
import com.galmevio.shifu.view.event_manager.EventManager;
import com.galmevio.shifu.view.utils.AnimationManager;
import com.galmevio.shifu.view.utils.FontManager;
import com.galmevio.shifu.view.utils.TextHelper;
import com.galmevio.shifu.view.utils.constants.Constants;

public class BasketProductHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.productName)
    TextView name;
    @BindView(R.id.quantityPicker)
    public QuantityPicker quantityPicker;
    @BindView(R.id.ivRemoveProduct)
    public AppCompatImageView mIvRemoveProduct;
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.minus)
    ImageView mBtnMinus;
    @BindView(R.id.card)
    View mCard;
    @BindView(R.id.btn_change)
    View mBtnChange;
    @BindView(R.id.discountLabelBasket)
    CustomDiscountLabel mCustomDiscountLabel;
    /**
     * Read only during bind, so a callback set later does not reach a change button that was bound
     * earlier.
     */
    private BasketProductCallback mCallback;

    /**
     * These four are resolved from the container once per holder instance, while the field
     * initializers run at construction.
     */
    protected Constants mConstants = KodeinX.kodein.Instance(TypesKt.TT(Constants.class), null);
    protected EventManager mEventManager = KodeinX.kodein.Instance(TypesKt.TT(EventManager.class), null);
    protected ProductListSingleton mProductList = KodeinX.kodein.Instance(TypesKt.TT(ProductListSingleton.class), null);
    protected OrdersBasketPresenter mPresenter = KodeinX.kodein.Instance(TypesKt.TT(OrdersBasketPresenter.class), null);

    /**
     * The price shown on this holder's previous bind, used as the start of the next price
     * animation. A value of 0 means nothing has been shown yet.
     */
    private double mLastPrice = 0;
    /**
     * Collects the price-animation subscriptions that bind starts.
     */
    private RxCompositeDisposable mAnimDisposable = new RxCompositeDisposable();

    public BasketProductHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        quantityPicker.setNormalStyle();
    }

    public void bind(final Product product, BasketUseCase mBasketUseCase) {
        //set click listener
        mCard.setOnClickListener(v -> {
            // The first-order gift takes precedence, and the promo-code gift is used only when
            // there is no first-order gift.
            Gift mGift = mConstants.getFirstOrderGift() != null ? mConstants.getFirstOrderGift() : mConstants.getPromoCodeGift();
            // A type-1 gift whose parameter equals this product's id makes the card ignore taps.
            if (mGift != null && mGift.getType() == 1 && mGift.getParameter().equals(product.getId())) {
                //gift product is not clickable
            } else {
                mEventManager.onItemClick(product);
            }
        });

        // The change button appears only when modifiers are not blocked app-wide and the product
        // has modifications.
        if (!mConstants.getBlockModifiers() && product.hasModifications()) {
            mBtnChange.setVisibility(View.VISIBLE);
            if (mCallback != null) {
                mBtnChange.setOnClickListener(v -> mCallback.onBtnChangeClick(product));
            }
        } else {
            mBtnChange.setVisibility(View.GONE);
        }

        name.setTypeface(FontManager.INSTANCE.getSemiBold(itemView.getContext()));
        String nameProductToDisplay = TextHelper.getInstance().createFullNameForProduct(itemView.getContext(), product);
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(itemView.getContext());
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.start();

        //name
        name.setText(nameProductToDisplay);

        //photo
        PhotoUtil.INSTANCE.loadProduct(product.getPhoto(), photo, false);

        //price
        mPrice.setTypeface(FontManager.INSTANCE.getSemiBold(itemView.getContext()));

        // Award-priced products show the award count for the quantity with a spaced awards suffix.
        // Other products show the price for the quantity with the currency string appended
        // directly.
        double targetPrice = product.getNeedAwards() ? product.getNeedAwardsCountForQuantity() : product.getPriceForQuantity();
        String suffix = product.getNeedAwards() ? " " + itemView.getResources().getString(R.string.item_award_awards) :
                itemView.getResources().getString(R.string.currency);

        // On the first bind, the animation gets the same start and end value. A later rebind from
        // 200 to 300 then animates from 200 to 300.
        if (mLastPrice == 0) mLastPrice = targetPrice;

        final String label = suffix;
        mAnimDisposable.add(AnimationManager.INSTANCE.runSumAnimation(mLastPrice, targetPrice, value -> {
            // Award counts are truncated to whole numbers, while prices go through the price
            // formatter.
            String priceStr = product.getNeedAwards() ? String.valueOf(value.intValue()) :
                    TextHelper.getInstance().formatDoubleToPriceString(value);
            mPrice.setText(priceStr + label);
        }));

        // Stored right after the animation starts, so the next bind animates from this target.
        mLastPrice = targetPrice;
        //set quantity for quantityPicker
        quantityPicker.setProduct(product);
        quantityPicker.setVisibility(View.VISIBLE);


        if (product.isDiscount()) {
            mCustomDiscountLabel.setVisibility(View.VISIBLE);
            mCustomDiscountLabel.setDiscount(String.format("%.0f", product.getDiscountValue()));
            mCustomDiscountLabel.bringToFront();
            mPrice.setTextColor(itemView.getResources().getColor(R.color.red));
        } else {
            mCustomDiscountLabel.setVisibility(View.GONE);
            mPrice.setTextColor(itemView.getResources().getColor(R.color.colorAccent));
        }

        // This runs after the discount block, so the product-list gift product always ends with a
        // 100 badge and a red price, whatever its own discount.
        if(mProductList.getGiftProduct() != null && product.getId().equals(mProductList.getGiftProduct().getId())) {
            mCustomDiscountLabel.setVisibility(View.VISIBLE);
            mCustomDiscountLabel.setDiscount("100");
            mCustomDiscountLabel.bringToFront();
            mPrice.setTextColor(itemView.getResources().getColor(R.color.red));
        }

        int visibility = View.VISIBLE;
        // Products in either default list keep their remove icon hidden. INVISIBLE keeps the
        // icon's space in the layout.
        if (mProductList.getDefaultProducts().contains(product) || mProductList.getDefaultProductsZero().contains(product)) {
            visibility = View.INVISIBLE;
        }

        boolean visibilityPicker = true;
        if (mProductList.getGiftProduct() != null && product.getId().equals(mProductList.getGiftProduct().getId())) {
            visibilityPicker = false;
        }

        // At the minimum quantity, the minus button shows a delete icon instead of a minus.
        if (product.getAmount() == product.getMinQuantity()) {
            mBtnMinus.setImageResource(R.drawable.ic_delete);
        } else {
            mBtnMinus.setImageResource(R.drawable.ic_minus);
        }

        boolean plusEnabled = true;
        boolean minusEnabled = true;

        Gift mGift = mConstants.getFirstOrderGift() != null ? mConstants.getFirstOrderGift() : mConstants.getPromoCodeGift();
        if (mGift != null && mGift.getType() == 1 && mGift.getParameter().equals(product.getId())) {
            visibilityPicker = false;
        }

        // Checked last, so it can override the gift rules above. With the show-amount setting on,
        // a gift product that is not changeable gets a visible picker with both buttons disabled.
        if (!product.isChangeable()) {
            visibility = View.INVISIBLE;
            if (mConstants.getApp().getShowNotChangeableProductAmount()) {
                visibilityPicker = true;
                plusEnabled = false;
                minusEnabled = false;
            } else {
                visibilityPicker = false;
            }
        }

        //listener for quantity change
        View btnMinus = itemView.findViewById(R.id.minus);
        View btnPlus = itemView.findViewById(R.id.plus);
        btnPlus.setOnClickListener(v -> {
            // Stock check example: with leftovers 5, amount 4 and step 2, the new amount 6 exceeds
            // 5, so an out-of-stock alert is shown and nothing changes.
            if (product.hasStorageLeftovers() && product.getStorageLeftovers() < product.getAmount() + product.getQuantityStep()) {
                new ShowAlert(isOk -> {
                }).showAlertOk(itemView.getContext(), "Сожалеем, этот товар закончился :(");
                return;
            }

            // is there enough awards balance
            if (product.getNeedAwards() && !AwardsUtil.Companion.canBuyTheProduct(product, mConstants, mBasketUseCase)) {
                new AlertDialog.Builder(itemView.getContext())
                        .setMessage(R.string.item_award_not_enough_awards_msg)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return;
            }
            // The delete icon is replaced by the minus icon as the amount rises.
            mBtnMinus.setImageResource(R.drawable.ic_minus);
            product.increaseQuantity();
            quantityPicker.setQuantity(product.getAmount());

            //notify update Total sum
            EventManager.Companion.getInstance().notifyTotalSumHasChanged();
            EventManager.Companion.getInstance().notifyThatProductAdded();
            // The DB write and the presenter call come after the events, and all use the increased
            // amount.
            mBasketUseCase.updateProductDB(product);
            mPresenter.onItemBtnPlusClick(product);
        });
        btnPlus.setEnabled(plusEnabled);
        btnMinus.setEnabled(minusEnabled);
        // The final picker visibility comes from the rules above and overrides the VISIBLE set
        // earlier in bind.
        quantityPicker.setVisibility(visibilityPicker ? View.VISIBLE : View.INVISIBLE);
        mIvRemoveProduct.setVisibility(visibility);
    }

    public void setCallback(BasketProductCallback callback) {
        mCallback = callback;
    }
}
