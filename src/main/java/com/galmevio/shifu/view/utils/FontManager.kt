/*
 * Lazily loads three typefaces from the app's font assets and keeps them in singleton fields, so
 * later calls reuse the cached Typeface instead of reading the file again.
 */
package com.galmevio.shifu.view.utils

import android.content.Context
import android.graphics.Typeface

object FontManager {
    private const val PATH_SN_FS_DISPLAY_BOLD = "font/SFNS_Display_Bold.ttf"
    private const val PATH_SEMIBOLD = "font/SF_UI_Text_Semibold.ttf"
    private const val PATH_REGULAR = "font/SF_UI_Text_Regular.ttf"

    /**
     * Each field stays null until its getter first runs; the Context passed in is used only for
     * its assets.
     */
    private var sSemiBoldTypeface: Typeface? = null
    private var sRegularTypeface: Typeface? = null
    private var sSnFsDisplayBold: Typeface? = null

    fun getSemiBold(c: Context): Typeface {
        if (sSemiBoldTypeface == null) {
            sSemiBoldTypeface = Typeface.createFromAsset(c.assets, PATH_SEMIBOLD)
        }
        return sSemiBoldTypeface!!
    }

    fun getRegular(c: Context): Typeface {
        if (sRegularTypeface == null) {
            sRegularTypeface = Typeface.createFromAsset(c.assets, PATH_REGULAR)
        }
        return sRegularTypeface!!
    }

    fun getSnFsDisplayBold(c: Context): Typeface {
        if (sSnFsDisplayBold == null) {
            sSnFsDisplayBold = Typeface.createFromAsset(c.assets, PATH_SN_FS_DISPLAY_BOLD)
        }
        return sSnFsDisplayBold!!
    }

}
