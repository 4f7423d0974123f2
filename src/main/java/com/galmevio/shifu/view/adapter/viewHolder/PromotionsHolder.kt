/*
 * Fills one promotion card from a `Product` and wires its buy controls to the basket and app
 * events. The constructor binds the views and resolves `Constants` from Kodein. `bind` then sets
 * the name, discount badge, prices, photo, stock label and buy button, and installs the listeners.
 * The plus, minus and add buttons each change the product's quantity in place, then persist it
 * through `BasketUseCase` and notify `EventManager`. A countdown is shown only for live discounts,
 * and the holder posts `EventReloadPromotions` when one expires.
 */
package com.galmevio.shifu.view.adapter.viewHolder

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.galmevio.shifu.R
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.extensions.PhotoUtil
import com.galmevio.shifu.view.activity.impl.ProductModifierActivity
import com.galmevio.shifu.view.customView.AnimateProduct
import com.galmevio.shifu.view.customView.BuyButtonView
import com.galmevio.shifu.view.customView.CustomTimer
import com.galmevio.shifu.view.dialog.ShowAlert
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.event_manager.callback.EventReloadPromotions
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.TimeParser
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.view.utils.constants.ServerTypes
import com.squareup.picasso.Picasso

import kotlin.math.roundToInt

import org.greenrobot.eventbus.EventBus

class PromotionsHolder(private val itemView: View) {
    /**
     * Resolved from the global Kodein container once per holder, so every `bind` on this holder
     * reads the same `Constants` instance.
     */
    private val constants: Constants =
        (KodeinX.kodein as KodeinAwareBase).kodein.Instance(ConstantsTypeReference(), null)

    @BindView(R.id.productName)
    lateinit var mProductName: TextView

    @BindView(R.id.discount)
    lateinit var mDiscountValue: TextView

    @BindView(R.id.oldPrice)
    lateinit var mOldPrice: TextView

    @BindView(R.id.newPrice)
    lateinit var mNewPrice: TextView

    @BindView(R.id.buyPromotionsNew)
    lateinit var buyButtonNew: BuyButtonView

    @BindView(R.id.photoPromotions)
    lateinit var productImage: ImageView

    @BindView(R.id.timer)
    lateinit var mCustomTimer: CustomTimer

    @BindView(R.id.storageLeftovers)
    lateinit var storageLeftovers: TextView

    init {
        // Must run before `bind`, because every `lateinit` view field is assigned here and reading
        // one earlier throws.
        ButterKnife.bind(this, itemView)
    }

