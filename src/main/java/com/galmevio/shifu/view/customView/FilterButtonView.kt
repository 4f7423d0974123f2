/*
 * Compound view that inflates the filter button layout into itself and exposes one setter for the
 * count label shown on it.
 */
package com.galmevio.shifu.view.customView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import butterknife.BindView
import butterknife.ButterKnife
import com.galmevio.shifu.R

class FilterButtonView : LinearLayout {

    @BindView(R.id.filterCountText)
    lateinit var filterCountText: AppCompatTextView

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    /**
     * Both constructors call this, so filterCountText is bound before any caller can use
     * setCountFilterText; passing this as root attaches the inflated layout directly to this
     * LinearLayout.
     */
    private fun initialize() {
        val view = LayoutInflater.from(context).inflate(R.layout.filter_button_view, this)
        ButterKnife.bind(this, view)
    }

    fun setCountFilterText(number: String) {
        filterCountText.text = number
    }
}
