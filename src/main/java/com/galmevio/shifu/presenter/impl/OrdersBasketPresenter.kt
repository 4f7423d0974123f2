/*
 * Computes the basket's totals and runs the checkout and promo-code flows for the bound fragment.
 * Every figure is read fresh from BasketUseCase and the shared Constants. getSum subtracts
 * giftDiscount and, with the discount system on, userDiscount, and both of these work on the
 * discountable sum or on the product price. onProductChanged pushes the list and both sums to the
 * view after each change, and notifySumChanged also broadcasts them through EventManager. The
 * sousShown and additionalShown flags make onBtnCheckoutClick pass through its up-sell steps on
 * successive taps before it opens ordering.
 */
package com.galmevio.shifu.presenter.impl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.Singleton.ProductListSingleton
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.Gift
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.SystemDiscount
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.presenter.base.BasePresenter
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.fragment.impl.OrdersBasketFragment
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The basket's rules: sums, the user's discount or bonuses, the first-order or promo-code gift,
 * minimum sums and the steps before checkout. One instance is shared by the basket fragment, its
 * list, the list's adapter and rows.
 */
class OrdersBasketPresenter : BasePresenter<OrdersBasketFragment> {

    private val constants: Constants = KodeinX.kodein.instance()
    private val preferencesManager: IPreferencesManager = KodeinX.kodein.instance()
    private val productListSingleton: ProductListSingleton = KodeinX.kodein.instance()
    val basketUseCase: BasketUseCase = KodeinX.kodein.instance()

    private val productsLiveData = MutableLiveData<List<Product>>()
    private val disposable = RxCompositeDisposable()
    private var view: OrdersBasketFragment? = null

    // the up-sell steps are offered once per way to the checkout
    private var sousShown = false
    private var additionalShown = false

    /** The system discount picked in the toolbar; the order carries its id. */
    var selectedDiscount: SystemDiscount? = null
        private set

    /**
     * The Elvis order means a set first-order gift hides any promo-code gift. Deleting the
     * first-order gift makes a stored promo-code gift current again.
     */
    private val gift: Gift? get() = constants.firstOrderGift ?: constants.promoCodeGift

    val productsPrice: String get() = basketUseCase.productsPrice.toString()

    override fun setView(t: OrdersBasketFragment) {
        view = t
        showCurrentGift()
        // Unavailable discounts are dropped, and a null list counts as empty, which hides the
        // choice.
        val discounts = constants.city.systemDiscounts.orEmpty().filter { it.available }
        if (discounts.isEmpty()) t.hideDiscounts() else t.showDiscounts(discounts)
    }

    override fun unbindView() {
        // Disposing here drops a pending promo-code lookup, so its result never reaches a later
        // view.
        disposable.dispose()
        view = null
    }

    fun getPurchases(): MutableList<Product> = basketUseCase.productList

    fun getProductsLiveData(): LiveData<List<Product>> = productsLiveData

    /** What the basket costs after the gift and, with the discount system, the user's discount. */
    fun getSum(): Double = basketUseCase.productsPrice.toDouble() - giftDiscount() -
            if (constants.isDiscounts) userDiscount() else 0.0

    /** The discount given, or with bonuses the bonuses this basket earns. */
    fun getDiscount(): Double = if (constants.isDiscounts) giftDiscount() + userDiscount()
    else getSum() * (if (preferencesManager.discountPercent > 0) preferencesManager.discountPercent else constants.StaticBonusPercent) / 100

    /** Priced products that are not on promotion and that the city does not exclude from discounts. */
    private fun discountableSum(): Double = getPurchases().filter {
        // A row is left out when it is a promotion product or when the city lists its id or its
        // category. For example, rows of 300 and 200 where the 200 one is in
        // noDiscountForCategoriesIds give 300. A 5% user discount on that is 15, so with no gift
        // and the discount system on, getSum is 500 - 15 = 485.
        !it.isDiscount() && it.id !in constants.city.noDiscountForProductIds && it.categoryId !in constants.city.noDiscountForCategoriesIds
    }.sumOf { it.priceForQuantity }

