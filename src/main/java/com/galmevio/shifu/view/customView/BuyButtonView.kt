package com.galmevio.shifu.view.customView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.ButterKnife
import com.galmevio.shifu.R
import com.galmevio.shifu.domain.model.shifu.MeasureUnit
import com.galmevio.shifu.domain.model.shifu.Product

/**
 * Buy button of a product: "to basket" while the product is not in the basket, a minus / amount /
 * plus block once it is. Callers attach their own listeners to R.id.toBasket, R.id.buyPlus and
 * R.id.butMinus.
 */
class BuyButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    lateinit var mPlusMinus: LinearLayout
    lateinit var mBtnMinusImage: ImageView
    lateinit var mToBasket: LinearLayout
    lateinit var mAmount: TextView
    lateinit var wantButton: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.buy_button_view, this)
        // Must come after the inflate, because binding looks up the children it just added.
        ButterKnife.bind(this)
    }

    /**
     * Exactly one of the two blocks is visible at any time.
     */
    fun setButtonType(isInBasket: Boolean) {
        mPlusMinus.visibility = if (isInBasket) VISIBLE else GONE
        mToBasket.visibility = if (isInBasket) GONE else VISIBLE
    }

    /** The amount, in grams for weight products; at the minimum the minus turns into a delete. */
    fun setQuantityForProduct(product: Product) {
        // A weight product shows its amount followed by the gram string, for example 250 and then
        // that text. Other products show only the number.
        mAmount.text = if (product.measureUnit == MeasureUnit.GRAM)
            "${product.amount} ${context.getString(R.string.product_all_gram)}"
        else product.amount.toString()
        // At or below minQuantity, the minus button shows the delete icon.
        mBtnMinusImage.setImageResource(if (product.amount <= product.minQuantity) R.drawable.ic_delete else R.drawable.ic_minus)
    }

    /**
     * Sets only the number; the unit text and the minus icon stay as they were.
     */
    fun setQuantity(quantity: Int) {
        mAmount.text = quantity.toString()
    }

    fun setBigStyle() {
        mAmount.textSize = BIG_TEXT_SIZE
        wantButton.textSize = BIG_TEXT_SIZE
    }

    fun setChooseBtnText() = wantButton.setText(R.string.buy_button_choose)

    fun setWantBtnText() = wantButton.setText(R.string.buy_button_want)

    private companion object {
        // In sp, since TextView.textSize is set in scaled pixels.
        const val BIG_TEXT_SIZE = 18f
    }
}
