/*
 * Binds one Product into a list row that shows a promotion countdown, a buy control, stock,
 * rating, a wish-list toggle and old and new prices. Views are bound once in init, while bind runs
 * for each product the row displays and reassigns visibility, text and click listeners so a
 * recycled row reflects only its current product. Quantity changes flow from the buy button's
 * plus, minus and basket views into the Product, then to BasketUseCase for storage, then to
 * EventManager notifications so totals elsewhere refresh. Wish-list changes are posted on the
 * default EventBus instead of going through BasketUseCase.
 */
package com.galmevio.shifu.view.adapter.viewHolder

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import butterknife.BindView
import butterknife.ButterKnife
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.extensions.PhotoUtil
import com.galmevio.shifu.view.activity.impl.ProductModifierActivity
import com.galmevio.shifu.view.customView.AnimateProduct
import com.galmevio.shifu.view.customView.BuyButtonView
import com.galmevio.shifu.view.customView.CustomDiscountLabel
import com.galmevio.shifu.view.customView.CustomTimer
import com.galmevio.shifu.view.dialog.ShowAlert
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.event_manager.callback.EventAddProductDB
import com.galmevio.shifu.view.event_manager.callback.EventRemoveProductDB
import com.galmevio.shifu.view.utils.FontManager
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.constants.Constants
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus

class ProductListViewHolderTimer(itemView: View) : RecyclerView.ViewHolder(itemView) {
	@BindView(R.id.productPrice)
	lateinit var productPrice: TextView
	@BindView(R.id.product_image)
	lateinit var image: ImageView
	@BindView(R.id.productPriceDiscount)
	lateinit var productPriceDiscount: TextView

	@BindView(R.id.productName)
	lateinit var name: TextView
	@BindView(R.id.wish_add)
	lateinit var wishAddButton: AppCompatCheckBox
	@BindView(R.id.discountLabel)
	lateinit var mDiscountLabel: CustomDiscountLabel

	@BindView(R.id.tv_rating)
	lateinit var tvRating: TextView

	@BindView(R.id.tv_reviews_count)
	lateinit var tvReviewsCount: TextView

	@BindView(R.id.btn_all_reviews)
	lateinit var btnAllReviews: View

	@BindView(R.id.rating_bar)
	lateinit var mVgRatingBar: ViewGroup

	@BindView(R.id.buyNew)
	lateinit var buyButtonNew: BuyButtonView

	@BindView(R.id.storageLeftovers)
	lateinit var storageLeftovers: TextView

	@BindView(R.id.promotionsTimer)
	lateinit var mTimer: CustomTimer

	/**
	 * Both collaborators are resolved from the Kodein container when the holder is created, while
	 * the click handlers below also use the static getInstance() accessors of Constants and
	 * EventManager.
	 */
	private val mConstants: Constants = KodeinX.kodein.instance()
	private val mEventManager: EventManager = KodeinX.kodein.instance()

	init {
		// Fills every @BindView field from itemView; it must run before bind, because the fields
		// are lateinit and reading an unassigned one throws.
		ButterKnife.bind(this, itemView)
	}