    /**
     * discountPercent is a whole percent, and zero gives no discount. With bonuses, getDiscount
     * applies this percent, or StaticBonusPercent when it is not above zero, to the whole getSum
     * instead. For example, a getSum of 500 at 5% earns 25.
     */
    private fun userDiscount(): Double = discountableSum() * preferencesManager.discountPercent / 100

    // 1 - one free product, 2 - percent off, 3 - a sum off
    private fun giftDiscount(): Double {
        val g = gift ?: return 0.0
        // For types 2 and 3 the parameter must parse as a number, and a non-numeric one counts as
        // 0. For type 1 it is a product id and value is not used.
        val value = g.parameter.toDoubleOrNull() ?: 0.0
        return when (g.type) {
            // One unit price of the first matching row is taken off, not priceForQuantity. It is
            // zero when that product is not in the basket.
            1 -> getPurchases().firstOrNull { it.id == g.parameter }?.price ?: 0.0
            2 -> discountableSum() * value / 100
            // The deduction is capped at the product sum, so a gift of 150 on a basket of 100
            // takes off 100.
            3 -> minOf(value, basketUseCase.productsPrice.toDouble())
            else -> 0.0
        }
    }

    /**
     * Answers whether an up-sell step was offered since the last reset and clears both flags, so
     * the next checkout tap starts the steps over.
     */
    fun isAdditionalClose(): Boolean = (sousShown || additionalShown).also { sousShown = false; additionalShown = false }

    fun clearBasket() {
        // Both the in-memory list and the stored copy are emptied before the refresh shows the
        // empty basket.
        basketUseCase.removeAllPurchases()
        basketUseCase.clearBasketDB()
        onProductChanged()
    }

    fun onProductChanged() {
        productsLiveData.value = getPurchases()
        view?.setTotalSum(getSum().toString())
        // An empty basket shows a fixed zero text instead of the use case's price.
        view?.setProductsSum(if (getPurchases().isEmpty()) "00.00" else productsPrice)
    }

    /**
     * The item handlers ignore their product and change nothing. They only redraw from
     * basketUseCase.
     */
    fun onItemBtnRemoveClick(product: Product) = onProductChanged()

    fun onItemBtnMinusClick(product: Product) = onProductChanged()

    fun onItemBtnPlusClick(product: Product) = onProductChanged()

    fun onBtnChangeClick(product: Product) {
        view?.showModifierChooser(product)
    }

    fun onDiscountSelected(discount: SystemDiscount) {
        // The discount is only stored here, and neither getSum nor getDiscount reads it.
        selectedDiscount = discount
    }

    /**
     * The checks run in this order, and the first one that matches ends the tap.
     */
    fun onBtnCheckoutClick() {
        val v = view ?: return
        val sum = getSum()
        val g = gift
        when {
            getPurchases().isEmpty() -> v.showBasketIsEmptyMsg()
            !constants.city.orderAvailable -> v.showOrderUnavailableMsg()
            constants.isAuthentication && preferencesManager.userNumber.isEmpty() -> v.showAuthDialog()
            // The gift's minimum is checked before the city's, and both are checked against the
            // sum after discounts. For example, a gift orderLimit of 600 with a getSum of 550
            // shows the gift message even when the city limit is 500.
            g != null && sum < g.orderLimit -> v.showMinSumWithBonusesNsg(g.orderLimit)
            sum < constants.city.orderLimit -> v.showAlertMinSum(TextHelper.getInstance().formatDoubleToPriceString(constants.city.orderLimit))
            // sousProducts are offered only when the list has items and none of them is already in
            // the basket. Setting the flag first makes the next tap skip this step.
            !sousShown && productListSingleton.sousProducts.orEmpty().let { sous -> sous.isNotEmpty() && sous.none { it in getPurchases() } } -> {
                sousShown = true
                v.showSousProducts()
            }
            !additionalShown && productListSingleton.additionalProducts.orEmpty().isNotEmpty() -> {
                additionalShown = true
                v.showAdditionalProducts()
            }
            else -> {
                // Resetting here lets a later checkout offer both up-sell steps again.
                sousShown = false
                additionalShown = false
                v.openOrderingFragment()
            }
        }
    }

