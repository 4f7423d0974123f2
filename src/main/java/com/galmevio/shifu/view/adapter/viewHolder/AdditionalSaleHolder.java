/*
 * Binds one product card in an additional-sale list: name, price with currency, discount badge,
 * photo and a quantity picker. Tapping the card opens product details in MainActivity. The plus
 * and minus buttons change the product's amount, persist it through BasketUseCase and send
 * total-sum and product-added events through EventManager so other screens refresh.
 */
package com.galmevio.shifu.view.adapter.viewHolder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galmevio.shifu.R;
import com.galmevio.shifu.domain.interactor.BasketUseCase;
import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.view.activity.impl.MainActivity;
import com.galmevio.shifu.view.customView.AnimateProduct;
import com.galmevio.shifu.view.customView.CustomDiscountLabel;
import com.galmevio.shifu.view.customView.QuantityPicker;
import com.galmevio.shifu.view.event_manager.EventManager;
import com.galmevio.shifu.view.utils.TextHelper;

public class AdditionalSaleHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.productPrice)
    TextView mProductPrice;
    @BindView(R.id.product_image)
    ImageView mProductImage;
    @BindView(R.id.productName)
    TextView mProductName;
    @BindView(R.id.item_container)
    FrameLayout mItemContainer;
    @BindView(R.id.discountLabelAddSales)
    CustomDiscountLabel mDiscountLabel;
    @BindView(R.id.quantityPicker)
    QuantityPicker quantityPicker;

    /**
     * ButterKnife.bind fills the annotated view fields, so it must run before quantityPicker is
     * styled.
     */
    public AdditionalSaleHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        quantityPicker.setNormalStyle();
    }

    /**
     * Called on each bind of the recycled holder. Every listener is replaced here, so each one
     * acts on the product passed most recently.
     */
    public void bind(final Product product, BasketUseCase mBasketUseCase) {
        mProductName.setText(TextHelper.getInstance().createFullNameForProduct(itemView.getContext(), product));
        String price = TextHelper.getInstance().formatDoubleToPriceString(product.getPrice());
        mProductPrice.setText(price + " " + itemView.getResources().getString(R.string.currency));
        quantityPicker.setProduct(product);

        if (product.isDiscount()) {
            // The discount is rounded to a whole number, so 12.4 shows as "12" and 15.5 as "16".
            mDiscountLabel.setDiscount(String.format("%.0f", product.getDiscountValue()));
            mDiscountLabel.setVisibility(View.VISIBLE);
            mDiscountLabel.bringToFront();
            mProductPrice.setTextColor(itemView.getResources().getColor(R.color.red));
        } else {
            // Both branches set visibility and colour, so a recycled holder never keeps a previous
            // product's discount look.
            mDiscountLabel.setVisibility(View.GONE);
            mProductPrice.setTextColor(itemView.getResources().getColor(R.color.colorAccent));
        }

        //load img
        Glide.with(itemView.getContext())
                .load(product.getPhoto())
                .into(mProductImage);

        // The cast assumes the holder's context is MainActivity. The first-fragment id is set to
        // the menu before the details screen opens.
        mItemContainer.setOnClickListener(v -> {
            //check in what place of app we are
            MainActivity.FirstFragmentIdHolder.setFirstFragmentId(MainActivity.MENU_ID);
            ((MainActivity) itemView.getContext()).showProductDetailsFragment(product);
        });

        //minus
        itemView.findViewById(R.id.minus).setOnClickListener(v -> {
            // The amount only drops while it is above zero. The DB update and events follow so the
            // basket total reflects the new value.
            if (product.getAmount() > 0) {
                product.decreaseQuantity();
                quantityPicker.setQuantity(product.getAmount());
                mBasketUseCase.updateProductDB(product);
                //notify update Total sum
                EventManager.Companion.getInstance().notifyTotalSumHasChanged();
                EventManager.Companion.getInstance().notifyThatProductAdded();
            }
            // This runs after the decrement, so a tap taking the amount from 1 to 0 also removes a
            // checked product from the basket and sends both events a second time.
            if (product.getAmount() == 0 && product.isCheck()) {
                product.setCheck(false);
                mBasketUseCase.removeProduct(product);
                EventManager.Companion.getInstance().notifyTotalSumHasChanged();
                EventManager.Companion.getInstance().notifyThatProductAdded();
                AnimateProduct.getInstance()
                        .animate(product, itemView.getResources().getString(R.string.deleted), false, itemView.getContext());
            }
        });

        //plus
        itemView.findViewById(R.id.plus).setOnClickListener(v -> {
            // Marks the product checked before adding it. The amount is read back into the picker
            // only after addProduct and the DB update.
            product.setCheck(true);
            mBasketUseCase.addProduct(product, true);
            mBasketUseCase.updateProductDB(product);
            quantityPicker.setQuantity(product.getAmount());
            AnimateProduct.getInstance()
                    .animate(product, itemView.getResources().getString(R.string.added), false, itemView.getContext());
            EventManager.Companion.getInstance().notifyTotalSumHasChanged();
            EventManager.Companion.getInstance().notifyThatProductAdded();
        });

    }

}
