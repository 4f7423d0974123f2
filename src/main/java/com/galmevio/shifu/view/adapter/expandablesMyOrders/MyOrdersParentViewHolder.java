/*
 * Binds an order's header row with its status, total, date and expand arrow. It also wires the
 * re-order button, which walks the order's products and puts each one back into the basket. For
 * each product it looks up the current catalog entry and either raises the amount of a matching
 * basket entry or adds a fresh copy. The amount is capped by storage leftovers and checked against
 * awards rules. Products that cannot be added trigger a short out-of-stock toast. A single
 * product-added event fires after the loop.
 */
package com.galmevio.shifu.view.adapter.expandablesMyOrders;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.salomonbrys.kodein.TypesKt;
import com.galmevio.shifu.R;
import com.galmevio.shifu.Singleton.ProductListSingleton;
import com.galmevio.shifu.data.utils.AwardsUtil;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.domain.interactor.BasketUseCase;
import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.extensions.PhotoUtil;
import com.galmevio.shifu.view.adapter.expandablesMyOrders.ViewHolder.ParentViewHolder;
import com.galmevio.shifu.view.adapter.expandablesMyOrders.models.MyOrdersParentModel;
import com.galmevio.shifu.view.adapter.expandablesMyOrders.utils.DeliveryHistoryStatusHelper;
import com.galmevio.shifu.view.event_manager.EventManager;
import com.galmevio.shifu.view.event_manager.callback.EventAddProducts;
import com.galmevio.shifu.view.event_manager.callback.EventGetProduct;
import com.galmevio.shifu.view.utils.TextHelper;
import com.galmevio.shifu.view.utils.constants.Constants;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.text.SimpleDateFormat;

public class MyOrdersParentViewHolder extends ParentViewHolder {

    /**
     * Arrow rotation angles in degrees used by onExpansionToggled.
     */
    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;

    private EventAddProducts eventAddProducts = new EventAddProducts();

    private TextView productPrice;
    private TextView date;
    private TextView transactionId;

    private ImageView ivCollapse;

    private AppCompatImageView appCompatImageView;
    private BasketUseCase basketUseCase;
    private Context mContext;

    /**
     * These three are resolved from the Kodein container when the holder is created.
     * mBasketUseCase is used only for the awards checks, while basket writes go through the
     * constructor's basketUseCase.
     */
    private final Constants mConstants = KodeinX.kodein.Instance(TypesKt.TT(Constants.class), null);
    private final BasketUseCase mBasketUseCase = KodeinX.kodein.Instance(TypesKt.TT(BasketUseCase.class), null);

    private final ProductListSingleton mProductListSingleton =
            KodeinX.kodein.Instance(TypesKt.TT(ProductListSingleton.class), null);

    @BindView(R.id.status)
    TextView mTvStatus;

    @BindView(R.id.btn_buy_container)
    View mBtnBuyContainer;

    MyOrdersParentViewHolder(View itemView, BasketUseCase basketUseCase, Context context) {
        super(itemView);
        // Fills the @BindView fields. It must run before bind(), which reads mTvStatus and
        // mBtnBuyContainer.
        ButterKnife.bind(this, itemView);

        this.basketUseCase = basketUseCase;
        mContext = context;

        date = itemView.findViewById(R.id.date);
        productPrice = itemView.findViewById(R.id.productPrice);
        ivCollapse = itemView.findViewById(R.id.image_view_collapse);

        appCompatImageView = itemView.findViewById(R.id.buy);

        transactionId = itemView.findViewById(R.id.trasactionId);
    }