    fun onBtnApplyPromoCodeClick() {
        // A missing view gives an empty code, which is reported as invalid.
        val code = view?.getInputPromoCode()?.trim().orEmpty()
        if (code.isEmpty()) {
            view?.showInvalidPromCodeError()
            return
        }
        // Only one gift can be set at a time, so a first-order gift also blocks a promo code.
        if (gift != null) {
            view?.showPromCodeAlreadyAppliedMsg()
            return
        }
        view?.showPromoProgress()
        // the settings are read again, so a code used meanwhile is seen as used
        disposable.add(KodeinX.constants().firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ applyPromoCode(code, it.city.promoCodes[code]) }, {
                    // A failed settings read is shown to the user as an invalid code.
                    AppLogger.e(it)
                    view?.hidePromoProgress()
                    view?.showInvalidPromCodeError()
                }))
    }

    private fun applyPromoCode(code: String, promo: Gift?) {
        view?.hidePromoProgress()
        // The free product is searched among all products, not only in the basket.
        val product = if (promo?.type == 1) productListSingleton.allProducts.firstOrNull { it.id == promo.parameter } else null
        when {
            // The code is rejected when it is unknown, switched off, outside its begin and end
            // times (both inclusive, compared with currentTimeMillis), or a free-product gift
            // whose product is not found.
            promo == null || !promo.available || System.currentTimeMillis() !in promo.beginDate..promo.endDate
                    || (promo.type == 1 && product == null) -> view?.showInvalidPromCodeError()
            // Earlier use is looked up by the user's phone number after
            // TextHelper.formatPhoneNumber.
            promo.clientsUsed[TextHelper.formatPhoneNumber(preferencesManager.userNumber)] == true -> view?.showPromCodeAlreadyUsedMsg()
            else -> {
                // The promoCodes map key becomes the gift's id.
                promo.id = code
                constants.promoCodeGift = promo
                product?.let {
                    // The free product is kept as giftProduct, marked, and added to the basket so
                    // that it shows as a row.
                    productListSingleton.giftProduct = it
                    it.isCheck = true
                    basketUseCase.addProduct(it, true)
                }
                view?.clearInputPromoCode()
                showCurrentGift()
                notifySumChanged()
                view?.showShareGiftMsg(promo, product)
            }
        }
    }

    fun onBtnChangePromoCodeClick() {
        // The current gift is deleted first, because the apply step refuses any code while a gift
        // is set. A current first-order gift is deleted here as well.
        onBtnDeletePromoCodeGiftClick()
        onBtnApplyPromoCodeClick()
    }

    fun onBtnDeletePromoCodeGiftClick() {
        val g = gift ?: return
        if (g.type == 1) {
            // Only the first matching row is removed.
            getPurchases().firstOrNull { it.id == g.parameter }?.let {
                it.isCheck = false
                basketUseCase.removeProduct(it)
            }
            productListSingleton.giftProduct = null
        }
        // The identity check clears the slot that the current gift came from.
        if (g === constants.firstOrderGift) constants.firstOrderGift = null else constants.promoCodeGift = null
        showCurrentGift()
        notifySumChanged()
    }

    private fun notifySumChanged() {
        onProductChanged()
        // These broadcasts are what other listeners get; onProductChanged only updates this view.
        EventManager.getInstance().notifyTotalSumHasChanged()
        EventManager.getInstance().notifyThatProductAdded()
    }

    private fun showCurrentGift() {
        val v = view ?: return
        val g = gift
        if (g == null) {
            v.hideGift()
            v.showPromoCodeInput()
        } else {
            // The input is hidden while a gift is set, so a second code cannot be typed in.
            v.showGift(g)
            v.hidePromoCodeInput()
            // the first-order gift cannot be taken back
            if (g === constants.firstOrderGift) v.disableBtnDeletePromoCode()
        }
    }
}
