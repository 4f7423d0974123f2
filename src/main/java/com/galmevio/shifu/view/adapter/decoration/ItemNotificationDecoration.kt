/*
 * Adds a bottom gap under each notification row, converting 8dp to pixels with the screen density.
 * For example, 8 × 2.0 = 16px on a density-2 screen.
 */
package com.galmevio.shifu.view.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces the notification rows 8dp apart. */
class ItemNotificationDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = (8 * view.resources.displayMetrics.density).toInt()
    }
}
