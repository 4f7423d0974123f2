/*
 * Shows the basket as a RecyclerView list of products, with an optional free-delivery info row
 * first. That row appears only while mFreeDeliverySum is non-zero. getItemCount, getItemViewType
 * and onBindViewHolder all shift positions by one in that case. Each product row gets remove and
 * minus handlers. These change the shared list, save through BasketUseCase, broadcast EventManager
 * events and then tell the presenter. setCurrentSumAndFree feeds the header row and switches it on
 * or off.
 */
package com.galmevio.shifu.view.adapter.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.salomonbrys.kodein.TypesKt;
import com.galmevio.shifu.R;
import com.galmevio.shifu.Singleton.ProductListSingleton;
import com.galmevio.shifu.callbacks.BasketProductCallback;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.Gift;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.domain.interactor.BasketUseCase;
import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.presenter.impl.OrdersBasketPresenter;
import com.galmevio.shifu.view.adapter.viewHolder.BasketProductHolder;
import com.galmevio.shifu.view.adapter.viewHolder.FreeDeliveryInfoViewHolder;
import com.galmevio.shifu.view.event_manager.EventManager;
import com.galmevio.shifu.view.utils.constants.Constants;

import java.util.List;

public class BasketProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type keys returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int ITEM_TYPE_FREE_DELIVERY = 1;
    private static final int ITEM_TYPE_PRODUCT = 0;
    /**
     * Collaborators resolved from the Kodein container when the adapter is constructed.
     */
    protected Constants mConstants = KodeinX.kodein.Instance(TypesKt.TT(Constants.class), null);
    protected OrdersBasketPresenter mPresenter = KodeinX.kodein.Instance(TypesKt.TT(OrdersBasketPresenter.class), null);
    protected ProductListSingleton mProductListSingleton = KodeinX.kodein.Instance(TypesKt.TT(ProductListSingleton.class), null);
    private List<Product> mProductList;
    private BasketProductCallback mCallback;
    private BasketUseCase mBasketUseCase;
    /**
     * The current sum and the free-delivery threshold shown in the header row; a threshold of
     * exactly 0 hides that row.
     */
    private double mCurrentSum;
    private double mFreeDeliverySum;
    /**
     * The most recently bound header holder, kept after each header bind.
     */
    FreeDeliveryInfoViewHolder mHolder;

    public BasketProductListAdapter(List<Product> productList, BasketUseCase basketUseCase) {
        mProductList = productList;
        mBasketUseCase = basketUseCase;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_FREE_DELIVERY) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_free_delivery_info, parent, false);
            FreeDeliveryInfoViewHolder holder = new FreeDeliveryInfoViewHolder(itemView);
            return holder;
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.basket_product_item, parent, false);
            BasketProductHolder holder = new BasketProductHolder(itemView);
            // The callback is attached only when a holder is created, so setCallback must run
            // before the list first inflates rows to reach every holder.
            holder.setCallback(mCallback);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_TYPE_FREE_DELIVERY) {
            FreeDeliveryInfoViewHolder infoViewHolder = (FreeDeliveryInfoViewHolder) holder;
            infoViewHolder.bind(mCurrentSum, mFreeDeliverySum);
            mHolder = infoViewHolder;
            return;
        }
        // The free delivery info row occupies position 0 when shown
        int productPos = mFreeDeliverySum != 0 ? position - 1 : position;

        BasketProductHolder productHolder = (BasketProductHolder) holder;
        // With a non-zero free-delivery sum, adapter position 3 maps to list index 2; with a sum
        // of 0 it maps to index 3.
        Product product = mProductList.get(productPos);
        productHolder.bind(product, mBasketUseCase);

        productHolder.mIvRemoveProduct.setOnClickListener(v -> {
            Gift gift;
            // A first-order gift takes precedence over a promo-code gift when both exist.
            if (mConstants.getFirstOrderGift() != null) {
                gift = mConstants.getFirstOrderGift();
            } else {
                gift = mConstants.getPromoCodeGift();
            }
            // A type-1 gift whose parameter equals this product's id marks the product as the
            // gift, so removing it needs confirmation and goes through the presenter's gift
            // deletion instead of a plain removal.
            if (gift != null && gift.getType() == 1 && gift.getParameter().equals(product.getId())) {
                new AlertDialog.Builder(productHolder.mIvRemoveProduct.getContext())
                        .setMessage(R.string.fragment_order_basket_confirm_delete_gift)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            mPresenter.onBtnDeletePromoCodeGiftClick();
                        })
                        .show();
            } else {
                // A normal removal unchecks the product, drops it from the displayed list and the
                // basket store, and rebinds every row.
                product.setCheck(false);
                mProductList.remove(product);
                mBasketUseCase.removeProduct(product);
                notifyDataSetChanged();
                // Any exception from these notifications is caught, so the presenter is still told
                // about the removal below.
                try {
                    EventManager.Companion.getInstance().notifyCheck();
                    EventManager.Companion.getInstance().notifyTotalSumHasChanged();
                    EventManager.Companion.getInstance().notifyThatProductAdded();
                } catch (Exception e) {

                }
                mPresenter.onItemBtnRemoveClick(product);
            }
        });

        View minusBtnRoot = productHolder.quantityPicker.getRootView();
        View btnMinus = minusBtnRoot.findViewById(R.id.minus);
        btnMinus.setOnClickListener(v -> {
            // Decrementing needs a positive amount, and a default product may not go below its
            // minimum; for example, a default product at amount 1 with minimum 1 ignores the tap,
            // while a non-default one drops to 0.
            if (product.getAmount() > 0) {
                if (product.getAmount() != product.getMinQuantity() || !mProductListSingleton.getDefaultProducts().contains(product)) {
                    product.decreaseQuantity();
                    productHolder.quantityPicker.setQuantity(product.getAmount());

                    mBasketUseCase.updateProductDB(product);
                    EventManager.Companion.getInstance().notifyTotalSumHasChanged();
                    EventManager.Companion.getInstance().notifyThatProductAdded();
                    notifyDataSetChanged();

                    // Reaching the minimum swaps the minus icon for a delete icon.
                    if (product.getAmount() == product.getMinQuantity()) {
                        ((ImageView) btnMinus).setImageResource(R.drawable.ic_delete);
                    }

                    // At zero the product leaves the basket unless it is in the default-zero list,
                    // which keeps it listed with amount 0.
                    if (product.getAmount() == 0 && !mProductListSingleton.getDefaultProductsZero().contains(product)) {
                        mProductList.remove(product);
                        product.setCheck(false);
                        mBasketUseCase.removeProduct(product);
                        EventManager.Companion.getInstance().notifyTotalSumHasChanged();
                        EventManager.Companion.getInstance().notifyThatProductAdded();
                    }
                    // The presenter hears about every decrement that happened, whether or not the
                    // product was removed.
                    mPresenter.onItemBtnMinusClick(product);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the header; four products with a non-zero threshold give a count of 5.
        if (mFreeDeliverySum != 0) {
            return mProductList.size() + 1;
        }
        return mProductList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mFreeDeliverySum != 0) {
            return position == 0 ? ITEM_TYPE_FREE_DELIVERY : ITEM_TYPE_PRODUCT;
        }
        return ITEM_TYPE_PRODUCT;
    }

    /**
     * The adapter keeps the caller's list object, so later removals change that same list.
     */
    public void setItems(List<Product> productList) {
        mProductList = productList;
        notifyDataSetChanged();
    }

    /**
     * Any non-zero free-delivery sum, negative included, shows the header row; 0 hides it.
     */
    public void setCurrentSumAndFree(double currentSum, double freeDeliverySum) {
        mCurrentSum = currentSum;
        mFreeDeliverySum = freeDeliverySum;
        notifyDataSetChanged();
    }

    /**
     * Refills the current list object in place from BasketUseCase, so holders of that same list
     * see the new contents.
     */
    public void clearBasket() {
        mProductList.clear();
        mProductList.addAll(mBasketUseCase.getProductList());
        notifyDataSetChanged();
    }

    public void notifyData() {
        notifyDataSetChanged();
    }

    public void setCallback(BasketProductCallback onChangedProductQuantity) {
        mCallback = onChangedProductQuantity;
    }
}
