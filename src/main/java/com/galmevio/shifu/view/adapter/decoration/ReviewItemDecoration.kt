package com.galmevio.shifu.view.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves a gap of 8dp below every review row. */
class ReviewItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Converts 8dp to pixels, dropping the fraction: at density 1.5 this gives 12px.
        outRect.bottom = (8 * view.resources.displayMetrics.density).toInt()
    }
}
