/*
 * Shows the shopping basket screen as the view that OrdersBasketPresenter drives: the total and
 * discount, the empty-basket image, promo code and gift controls, and minimum-sum alerts. init
 * binds the presenter, sets up the MainActivity toolbar and fills the views. After that the
 * presenter calls the public show and hide methods, and button clicks and toolbar events are
 * passed back to it. EventBus events, registered in onResume and dropped in onDestroyView, refresh
 * the total or react to an emptied basket. Changes to the sum and discount are animated from the
 * last values shown, which lastSum and lastDiscount keep.
 */
package com.galmevio.shifu.view.fragment.impl

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import butterknife.BindString
import butterknife.BindView
import butterknife.OnClick
import com.github.salomonbrys.kodein.instance
import com.google.firebase.analytics.FirebaseAnalytics
import com.galmevio.shifu.R
import com.galmevio.shifu.Singleton.ProductListSingleton
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.Gift
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.SystemDiscount
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.presenter.impl.OrdersBasketPresenter
import com.galmevio.shifu.view.activity.base.BaseActivity
import com.galmevio.shifu.view.activity.impl.LogInActivity
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.activity.impl.OrderingActivity
import com.galmevio.shifu.view.activity.impl.ProductModifierActivity
import com.galmevio.shifu.view.customView.BonusesViewBonus
import com.galmevio.shifu.view.customView.FlexibleToolbar
import com.galmevio.shifu.view.dialog.BaseDialog
import com.galmevio.shifu.view.dialog.ShowAlert
import com.galmevio.shifu.view.dialog.base.BaseDesignDialog
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.event_manager.callback.CheckBasket
import com.galmevio.shifu.view.event_manager.callback.EventPositiveButtonClick
import com.galmevio.shifu.view.event_manager.callback.EventRemoveProduct
import com.galmevio.shifu.view.event_manager.callback.EventTotalSumHasChanged
import com.galmevio.shifu.view.fragment.base.BaseFragment
import com.galmevio.shifu.view.fragment.impl.factory.FragmentFactory
import com.galmevio.shifu.view.utils.AnimationManager
import com.galmevio.shifu.view.utils.FontManager
import com.galmevio.shifu.view.utils.ResourcesHelper
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.constants.Constants
import com.jaredrummler.materialspinner.MaterialSpinner
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements OnToolbarEventObserver so that init can register it on the activity toolbar; toolbar
 * clicks then arrive in onToolbarItemClick.
 */
class OrdersBasketFragment : BaseFragment(), FlexibleToolbar.OnToolbarEventObserver {

    companion object {
        /**
         * Request code for the CALL_PHONE permission; onRequestPermissionsResult matches it and
         * dials once the user grants the permission.
         */
        private const val MY_PERMISSIONS_REQUEST_PHONE = 1000
        /**
         * Request code used by showModifierChooser; onActivityResult reacts to it only together
         * with RESULT_OK.
         */
        private const val REQUEST_CODE_CHANGE_PRODUCT = 1
    }

    @field:[BindView(R.id.emptyBasket)] lateinit var mEmptyBasket: AppCompatImageView
    @field:[BindView(R.id.bonusesViewBonus)] lateinit var mBonusesViewBonus: BonusesViewBonus
    @field:[BindView(R.id.totalSum)] lateinit var mTotalSum: TextView
    @field:[BindString(R.string.basket_authorization_dialog_title)] lateinit var mAuthDialogTitle: String
    @field: [BindView(R.id.additionalProductsPlace)] lateinit var mAdditionalPlace: FrameLayout
    /**
     * Values last passed to updateSumAndDiscount; the next animation starts from them, so the
     * first animation starts at 0.0.
     */
    private var lastSum: Double = 0.0
    private var lastDiscount: Double = 0.0