	/**
	 * Each call replaces the listeners set by the previous call, and the new handlers capture p,
	 * preferencesManager and mBasketUseCase, so clicks always act on the product of the latest
	 * bind.
	 */
	fun bind(p: Product, preferencesManager: IPreferencesManager, mBasketUseCase: BasketUseCase) {
		itemView.setOnClickListener { mEventManager.onItemClick(p) }
		buyButtonNew.setButtonType(p.isCheck)
		buyButtonNew.setQuantityForProduct(p)
		// The timer is hidden for a product without an end date and shown otherwise, so a
		// recycled row always matches its current product.
		if (p.endDate == null) {
			mTimer.visibility = View.GONE
		} else {
			mTimer.visibility = View.VISIBLE
		}
		// When the timer view still holds a timer from an earlier bind, setTimerNull is called
		// before setTimer attaches one for p.
		mTimer.timer?.let {
			mTimer.setTimerNull()
		}
		mTimer.setTimer(p)

		// The plus, minus and basket views are not bound as fields but looked up from the button's
		// root view, which searches the whole hierarchy the button is attached to.
		val buyPlus = buyButtonNew.rootView.findViewById<View>(R.id.buyPlus)
		val butMinus = buyButtonNew.rootView.findViewById<View>(R.id.butMinus)
		val toBasket = buyButtonNew.rootView.findViewById<View>(R.id.toBasket)
		// Double.MAX_VALUE marks a product with no stock limit, and the label is then INVISIBLE so
		// it keeps its layout space; otherwise a leftover of 3.6 shows the amount text followed by
		// 4 from roundToInt, and 0 or below shows out of stock.
		if (p.storageLeftovers != java.lang.Double.MAX_VALUE) {
			storageLeftovers.visibility = View.VISIBLE
			if (p.storageLeftovers <= 0) {
				storageLeftovers.text = itemView.context.getString(R.string.out_of_stock)
			} else {
				storageLeftovers.text = itemView.context.getString(R.string.amount_of_product) + " " + p.storageLeftovers.roundToInt()
			}
		} else {
			storageLeftovers.visibility = View.INVISIBLE
		}
		// The same blockModifiers and hasModifications test decides below whether the basket click
		// opens ProductModifierActivity instead of adding.
		if (mConstants.blockModifiers || !p.hasModifications()) {
			buyButtonNew.setWantBtnText()
		} else {
			buyButtonNew.setChooseBtnText()
		}

		buyPlus.setOnClickListener { _: View? ->
			if (p.hasStorageLeftovers() && p.storageLeftovers < p.amount + p.quantityStep) {
				ShowAlert(object : ShowAlert.AlertCallback {
					override fun onSuccess(mBoolean: Boolean) {}
				}).showAlertOk(itemView.context, "Сожалеем, этот товар закончился :(")
				return@setOnClickListener
			}
			// The product is changed first, then the button is refreshed from it, then it is
			// saved, and only then are listeners told the total changed.
			p.increaseQuantity()
			buyButtonNew.setQuantityForProduct(p)
			mBasketUseCase.updateProductDB(p)
			EventManager.getInstance().notifyTotalSumHasChanged()
			EventManager.getInstance().notifyThatProductAdded()
		}
		butMinus.setOnClickListener { _: View? ->
			p.decreaseQuantity()
			buyButtonNew.setQuantityForProduct(p)
			// At zero the product leaves the basket and the button switches back to its unchecked
			// type; this branch sends only the added notification, while the other branch also
			// reports a total change.
			if (p.amount == 0) {
				p.isCheck = false
				mBasketUseCase.removeOnceProduct(p)
				AnimateProduct.getInstance()
						.animate(p, itemView.context.getString(R.string.deleted), false, itemView.context)
				buyButtonNew.setButtonType(p.isCheck)
				EventManager.getInstance().notifyThatProductAdded()
			} else {
				mBasketUseCase.updateProductDB(p)
				EventManager.getInstance().notifyTotalSumHasChanged()
				EventManager.getInstance().notifyThatProductAdded()
			}
		}

		toBasket.setOnClickListener {
			// Total amount of this product already in the basket
			val foundProductItemList = mBasketUseCase.productList.filter { it.id == p.id }
			val productItemsCount = foundProductItemList.sumBy { it.amount }
			if (p.hasStorageLeftovers() && productItemsCount >= p.storageLeftovers) {
				ShowAlert(object : ShowAlert.AlertCallback {
					override fun onSuccess(mBoolean: Boolean) {}
				}).showAlertOk(itemView.context, itemView.context.getString(R.string.out_of_stock))
				return@setOnClickListener
			}
			// The login check depends on the backend flag: Iiko needs userIdIiko, Firebase or
			// FrontPad need userNumber, any other needs an authorized user; failing shows the
			// alert with false and stops.
			if (Constants.getInstance().isIiko) {
				if (preferencesManager.userIdIiko.isEmpty()) {
					EventManager.getInstance().showAlert(false)
					return@setOnClickListener
				}
			} else if (Constants.getInstance().isFirebase || Constants.getInstance().isFrontPad) {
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
			// A product with modifications is not added here; its choices are made in the opened
			// activity.
			if (!mConstants.blockModifiers && p.hasModifications()) {
				name.context.startActivity(ProductModifierActivity.newIntent(name.context, p))
				return@setOnClickListener
			}
			// The product is marked checked before addProduct, and the button type and quantity
			// are refreshed from it afterwards.
			p.isCheck = true
			p.increaseQuantity()
			p.amount -= 1
			mBasketUseCase.addProduct(p, true)
			AnimateProduct.getInstance().animate(p, itemView.context.getString(R.string.added), false, itemView.context)
			buyButtonNew.setButtonType(p.isCheck)
			buyButtonNew.setQuantityForProduct(p)
			EventManager.getInstance().notifyThatProductAdded()
		}
		// bind only ever hides the wish button and never sets it visible.
		if (!Constants.getInstance().isWishList) {
			wishAddButton.visibility = View.GONE
		}
		mVgRatingBar.visibility = if (mConstants.loadRating) View.VISIBLE else View.GONE
		btnAllReviews.setOnClickListener { mEventManager.onBtnAllReviewsClick(p) }

		wishAddButton.isChecked = p.isWishCheck
		mDiscountLabel.bringToFront()
		// "%.0f" rounds to a whole number in the default locale, so a discountValue of 15.6 is
		// shown as "16".
		val labelText = String.format("%.0f", p.discountValue)
		mDiscountLabel.setDiscount(labelText)
		// The checkbox has already toggled when this runs, so isChecked is the new state; a failed
		// login check resets it to false and shows the alert with true, where the basket path
		// passes false.
		wishAddButton.setOnClickListener { view: View? ->
			if (Constants.getInstance().isIiko) {
				if (preferencesManager.userIdIiko.isEmpty()) {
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
			// The last animate argument is true here and false in the basket handlers.
			if (wishAddButton.isChecked) {
				p.isWishCheck = true
				EventBus.getDefault().post(EventAddProductDB(p))
				AnimateProduct.getInstance().animate(p, itemView.context.getString(R.string.added), true, itemView.context)
			} else {
				p.isWishCheck = false
				EventBus.getDefault().post(EventRemoveProductDB(p))
				AnimateProduct.getInstance().animate(p, itemView.context.getString(R.string.deleted), true, itemView.context)
			}
			EventManager.getInstance().notifyThatProductAdded()
		}
		// "%.1f" keeps one decimal, so a rating of 4.26 shows as "4.3", and a count of 12 shows as
		// "(12)".
		val labelRating = String.format("%.1f", p.averageReviews.rating)
		tvRating.text = labelRating
		val reviewsCount = "(" + p.averageReviews.reviewsCount + ")"
		tvReviewsCount.text = reviewsCount
		name.typeface = FontManager.getSemiBold(itemView.context)
		name.text = TextHelper.getInstance().createNameForProduct(itemView.context, p)
		val circularProgressDrawable = CircularProgressDrawable(itemView.context)
		circularProgressDrawable.setStrokeWidth(5f)
		circularProgressDrawable.centerRadius = 30f
		circularProgressDrawable.start()
		PhotoUtil.loadProduct(p.photo, image)
		// Only one price view is recoloured per call: the new price turns red for a discounted
		// product, otherwise the old price takes the accent colour.
		if (p.isDiscount()) {
			productPriceDiscount.setTextColor(ContextCompat.getColor(itemView.context, R.color.red))
		} else {
			productPrice.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorAccent))
		}
		// productPrice always shows oldPrice struck through, and productPriceDiscount shows the
		// current price, each followed by the currency string.
		productPrice.paintFlags = productPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
		val price = p.oldPrice
		val productPriceText = TextHelper.getInstance().formatDoubleToDecimalFormatString(price) + " " + itemView.context.getString(R.string.currency)
		productPrice.text = productPriceText
		val productPriceDiscountText = TextHelper.getInstance().formatDoubleToDecimalFormatString(p.price) + " " + itemView.context.getString(R.string.currency)
		productPriceDiscount.text = productPriceDiscountText
	}
}