    public void bind(MyOrdersParentModel model) {
        if (Constants.Companion.getInstance().isIiko()) {
            if (Constants.Companion.getInstance().isShowIikoOrderStatus()) {
                mTvStatus.setVisibility(View.VISIBLE);
            }
        } else if (Constants.Companion.getInstance().isFastOperator()) {
            mTvStatus.setVisibility(View.VISIBLE);
        }

        // After the operator checks above, this is the last visibility write for the status in
        // bind. The status row ends up shown exactly when the model has a status.
        if (model.getStatus() != null) {
            mTvStatus.setVisibility(View.VISIBLE);
        } else {
            mTvStatus.setVisibility(View.GONE);
        }

        // A price of exactly -1.0 marks an order with no price. Both the total and the re-order
        // button container are hidden for it.
        if (model.getPrice() == -1.0) {
            productPrice.setVisibility(View.GONE);
            mBtnBuyContainer.setVisibility(View.GONE);
        } else {
            productPrice.setVisibility(View.VISIBLE);
            mBtnBuyContainer.setVisibility(View.VISIBLE);
        }

        productPrice.setText(TextHelper.getInstance().formatDoubleToPriceString(model.getPrice()));
        // The pattern gives day.month.year with 24-hour hours:minutes:seconds. A new formatter is
        // created on each bind.
        date.setText(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(model.getDate()));

        Context context = itemView.getContext();

        if (model.getStatus() != null) {
            int textRes = DeliveryHistoryStatusHelper.getTextResForStatus(model.getStatus());
            mTvStatus.setText(context.getString(R.string.delivery_history_status, context.getString(textRes)));
        }

        // The listener captures this model. Each rebind of a reused holder replaces it, so a click
        // always re-orders the order currently shown.
        appCompatImageView.setOnClickListener(v -> {

            // With either catalog list still null, a click does nothing at all, not even the final
            // product-added notification.
            if (ProductListSingleton.getInstance().getProductList() == null ||
                    ProductListSingleton.getInstance().getCategoriesList() == null) {
                // Catalog isn't loaded yet, nothing can be re-ordered
            } else {
                for (Product product : model.getProductList()) {

                    Product productCatalog = EventGetProduct.Companion.getProduct(product.getId());

                    if (productCatalog != null) {

                        // Copies the catalog product and applies the order line's modifier counts,
                        // so a basket entry with the same modifiers can be found.
                        Product cloneProduct = Product.Companion.cloneModifiersCounts(product, new Product(productCatalog));
                        Product productBasket = basketUseCase.findSameProduct(cloneProduct);

                        if (productBasket != null) {
                            // The merged amount is the basket amount plus the ordered amount, for
                            // example 2 already in the basket plus 3 ordered gives 5.
                            int amount = productBasket.getAmount() + product.getAmount();

                            if (productBasket.getNeedAwards()) {
                                if (!AwardsUtil.Companion.canBuyTheProduct(productBasket, mConstants, mBasketUseCase)) {
                                    showProductIsOutOfStockMsg();
                                    continue;
                                }
                            }

                            // Leftovers of Double.MAX_VALUE mean unlimited stock. Otherwise stock
                            // must cover the whole merged amount.
                            if (productBasket.getStorageLeftovers() == Double.MAX_VALUE || productBasket.getStorageLeftovers() >= amount) {
                                productBasket.setAmount(amount);
                                addProductToBasket(productBasket, true);
                            } else {
                                if (productBasket.getStorageLeftovers() > 0) {
                                    // A partial fill takes whatever stock is left, truncated to
                                    // int. For example 4.7 leftovers with 5 wanted sets the amount
                                    // to 4.
                                    productBasket.setAmount((int) productBasket.getStorageLeftovers());
                                    addProductToBasket(productBasket, true);
                                } else {
                                    showProductIsOutOfStockMsg();
                                }
                            }
                        } else {
                            // No matching basket entry exists, so only the ordered amount is
                            // counted.
                            int amount = product.getAmount();
                            Product productCatalogModifiers = productCatalog;

                            // Modifier counts are copied only for products with modifications when
                            // modifiers aren't blocked. Otherwise the catalog instance itself is
                            // marked and its amount set below.
                            if (productCatalog.hasModifications() && !mConstants.getBlockModifiers()) {
                                productCatalogModifiers = Product.Companion.cloneModifiersCounts(product, new Product(productCatalog));
                            }

                            if (productCatalogModifiers.getNeedAwards()) {
                                if (!AwardsUtil.Companion.canBuyTheProduct(productCatalogModifiers, mConstants, mBasketUseCase)) {
                                    showProductIsOutOfStockMsg();
                                    continue;
                                }
                            }

                            if (productCatalogModifiers.getStorageLeftovers() == Double.MAX_VALUE ||
                                    productCatalogModifiers.getStorageLeftovers() >= amount) {
                                productCatalogModifiers.setCheck(true);
                                productCatalogModifiers.setAmount(amount);
                                // Passing false sends the product through addProduct rather than
                                // updating an existing basket row.
                                addProductToBasket(productCatalogModifiers, false);
                            } else {
                                if (productCatalogModifiers.getStorageLeftovers() > 0) {
                                    Product.Companion.cloneModifiersCounts(product, productCatalogModifiers);
                                    productCatalogModifiers.setCheck(true);
                                    productCatalogModifiers.setAmount((int) productCatalogModifiers.getStorageLeftovers());
                                    addProductToBasket(productCatalogModifiers, false);

                                } else {
                                    showProductIsOutOfStockMsg();
                                }
                            }
                        }
                    } else {
                        // A product missing from the catalog is looked for among the default
                        // product lists. Only one found in neither list triggers the out-of-stock
                        // toast, and a default product is skipped without a message.
                        boolean isContainingInDefaultProducts = false;

                        for (Product item : mProductListSingleton.getDefaultProducts()) {
                            if (item.getId().equals(product.getId())) {
                                isContainingInDefaultProducts = true;
                            }
                        }

                        for (Product item : mProductListSingleton.getDefaultProductsZero()) {
                            if (item.getId().equals(product.getId())) {
                                isContainingInDefaultProducts = true;
                            }
                        }

                        if (!isContainingInDefaultProducts) {
                            showProductIsOutOfStockMsg();
                        }
                    }

                }
                // Fires once after all products are processed, even when none were added.
                EventManager.Companion.getInstance().notifyThatProductAdded();
            }
        });
    }

