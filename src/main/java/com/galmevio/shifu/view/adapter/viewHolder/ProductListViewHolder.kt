/*
 * Fills one product row of a RecyclerView list. ButterKnife wires the annotated views in init, and
 * bind then fills them from a Product and installs click listeners that change that product's
 * quantity, basket state and wish-list state. The plus, minus and add-to-basket buttons all change
 * the same Product object passed to bind, save it through BasketUseCase, then refresh the buy
 * button and notify EventManager. The add and wish buttons first check stock, login for the
 * configured backend and award balance, and return early with an alert when a check fails.
 */
package com.galmevio.shifu.view.adapter.viewHolder

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import butterknife.BindView
import butterknife.ButterKnife
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.utils.AwardsUtil
import com.galmevio.shifu.data.utils.TelegramLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.extensions.PhotoUtil
import com.galmevio.shifu.view.activity.impl.ProductModifierActivity
import com.galmevio.shifu.view.customView.AnimateProduct
import com.galmevio.shifu.view.customView.BuyButtonView
import com.galmevio.shifu.view.dialog.ShowAlert
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.event_manager.callback.EventAddProductDB
import com.galmevio.shifu.view.event_manager.callback.EventRemoveProductDB
import com.galmevio.shifu.view.utils.FontManager
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.view.utils.constants.Labels
import org.greenrobot.eventbus.EventBus

/**
 * The holder is built once per row view and reused, so bind must run for each product shown: every
 * listener captures the product of the latest bind call and replaces the one set before.
 */
class ProductListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * These fields are filled by ButterKnife.bind in init; they are lateinit, so reading one
     * before that call throws.
     */
    @BindView(R.id.buyNew)
    lateinit var buyButtonNew: BuyButtonView
    @BindView(R.id.productName)
    lateinit var name: TextView
    @BindView(R.id.productPrice)
    lateinit var productPrice: TextView
    @BindView(R.id.storageLeftovers)
    lateinit var storageLeftovers: TextView
    @BindView(R.id.product_image)
    lateinit var image: ImageView
    @BindView(R.id.wish_add)
    lateinit var wishAddButton: AppCompatCheckBox
    @BindView(R.id.rating_bar)
    lateinit var mVgRatingBar: ViewGroup
    @BindView(R.id.tv_rating)
    lateinit var tvRating: TextView
    @BindView(R.id.tv_reviews_count)
    lateinit var tvReviewsCount: TextView
    @BindView(R.id.btn_all_reviews)
    lateinit var btnAllReviews: View
    /**
     * Each holder resolves these dependencies from the global Kodein container once, when it is
     * constructed.
     */
    private val constants: Constants = KodeinX.kodein.instance()
    private val textHelper: TextHelper = KodeinX.kodein.instance()
    private val eventManager: EventManager = KodeinX.kodein.instance()
    private val appEventsLogger: AppEventsLogger = KodeinX.kodein.instance()
    private val telegramLogger: TelegramLogger = KodeinX.kodein.instance()

    init {
        // Binding happens in the constructor so that every view field is ready before bind touches
        // it.
        ButterKnife.bind(this, itemView)
    }

    /**
     * p is changed in place by the listeners below, so list data and basket storage see the same
     * object; preferencesManager supplies the login data checked before adding to the basket or
     * the wish list.
     */
    fun bind(p: Product, preferencesManager: IPreferencesManager, mBasketUseCase: BasketUseCase, fragmentManager: FragmentManager) {
        itemView.setOnClickListener {
            eventManager.onItemClick(p)
        }

        if (!Constants.getInstance().isWishList) {
            wishAddButton.visibility = View.GONE
        }
        // The button state follows p.isCheck, meaning whether the product is in the basket, and
        // the quantity shown is read from p.
        buyButtonNew.setButtonType(p.isCheck)
        buyButtonNew.setQuantityForProduct(p)

        // A storageLeftovers value of Double.MAX_VALUE hides the label; INVISIBLE rather than GONE
        // keeps its space in the row layout.
        if (p.storageLeftovers != Double.MAX_VALUE) {
            storageLeftovers.visibility = View.VISIBLE
            storageLeftovers.text = textHelper.createStorageLeftoversText(itemView.context, p)
        } else {
            storageLeftovers.visibility = View.INVISIBLE
        }

        wishAddButton.isChecked = p.isWishCheck
        // The three controls are looked up from the root of buyButtonNew's view hierarchy.
        val btnPlus = buyButtonNew.rootView.findViewById<View>(R.id.buyPlus)
        val btnMin = buyButtonNew.rootView.findViewById<View>(R.id.butMinus)
        val addToCartBtn = buyButtonNew.rootView.findViewById<View>(R.id.toBasket)
        btnPlus.setOnClickListener {
            // Blocks a step that would pass the stock: with leftovers 5, amount 4 and step 1 the
            // check is 5 < 5, false, so the step goes ahead; at amount 5 it is 5 < 6, so the alert
            // shows and nothing changes.
            if (p.hasStorageLeftovers() && p.storageLeftovers < p.amount + p.quantityStep) {
                ShowAlert(object : ShowAlert.AlertCallback {
                    override fun onSuccess(mBoolean: Boolean) {}
                }).showAlertOk(itemView.context, "Сожалеем, этот товар закончился :(")
                return@setOnClickListener
            }

            // Products paid in awards also need enough award balance, as decided by AwardsUtil; on
            // failure a dialog shows and the quantity stays as it was.
            if (p.getNeedAwards()) {
                val canBuy = AwardsUtil.canBuyTheProduct(p, constants, mBasketUseCase)
                if (!canBuy) {
                    AlertDialog.Builder(itemView.context)
                            .setMessage(R.string.item_award_not_enough_awards_msg)
                            .setPositiveButton(android.R.string.ok, null)
                            .show()
                    return@setOnClickListener
                }
            }

            // The quantity is changed and shown first, then saved, and only then are listeners
            // told the total and the product list changed, so they read the saved state.
            p.increaseQuantity()
            buyButtonNew.setQuantityForProduct(p)
            mBasketUseCase.updateProductDB(p)
            EventManager.getInstance().notifyTotalSumHasChanged()
            EventManager.getInstance().notifyThatProductAdded()
        }

        btnMin.setOnClickListener {
            // The quantity is lowered before the branch below, so the checks see the new amount.
            p.decreaseQuantity()
            buyButtonNew.setQuantityForProduct(p)

            // Reaching zero removes the product from the basket unless its id is in
            // defaultProductsZero; such products stay in the basket, saved at zero.
            if (p.amount == 0) {
                if (!constants.defaultProductsZero.contains(p.id)) {
                    p.isCheck = false
                    mBasketUseCase.removeOnceProduct(p)
                    AnimateProduct.getInstance().animate(p, itemView.context.getString(R.string.deleted), false, itemView.context)

                    buyButtonNew.setButtonType(false)
                    EventManager.getInstance().notifyThatProductAdded()
                } else {
                    mBasketUseCase.updateProductDB(p)
                    EventManager.getInstance().notifyTotalSumHasChanged()
                    EventManager.getInstance().notifyThatProductAdded()
                }
            } else {
                // For ids in defaultProducts, dropping to one unit resets the button to its
                // not-in-basket type while the product is still saved: amount 2, minus, amount 1,
                // isCheck false, and updateProductDB stores amount 1.
                if (constants.defaultProducts.contains(p.id)) {
                    if (p.amount == 1) {
                        p.isCheck = false
                        buyButtonNew.setButtonType(false)
                    }
                }

                mBasketUseCase.updateProductDB(p)
                EventManager.getInstance().notifyTotalSumHasChanged()
                EventManager.getInstance().notifyThatProductAdded()
            }
        }

        // The label tells the user whether tapping the add button opens ProductModifierActivity or
        // adds directly, matching the same condition in the add listener.
        if (!constants.blockModifiers && p.hasModifications()) {
            buyButtonNew.setChooseBtnText()
        } else {
            buyButtonNew.setWantBtnText()
        }

        // Rating text is filled even when the rating bar is hidden; %.1f uses the default locale,
        // so 4.56 shows as 4.6, or with a comma in some locales.
        mVgRatingBar.visibility = if (constants.loadRating) View.VISIBLE else View.GONE
        tvRating.text = String.format("%.1f", p.averageReviews.rating)
        // A count of 12 reads "(12)".
        tvReviewsCount.text = "(" + p.averageReviews.reviewsCount + ")"
        btnAllReviews.setOnClickListener {
            eventManager.onBtnAllReviewsClick(p)
        }
        // Stock is checked against the sum of every basket entry with this product id: entries
        // with amounts 2 and 3 give 5, and with leftovers of 5 the check 5 >= 5 shows the
        // out-of-stock alert.
        addToCartBtn.setOnClickListener {
            val productsInBasket = ArrayList<Product>()

            val products = mBasketUseCase.productList
            for (product in products) {
                if (product.id == p.id)
                    productsInBasket.add(product)
            }

            var quantityOfProductInBasket = 0
            for (it in productsInBasket) {
                quantityOfProductInBasket += it.amount
            }

            if (p.hasStorageLeftovers()) {
                if (quantityOfProductInBasket >= p.storageLeftovers) {
                    ShowAlert(object : ShowAlert.AlertCallback {
                        override fun onSuccess(mBoolean: Boolean) {}
                    }).showAlertOk(itemView.context, itemView.context.getString(R.string.out_of_stock))
                    return@setOnClickListener
                }
            }

            // Which login is required depends on the backend flag: an iiko user id, a userNumber
            // for Firebase or FrontPad, else an authorized user; showAlert(false) is the basket
            // variant, while the wish listener passes true.
            if (Constants.getInstance().isIiko) {
                if (preferencesManager.userIdIiko.isEmpty()) {
                    EventManager.getInstance().showAlert(false)
                    return@setOnClickListener
                }
            } else if (Constants.getInstance().isFirebase) {
                if (preferencesManager.userNumber.isEmpty()) {
                    EventManager.getInstance().showAlert(false)
                    return@setOnClickListener
                }
            } else if (Constants.getInstance().isFrontPad) {
                if (preferencesManager.userNumber.isEmpty()) {
                    EventManager.getInstance().showAlert(false)
                    return@setOnClickListener
                }
            } else {
                if (preferencesManager.user.isNotAuthorized) {
                    EventManager.getInstance().showAlert(false)
                    return@setOnClickListener
                }
            }

            // This repeats the award check of the plus button, so a product cannot enter the
            // basket by this path without enough awards either.
            if (p.getNeedAwards()) {
                val canBuy = AwardsUtil.canBuyTheProduct(p, constants, mBasketUseCase)
                if (!canBuy) {
                    AlertDialog.Builder(itemView.context)
                            .setMessage(R.string.item_award_not_enough_awards_msg)
                            .setPositiveButton(android.R.string.ok, null)
                            .show()
                    return@setOnClickListener
                }
            }

            // In the modifier path the basket is left alone here, and the early return skips the
            // button, animation and notification steps below.
            if (!constants.blockModifiers && p.hasModifications()) {
                name.context.startActivity(ProductModifierActivity.newIntent(name.context, p))
                return@setOnClickListener
            } else {
                // increaseQuantity raises the amount and the next line lowers it by one before
                // addProduct receives the product, marked as in the basket.
                p.isCheck = true
                p.increaseQuantity()
                p.amount = p.amount - 1
                mBasketUseCase.addProduct(p, true)
            }

            // After a direct add the button switches to its in-basket type, plays the "added"
            // animation and shows the new quantity.
            buyButtonNew.setButtonType(true)
            AnimateProduct.getInstance().animate(p, itemView.context.getString(R.string.added), false, itemView.context)
            buyButtonNew.setQuantityForProduct(p)
            EventManager.getInstance().notifyThatProductAdded()
        }

        // The checkbox has already toggled itself when this runs, so a failed login check sets it
        // back to unchecked before showing the wish-list login alert.
        wishAddButton.setOnClickListener {
            if (Constants.getInstance().isIiko) {
                if (preferencesManager.userIdIiko.isEmpty()) {
                    wishAddButton.isChecked = false
                    EventManager.getInstance().showAlert(true)
                    return@setOnClickListener
                }
            } else if (Constants.getInstance().isFirebase) {
                if (preferencesManager.userNumber.isEmpty()) {
                    wishAddButton.isChecked = false
                    EventManager.getInstance().showAlert(true)
                    return@setOnClickListener
                }
            } else if (Constants.getInstance().isFrontPad) {
                if (preferencesManager.userNumber.isEmpty()) {
                    wishAddButton.isChecked = false
                    EventManager.getInstance().showAlert(true)
                    return@setOnClickListener
                }
            } else {
                if (preferencesManager.user.isNotAuthorized) {
                    wishAddButton.isChecked = false
                    EventManager.getInstance().showAlert(true)
                    return@setOnClickListener
                }
            }

            // A checked box means the product was just added: a wish-list event is logged with the
            // price as its value, then the change is posted on EventBus as EventAddProductDB;
            // unchecking posts EventRemoveProductDB instead.
            if (wishAddButton.isChecked) {
                val params = Bundle()
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, p.getIdProduct())
                params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, p.name)
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, p.categoryName)
                params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, name.context.getString(R.string.currency_code))
                appEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST, p.price, params)


                p.isWishCheck = true
                EventBus.getDefault().post(EventAddProductDB(p))
                AnimateProduct.getInstance().animate(p, itemView.context.getString(R.string.added), true, itemView.context)
            } else {
                p.isWishCheck = false
                EventBus.getDefault().post(EventRemoveProductDB(p))
                AnimateProduct.getInstance().animate(p, itemView.context.getString(R.string.deleted), true, itemView.context)

            }
            // Sent after either branch so that views showing this product can refresh its wish
            // state.
            EventManager.getInstance().notifyThatProductAdded()
        }




        val context = itemView.context

        name.typeface = FontManager.getSemiBold(context)
        // The display name is built by TextHelper from the context and the product, not copied
        // from a single field.
        val newName = TextHelper.getInstance().createNameForProduct(itemView.context, p)
        name.text = newName

        // This drawable is never attached to a view, so it is not started.
        val circularProgressDrawable = CircularProgressDrawable(itemView.context)
        circularProgressDrawable.run {
            strokeWidth = 5f
            centerRadius = 30f
        }

        // The image is loaded by PhotoUtil into the row's ImageView; the progress drawable above
        // is not passed to it.
        PhotoUtil.loadProduct(p.photo, image)

        // Discounted products show their price in red and others in the accent color; the color is
        // set on every bind, so a reused row never keeps an old one.
        if (p.isDiscount()) {
            productPrice.setTextColor(ContextCompat.getColor(itemView.context, R.color.red))
        } else {
            productPrice.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorAccent))
        }

        // Award products show needAwardsCount with the award unit instead of a currency price: a
        // count of 150 becomes "150" followed by the award string.
        val unit = if (p.getNeedAwards()) itemView.resources.getString(R.string.item_award_awards) else itemView.resources.getString(R.string.currency)
        val price = if (p.getNeedAwards()) p.needAwardsCount.toString() else TextHelper.getInstance().formatDoubleToPriceString(p.price)
        productPrice.text = "$price $unit"
        // Each of the five label icons is shown only when the product's labels include the
        // matching Labels value.
        var labeling = itemView.findViewById<ImageView>(R.id.label_chili)
        checkLabel(p, labeling, Labels.CHILI)
        labeling = itemView.findViewById(R.id.label_top)
        checkLabel(p, labeling, Labels.TOP)
        labeling = itemView.findViewById(R.id.label_discount)
        checkLabel(p, labeling, Labels.DISCOUNT)
        labeling = itemView.findViewById(R.id.label_vegan)
        checkLabel(p, labeling, Labels.VEGAN)
        labeling = itemView.findViewById(R.id.label_new)
        checkLabel(p, labeling, Labels.NEW)
    }

    /**
     * A null label list hides the view, as an empty list does, so products without labels show no
     * icons.
     */
    private fun checkLabel(product: Product, view: View, labels: Labels) {
        val productLabels = product.labels
        view.visibility = if (productLabels != null && productLabels.contains(labels)) View.VISIBLE else View.GONE
    }
}
