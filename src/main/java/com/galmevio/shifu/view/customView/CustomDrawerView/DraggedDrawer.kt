package com.galmevio.shifu.view.customView.CustomDrawerView

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A drawer panel inside a [DragLayout]; hidden until the layout opens it. */
class DraggedDrawer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var isOpen = false

    init {
        // Hidden until a DragLayout opens it. It is clickable, so clicks on it do not reach the
        // content underneath.
        visibility = INVISIBLE
        isClickable = true
    }
}
