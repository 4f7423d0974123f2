package com.galmevio.shifu.view.utils

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Local icon shown for a category until (or instead of) its remote icon: a light grey circle.
 */
class CategoriesHelper {

    /**
     * The url is never read: every category gets the same grey circle, built anew on each call.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getCategoryDrawable(url: String?): Drawable? {
        // Converts dp to pixels with the system density, e.g. 96 dp at density 2.0 gives 192 px;
        // toInt() drops any fraction.
        val size = (ICON_SIZE_DP * Resources.getSystem().displayMetrics.density).toInt()
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.LTGRAY)
            setSize(size, size)
        }
    }

    private companion object {
        // as R.dimen.fragment_products_category_size
        const val ICON_SIZE_DP = 96
    }
}