    fun bind(
        product: Product,
        preferencesManager: IPreferencesManager,
        mBasketUseCase: BasketUseCase
    ) {
        mProductName.text = TextHelper.getInstance().createNameForProduct(itemView.context, product)
        // The discount is rounded to a whole percent, so a `discountValue` of 14.6 shows as
        // "-15%".
        mDiscountValue.text =
            if (product.isDiscount()) "-" + product.discountValue.roundToInt() + "%" else ""

        // The flag is OR-ed in, so binding the same view again leaves the strike-through set
        // rather than toggling it.
        mOldPrice.paintFlags = mOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // Price before the discount was applied
        val discount = if (product.isDiscount()) (100.0 - product.discountValue) else 100.0
        // This rebuilds the full price from the current price and percent: price 80 at 20% gives
        // 80 / 80 * 100 = 100. With no discount the divisor is 100, so the result equals the
        // price.
        var oldPrice = (product.price / discount)
        oldPrice *= 100.0

        // The computed value appears only until it is overwritten with `product.oldPrice` or
        // hidden below, but it is still the price restored when the timer ends.
        mOldPrice.text = TextHelper.getInstance()
            .formatDoubleToPriceString(oldPrice) + " " + itemView.context.getString(R.string.currency)
        mNewPrice.setTextColor(ContextCompat.getColor(itemView.context, R.color.red))

        mNewPrice.text = TextHelper.getInstance()
            .formatDoubleToPriceString(product.price) + " " + itemView.context.getString(R.string.currency)
        // This is reset to visible first, so a view hidden by an earlier non-discount bind shows
        // again.
        mOldPrice.visibility = View.VISIBLE
        if (product.isDiscount())
            mOldPrice.text = TextHelper.getInstance()
                .formatDoubleToPriceString(product.oldPrice) + " " + itemView.context.getString(
                R.string.currency
            )
        else
            mOldPrice.visibility = View.GONE
        with(PhotoUtil) { Picasso.get().safetyLoad(product.photo) }
            .into(productImage)

        buyButtonNew.setButtonType(product.isCheck)
        buyButtonNew.setQuantityForProduct(product)

        // These lookups start from the top of the view hierarchy that holds the buy button, not
        // from the button itself.
        val buyBtnPlus = buyButtonNew.rootView.findViewById<View>(R.id.buyPlus)
        val buyBtnMinus = buyButtonNew.rootView.findViewById<View>(R.id.butMinus)
        val toBasket = buyButtonNew.rootView.findViewById<View>(R.id.toBasket)

        // `Double.MAX_VALUE` means no stock figure is known, so the label is hidden. A negative
        // stock is shown as 0.
        if (product.storageLeftovers != Double.MAX_VALUE) {
            storageLeftovers.visibility = View.VISIBLE
            if (product.storageLeftovers < 0) {
                storageLeftovers.text =
                    itemView.context.getString(R.string.amount_of_product) + " 0"
            } else {
                storageLeftovers.text =
                    itemView.context.getString(R.string.amount_of_product) + " " + product.storageLeftovers
            }
        } else {
            storageLeftovers.visibility = View.GONE
        }

        if (!constants.blockModifiers && product.hasModifications())
            buyButtonNew.setChooseBtnText()
        else
            buyButtonNew.setWantBtnText()

        buyBtnPlus.setOnClickListener {
            // The alert fires when one more step would exceed stock. For example, with stock 5,
            // amount 4 and step 2, the check is 5 < 6, so it blocks.
            if (product.hasStorageLeftovers() && product.storageLeftovers < product.amount + product.quantityStep) {
                val alert = ShowAlert(object : ShowAlert.AlertCallback {
                    override fun onSuccess(mBoolean: Boolean) {

                    }
                })
                alert.showAlertOk(
                    itemView.context,
                    "Сожалеем, этот товар закончился :("
                )
                return@setOnClickListener
            }

            // The product is changed in place first, so the button, database and total-sum
            // listeners all see the new quantity.
            product.increaseQuantity()

            buyButtonNew.setQuantityForProduct(product)

            mBasketUseCase.updateProductDB(product)
            EventManager.getInstance().notifyTotalSumHasChanged()
            EventManager.getInstance().notifyThatProductAdded()
        }

        buyBtnMinus.setOnClickListener {
            product.decreaseQuantity()
            buyButtonNew.setQuantityForProduct(product)

            // When the amount reaches zero, the product is unchecked and removed from the basket
            // instead of updated. The button is returned to its unselected state.
            if (product.amount == 0) {
                product.isCheck = false
                mBasketUseCase.removeOnceProduct(product)

                AnimateProduct.getInstance().animate(
                    product,
                    itemView.context.getString(R.string.deleted),
                    false,
                    itemView.context
                )
                buyButtonNew.setButtonType(false)
                EventManager.getInstance().notifyThatProductAdded()
            } else {
                mBasketUseCase.updateProductDB(product)
                EventManager.getInstance().notifyTotalSumHasChanged()
                EventManager.getInstance().notifyThatProductAdded()
            }

        }

        toBasket.setOnClickListener(View.OnClickListener {
            // The checks run in this order: out of stock, then no saved user number, then
            // modifiers needed. Each one ends the click before anything is added.
            if (product.hasStorageLeftovers() && product.storageLeftovers <= 0) {
                val alert = ShowAlert(object : ShowAlert.AlertCallback {
                    override fun onSuccess(mBoolean: Boolean) {

                    }
                })
                alert.showAlertOk(
                    itemView.context,
                    itemView.context.getString(R.string.out_of_stock)
                )
                return@OnClickListener
            }

            if (preferencesManager.userNumber.isEmpty()) {
                EventManager.getInstance().showAlert(false)
                return@OnClickListener
            }

            if (!constants.blockModifiers && product.hasModifications()) {
                mProductName.context.startActivity(
                    ProductModifierActivity.newIntent(mProductName.context, product)
                )
                return@OnClickListener
            }

            EventManager.getInstance().eventToFabric()

            // `amount` is lowered by one right after `increaseQuantity`, so `addProduct` receives
            // that net value.
            product.isCheck = true
            product.increaseQuantity()
            product.amount = (product.amount - 1)
            mBasketUseCase.addProduct(product, true)

            AnimateProduct.getInstance().animate(
                product,
                itemView.context.getString(R.string.added),
                false,
                itemView.context
            )
            EventManager.getInstance().notifyThatProductAdded()
            // The button switches to its selected state only after the product is stored, then
            // shows the new quantity.
            buyButtonNew.setButtonType(true)
            buyButtonNew.setQuantityForProduct(product)
        })

        // A non-negative time until `endDate` means the promotion has not ended yet, so the
        // countdown is shown.
        if (product.isDiscount() && TimeParser.getMillisecondsBetween(product.endDate) >= 0L) {
            mCustomTimer.setTimer(product)
            val applicationContext = itemView.context.applicationContext
            // When the promotion ends, restore the original price and reload the list
            CustomTimer(applicationContext) {
                product.setDiscount(false)
                product.setPrice(oldPrice)
                EventBus.getDefault()
                    .post(EventReloadPromotions())
            }
        } else {
            mCustomTimer.visibility = View.GONE
        }

        // This runs after the timer branch, so for these server types the countdown stays hidden
        // even during a live discount.
        if (constants.serverType == ServerTypes.IIKO || constants.serverType == ServerTypes.IIKO_TRANSPORT) {
            mCustomTimer.visibility = View.GONE
        }
    }
}
