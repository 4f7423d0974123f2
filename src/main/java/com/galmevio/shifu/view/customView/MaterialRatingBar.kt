package com.galmevio.shifu.view.customView

import android.content.Context
import android.util.AttributeSet
import android.widget.RatingBar

/** The star bar of the add-review screen (R.id.rating_bar); a plain RatingBar. */
class MaterialRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.ratingBarStyle
) : RatingBar(context, attrs, defStyleAttr)
