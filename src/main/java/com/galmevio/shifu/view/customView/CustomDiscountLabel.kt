/*
 * Inflates its label layout into itself and lets ButterKnife fill mTextRotate, which setDiscount
 * then sets from a string resource.
 */
package com.galmevio.shifu.view.customView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import butterknife.ButterKnife
import com.galmevio.shifu.R

/** A rotated "-N%" label laid over a product photo. */
class CustomDiscountLabel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    lateinit var mTextRotate: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_discount_label, this)
        ButterKnife.bind(this)
    }

    fun setDiscount(discount: String) {
        // The caller passes only the value, as text, and the discount_label_text format supplies
        // the rest of the label.
        mTextRotate.text = context.getString(R.string.discount_label_text, discount)
    }
}