    /**
     * Resolved from the Kodein container when the fragment is constructed, before any view is
     * bound.
     */
    private val constants: Constants = KodeinX.kodein.instance()
    private val eventManager: EventManager = KodeinX.kodein.instance()
    private val presenter: OrdersBasketPresenter = KodeinX.kodein.instance()
    private val firebaseAnalytics: FirebaseAnalytics = KodeinX.kodein.instance()

    @BindView(R.id.et_promo_code) lateinit var etPromoCode: EditText
    @BindView(R.id.btn_apply_promo_code) lateinit var btnApplyPromoCode: View
    @BindView(R.id.promo_code_container) lateinit var promoCodeContainer: ViewGroup
    @BindView(R.id.current_gift_container) lateinit var currentGiftContainer: ViewGroup
    @BindView(R.id.tv_current_gift) lateinit var tvCurrentGift: TextView
    @BindView(R.id.tv_current_promo_code) lateinit var tvCurrentPromoCode: TextView
    @BindView(R.id.btn_delete_promo_code_gift) lateinit var btnDeletePromoCodeGift: View
    @BindView(R.id.progress_check_promo) lateinit var progressCheckPromo: ProgressBar
    /**
     * Read from the "isClose" argument in onCreate and reset to false in emptyBasket.
     */
    private var mAdditionalClose: Boolean = false

    /**
     * Non-null only while the dialog from showProgress is open, which stops a second dialog from
     * stacking on top of it.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Holds the two running sum animations so that updateSumAndDiscount can stop them before it
     * starts new ones.
     */
    private var animDisposable = RxCompositeDisposable()