    /**
     * Shows a top-anchored confirmation with the catalog product's photo, name and price, then
     * closes it after 700 ms. The productName argument is separate, so the fallback toast can
     * still name the product when product is null and its getters throw.
     */
    private void showAlertAdditionalProduct(Context context, Product product, String productName) {
        ViewHolder vh = new ViewHolder(R.layout.dialog_header);

        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(vh)
                .setCancelable(true)
                .setGravity(Gravity.TOP)
                .setExpanded(false)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)  // or any custom width ie: 400
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)  // or any custom height
                .setOutMostMargin(0, 0, 0, 0)
                .create();

        ImageView productImage = dialog.getHolderView().findViewById(R.id.productImage);

        try {
            PhotoUtil.INSTANCE.loadProduct(product.getPhoto(), productImage, false);


            TextView name = dialog.getHolderView().findViewById(R.id.productName);
            name.setText(product.getName());
            TextView price = dialog.getHolderView().findViewById(R.id.productPrice);
            price.setText(String.valueOf(product.getPrice()).replace(".", ",") + "0" + context.getResources().getString(R.string.currency));
            TextView status = dialog.getHolderView().findViewById(R.id.tvStatus);
            status.setText(context.getString(R.string.added));

            dialog.show();

            // The Handler binds to the calling thread's Looper. The delayed dismiss checks
            // isShowing, so a dialog the user already closed is left alone.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }, 700);
        } catch (Exception e) {
            Toast.makeText(itemView.getContext(), "Товар " + productName + " не найден", Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }

    /**
     * Sets the arrow icon directly for the given state, with no animation.
     */
    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        if (expanded) {
            ivCollapse.setImageResource(R.drawable.ic_arrowup);
        } else {
            ivCollapse.setImageResource(R.drawable.ic_arrow);
        }
    }

    /**
     * Animates the arrow over 200 ms around its centre. setFillAfter keeps the end angle after the
     * animation finishes.
     */
    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);

        //Need to know whether to expand view or collapse
        RotateAnimation rotateAnimation;

        if (expanded) {
            rotateAnimation = new RotateAnimation(ROTATED_POSITION,
                    INITIAL_POSITION,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.5f,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.5f);
        } else {
            rotateAnimation = new RotateAnimation(-1 * ROTATED_POSITION,
                    INITIAL_POSITION,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.5f,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.5f);
        }

        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        ivCollapse.startAnimation(rotateAnimation);

    }

    /**
     * Uses the adapter's context, so the toast does not depend on the row view.
     */
    private void showProductIsOutOfStockMsg() {
        String dialogMsg = mContext.getString(R.string.product_is_out_of_stock);

        Toast.makeText(mContext, dialogMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * True updates an existing basket row with the already-merged amount. False lowers the amount
     * by one and passes the product to addProduct.
     */
    private void addProductToBasket(Product product, boolean isModifierSingle) {
        if (isModifierSingle) {
            basketUseCase.updateProductDB(product);
        } else {
            product.setAmount(product.getAmount() - 1);
            basketUseCase.addProduct(product, true);
        }

        String productId = product.getId();
        String productName = product.getName();

        // The confirmation dialog shows the catalog entry fetched again by id, not the basket or
        // modified copy.
        Product productCatalog = EventGetProduct.Companion.getProduct(productId);
        
        showAlertAdditionalProduct(mContext, productCatalog, productName);
    }
}