    override fun setLayoutRes() = R.layout.fragment_orders_bucket

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the flag keeps its default of false.
        arguments?.let { mAdditionalClose = it.getBoolean("isClose") }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled modifier edit leaves the basket as it is; only RESULT_OK asks the presenter
        // to reload.
        if (requestCode == REQUEST_CODE_CHANGE_PRODUCT && resultCode == Activity.RESULT_OK) presenter.onProductChanged()
    }

    override fun init(v: View) {
        // The view is bound first so that the presenter values read below, and any calls the
        // presenter makes back, reach this fragment.
        presenter.setView(this)
        (activity as MainActivity).toolbar.run {
            setTextStyle(ResourcesHelper.getStr(activity, R.string.bucket), "", ResourcesHelper.getStr(activity, R.string.clear))
            setOnToolbarEventObserver(this@OrdersBasketFragment)
        }

        // Places a factory fragment in mAdditionalPlace; an IllegalArgumentException from the
        // transaction is swallowed so that the rest of init still runs.
        try {
            activity?.let {
                BaseActivity.showFragment(it, FragmentFactory.getInstance().createFragment(36), mAdditionalPlace.id, null, false)
            }
        } catch (ignore: IllegalArgumentException) {
        }

        // The bonus view shows only when bonuses are on and received bonuses are not hidden.
        if (Constants.getInstance().isBonuses && !Constants.getInstance().hideBonusesReceived)
            mBonusesViewBonus.visibility = View.VISIBLE
        else mBonusesViewBonus.visibility = View.GONE

        val totalSumStr = presenter.productsPrice
        mTotalSum.typeface = activity?.let { FontManager.getSemiBold(it) }
        // A decimal comma is turned into a point before parsing, so "12,50" becomes 12.5; text
        // that still fails to parse shows as 0.
        val price = TextHelper.getInstance().formatDoubleToPriceString(totalSumStr.replace(",", ".").toDoubleOrNull() ?: 0.toDouble())
        mTotalSum.text = "$price ${getString(R.string.currency)}"

        if (presenter.getPurchases().isEmpty()) mEmptyBasket.visibility = View.VISIBLE
        else mEmptyBasket.visibility = View.GONE

        // The formatted text above appears at once; updateSumAndDiscount then animates from
        // lastSum (0.0 on the first call) to the presenter's sum and overwrites it. Any exception
        // here is only logged.
        try {
            mBonusesViewBonus.setGravityEnd()
            updateSumAndDiscount(presenter.getSum(), presenter.getDiscount())
        } catch (e: Exception) {
            AppLogger.logErr(e.toString())
        }

        // The same view is titled either discount or bonuses, depending on constants.isDiscounts.
        if (constants.isDiscounts) {
            mBonusesViewBonus.setTitle(activity?.getString(R.string.discount))
        } else {
            mBonusesViewBonus.setTitle(activity?.getString(R.string.bonuses))
        }
    }

    /**
     * Re-reads the sum and discount from the presenter and animates to them.
     */
    fun setTotalSum(sum: String) {
        updateSumAndDiscount(presenter.getSum(), presenter.getDiscount())
    }

    fun showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(context).apply {
                setTitle(R.string.please_wait)
                setMessage(getString(R.string.loadings))
                setCancelable(false)
                show()
            }
        }
    }

    override fun hideProgress() {
        progressDialog?.cancel()
        progressDialog = null
    }

    /**
     * Only the exact text "00.00" shows the empty-basket image; any other string hides it.
     */
    fun setProductsSum(sum: String) {
        if (sum == "00.00") mEmptyBasket.visibility = View.VISIBLE
        else mEmptyBasket.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyCheck(checkBasket: CheckBasket) {
        // When no purchases are left, shows the empty image, clears the presenter's basket and
        // notifies other listeners through EventManager.
        if (presenter.getPurchases().size == 0) {
            mEmptyBasket.visibility = View.VISIBLE
            presenter.clearBasket()
            EventManager.getInstance().notifyThatProductAdded()
        }
    }

    private fun emptyBasket(it: OrdersBasketFragment) {
        // Announces the removal of every purchase before clearing, so listeners get the list while
        // it still holds the items.
        EventRemoveProduct.instance.eventRemoveAllProduct(it.presenter.getPurchases())
        it.presenter.clearBasket()
        if (it.presenter.getPurchases().isEmpty()) it.mEmptyBasket.visibility = View.VISIBLE
        it.eventManager.run {
            notifyThatProductAdded()
            notifyTotalSumHasChanged()
            clearBasket()
        }

        // When the presenter reports the additional-close state, the flag is reset and a factory
        // fragment replaces the content of MainActivity's main container.
        if (it.presenter.isAdditionalClose()) {
            it.mAdditionalClose = false
            it.activity?.let { activity ->
                BaseActivity.showFragment(activity,
                        FragmentFactory.getInstance().createFragment(6),
                        (it.activity as MainActivity).containerId, null, false)
            }
        }
    }

    override fun onToolbarItemClick(eventType: Int) {
        when (eventType) {
            // Event type 2 is the only one handled; any other value does nothing.
            2 -> {
                // firstOrderGift takes priority over promoCodeGift when both are set.
                val currentGift = constants.firstOrderGift ?: constants.promoCodeGift
                // a product gift that is in the basket has to be confirmed before clearing
                if (currentGift?.run {
                    // Matches when the gift's parameter equals a purchase id, for example
                    // parameter 42 with a product of id 42 in the basket.
                    type == 1 && presenter.getPurchases().firstOrNull { it.id == parameter } != null
                } == true) {
                    AlertDialog.Builder(context!!)
                            .setMessage(R.string.fragment_order_basket_confirm_delete_gift)
                            .setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(android.R.string.ok) { _, _ ->
                                presenter.onBtnDeletePromoCodeGiftClick()
                                // The gift is dropped through the presenter before the basket is
                                // emptied.
                                emptyBasket(this)
                            }
                            .show()
                    // Returns here so that the basket is emptied only after the user confirms, not
                    // right away.
                    return
                }
                emptyBasket(this)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventListening(e: EventPositiveButtonClick) {
        // Resets the cached product list and sets the first fragment to the menu before
        // LogInActivity starts.
        ProductListSingleton.getInstance().productList = null
        MainActivity.FirstFragmentIdHolder.setFirstFragmentId(MainActivity.MENU_ID)
        (activity as MainActivity).runActivity(LogInActivity::class.java, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdditionalProductSelected(e: EventTotalSumHasChanged) {
        val totalSumStr = presenter.basketUseCase.productsPrice.toString()
        setTotalSum(totalSumStr)
        // Refreshes the animated total and the empty-basket image whenever a total-change event is
        // posted.
        if (presenter.getPurchases().isEmpty()) mEmptyBasket.visibility = View.VISIBLE
        else mEmptyBasket.visibility = View.GONE
    }

    @OnClick(R.id.btn_submit_order)
    internal fun onClick() {
        presenter.onBtnCheckoutClick()
    }

    @OnClick(R.id.btn_apply_promo_code)
    fun onBtnApplyPromoCodeClick() {
        presenter.onBtnApplyPromoCodeClick()
    }

    @OnClick(R.id.btn_delete_promo_code_gift)
    fun onBtnDeletePromoCodeGiftClick() {
        // Deletion reaches the presenter only after the user confirms; cancel does nothing.
        context?.let {
            AlertDialog.Builder(it)
                    .setMessage(R.string.fragment_order_basket_delete_promo_code_text)
                    .setPositiveButton(android.R.string.ok) { _, _ -> presenter.onBtnDeletePromoCodeGiftClick() }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
        }
    }

    fun getInputPromoCode() = etPromoCode.text.toString()

    fun clearInputPromoCode() {
        etPromoCode.setText("")
    }

    fun showPromoCodeInput() {
        // Writes the visibility only when it differs from the current one.
        if (promoCodeContainer.visibility != View.VISIBLE) promoCodeContainer.visibility = View.VISIBLE
    }

    fun hidePromoCodeInput() {
        if (promoCodeContainer.visibility != View.GONE) promoCodeContainer.visibility = View.GONE
    }

    fun showPromoProgress() {
        // The apply button stays disabled while the check runs, so a second tap cannot start
        // another check.
        btnApplyPromoCode.isEnabled = false
        progressCheckPromo.visibility = View.VISIBLE
    }

    fun hidePromoProgress() {
        btnApplyPromoCode.isEnabled = true
        progressCheckPromo.visibility = View.GONE
    }

    fun showShareGiftMsg(gift: Gift, product: Product?) {
        // Type 1 needs a product for its name, so this check throws before any text is built.
        if (gift.type == 1 && product == null)
            throw IllegalArgumentException("Product must be not null")
        // Types 1, 2 and 3 are the only ones accepted; any other type throws in each of the three
        // when blocks.
        val text = when (gift.type) {
            1 -> getString(R.string.dialog_gift_product_description, product!!.name)
            2 -> getString(R.string.dialog_gift_sale_description, gift.parameter)
            3 -> getString(R.string.dialog_gift_sum_description, gift.parameter, getString(R.string.currency))
            else -> throw IllegalStateException("Unknown gift type ${gift.type}")
        }
        val textOnImageTop = when (gift.type) {
            // Type 1 has no text drawn on the image.
            1 -> null
            2 -> getString(R.string.dialog_gift_sale_text, gift.parameter)
            3 -> getString(R.string.dialog_gift_sum_text, gift.parameter, getString(R.string.currency))
            else -> throw IllegalStateException("Unknown gift type ${gift.type}")
        }
        BaseDesignDialog.Builder()
                .setText(text)
                .setTextOnImage(textOnImageTop)
                .setDescription(gift.description)
                .setImageRes(R.drawable.dialog_gift_sale_bg)
                .setImageUrl(product?.photo)
                .setBtnOk(getString(R.string.btn_share)) {
                    // On share, the analytics event is logged first, then a plain-text ACTION_SEND
                    // is started carrying the gift id and the app's branch link.
                    firebaseAnalytics.logEvent("sharePromoCode", null)
                    val branchLink = constants.app.branchLink
                    val shareText = when (gift.type) {
                        1 -> getString(R.string.dialog_gift_share_promo_code_product, gift.id, product!!.name, branchLink)
                        2 -> getString(R.string.dialog_gift_share_promo_code_discount, gift.id, gift.parameter, branchLink)
                        3 -> getString(R.string.dialog_gift_share_promo_code_sum, gift.id, gift.parameter, getString(R.string.currency), branchLink)
                        else -> throw IllegalStateException("Unknown gift type ${gift.type}")
                    }
                    startActivity(Intent()
                            .setAction(Intent.ACTION_SEND)
                            .putExtra(Intent.EXTRA_TEXT, shareText)
                            .setType("text/plain")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
                .show(fragmentManager!!)
    }

    fun showGift(gift: Gift) {
        currentGiftContainer.visibility = View.VISIBLE
        tvCurrentPromoCode.text = gift.id
        // Type 2 shows the parameter as a percentage (10 becomes "10%"), type 3 as an amount with
        // the currency; other types leave the text blank.
        tvCurrentGift.text = when (gift.type) {
            2 -> "${gift.parameter}%"
            3 -> "${gift.parameter} ${getString(R.string.currency)}"
            else -> ""
        }
    }

    fun disableBtnDeletePromoCode() {
        btnDeletePromoCodeGift.visibility = View.GONE
    }

    fun hideGift() {
        currentGiftContainer.visibility = View.GONE
    }

    /**
     * Pressing OK hands over to the presenter's change-promo-code flow.
     */
    fun showPromCodeAlreadyAppliedMsg() {
        context?.let {
            AlertDialog.Builder(it)
                    .setMessage(R.string.fragment_order_basket_promo_code_already_applied_text)
                    .setPositiveButton(android.R.string.ok) { _, _ -> presenter.onBtnChangePromoCodeClick() }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
        }
    }

    fun showInvalidPromCodeError() {
        // Shown as an inline error on the input field rather than as a dialog.
        etPromoCode.error = getString(R.string.fragment_order_basket_invalid_promo_code_err)
    }

    fun showPromCodeAlreadyUsedMsg() {
        context?.let {
            AlertDialog.Builder(it)
                    .setMessage(R.string.fragment_order_basket_promo_code_already_used_text)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
        }
    }

    private fun showAlertAvailable() {
        ShowAlert(null).apply {
            activity?.let {
                showCustomAlert(it, Constants.getInstance().closedSpotAlertDescription, "", getString(android.R.string.ok))
            }
        }
    }

    fun showMinSumWithBonusesNsg(sum: Double) {
        activity?.let {
            AlertDialog.Builder(it)
                    .setMessage(getString(R.string.fragment_order_min_sum_with_gift, sum))
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
        }
    }

    fun showAlertMinSum(minSum: String) {
        val showAlert = ShowAlert(object : ShowAlert.AlertCallback {
            override fun onSuccess(mBoolean: Boolean) {
                if (mBoolean) {
                    // The phone-ordering flag is checked again inside the callback before any call
                    // is placed.
                    if (Constants.getInstance().isOrderBelowLimitAvailableToOrderWithPhone) {
                        // Without an attached activity or the CALL_PHONE permission it asks for
                        // the permission; the call then happens in onRequestPermissionsResult.
                        if (activity == null || ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), MY_PERMISSIONS_REQUEST_PHONE)
                        } else {
                            // Dials the first entry of the Constants phone list.
                            startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Constants.getInstance().phone[0])).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
                        }
                    }
                }
            }
        })

        // With phone ordering allowed, the alert offers Call and Cancel; otherwise it only states
        // the minimum delivery sum.
        if (Constants.getInstance().isOrderBelowLimitAvailableToOrderWithPhone)
            activity?.let {
                showAlert.showCustomAlert(it, "${getString(R.string.order_less_then)}$minSum ${getString(R.string.currency)}${getString(R.string.only_by_phone)}", getString(R.string.call), getString(R.string.cancel))
            }
        else activity?.let { showAlert.showAlertOk(it, "${getString(R.string.min_delivery_sum)} $minSum ${getString(R.string.currency)}") }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        when (requestCode) {
            MY_PERMISSIONS_REQUEST_PHONE -> {
                // An empty grantResults array, as when the request is interrupted, places no call.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Constants.getInstance().phone[0])).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
            }
        }
    }


    fun openOrderingFragment() {
        activity?.startActivity(Intent(activity, OrderingActivity::class.java))
    }

    fun showAuthDialog() {
        val dialog = BaseDialog.newInstance(mAuthDialogTitle, BaseDialog.DIALOG_TYPE_CONFIRMATION)
        // Shown only when the fragment has an activity.
        activity?.run { supportFragmentManager?.let { dialog.show(it, null) } }
    }

    override fun onResume() {
        super.onResume()
        // The check keeps repeated resumes from registering twice, since unregistering happens
        // only in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the setView call in init.
        presenter.unbindView()
        EventBus.getDefault().unregister(this)
    }

    fun showOrderUnavailableMsg() {
        AlertDialog.Builder(context!!)
                .setPositiveButton(android.R.string.ok, null)
                .setMessage(constants.closedSpotAlertDescription)
                .show()
    }

    fun showBasketIsEmptyMsg() {
        view?.showSnackBar(getString(R.string.basket_is_empty))
    }

    fun showAdditionalProducts() {
        activity?.let {
            // Replaces whatever is in mAdditionalPlace, the same container that init fills.
            BaseActivity.showFragment(it, FragmentFactory.getInstance().createFragment(35), mAdditionalPlace.id, null, false)
        }
    }

    fun showSousProducts() {
        activity?.let {
            BaseActivity.showFragment(it, FragmentFactory.getInstance().createFragment(38), mAdditionalPlace.id, null, false)
        }
    }

    override fun inject() {
    }

    fun showModifierChooser(product: Product) {
        // The result comes back in onActivityResult under REQUEST_CODE_CHANGE_PRODUCT.
        startActivityForResult(ProductModifierActivity.newIntent(activity!!, product), REQUEST_CODE_CHANGE_PRODUCT)
    }

    private fun updateSumAndDiscount(sum: Double, discount: Double) {
        // The currency falls back to an empty string when no activity is attached.
        val currency = activity?.getString(R.string.currency) ?: ""
        animDisposable.run {
            // Stops animations still running from the previous call, so two animations never write
            // to the same view.
            dispose()
            // Example: with lastSum 0.0 and a sum of 250.0, the total counts up from 0 to 250; a
            // later call with 300.0 starts at 250.
            add(AnimationManager.runSumAnimation(lastSum, sum) {
                mTotalSum.text = "${TextHelper.getInstance().formatDoubleToPriceString(it)} $currency"
            }!!)
            add(AnimationManager.runSumAnimation(lastDiscount, discount) {
                mBonusesViewBonus.setAmount("${TextHelper.getInstance().formatDoubleToBonusesString(it)} $currency")
            }!!)
        }
        // Stored after the animations start, as the starting point for the next call.
        lastSum = sum
        lastDiscount = discount
    }

    fun showDiscounts(items: List<SystemDiscount>) {
        (activity as MainActivity).toolbar.run {
            // The placeholder goes first, so spinner position n maps to items[n - 1]; for example,
            // position 1 is items[0].
            showDiscounts(listOf(listOf("Select discount"), items.map { it.name }).flatten(),
                    MaterialSpinner.OnItemSelectedListener<String> { _, position, _, _ ->
                        // position 0 is the "Select discount" placeholder
                        presenter.onDiscountSelected(items[position - 1])
                        // The spinner is reset to the placeholder after each pick.
                        setSelectedDiscount(0)
                    })
        }
    }

    fun hideDiscounts() {
        (activity as MainActivity).toolbar.hideDiscounts()
    }
}
