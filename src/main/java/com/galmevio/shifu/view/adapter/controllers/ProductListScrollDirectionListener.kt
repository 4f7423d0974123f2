/*
 * Turns the raw scroll callbacks of a RecyclerView into direction changes. It remembers the last
 * direction and calls the abstract hook only when a step goes the other way.
 */
package com.galmevio.shifu.view.adapter.controllers

import androidx.recyclerview.widget.RecyclerView

/** Reports each change of scroll direction of a list, not every scroll step. */
abstract class ProductListScrollDirectionListener : RecyclerView.OnScrollListener() {

    enum class ScrollDirection { UP, DOWN }

    private var lastDirection: ScrollDirection? = null

    abstract fun onScrollDirectionChanged(scrollDirection: ScrollDirection)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // A positive dy counts as down and a negative dy as up. A zero step returns early and
        // leaves lastDirection unchanged.
        val direction = when {
            dy > 0 -> ScrollDirection.DOWN
            dy < 0 -> ScrollDirection.UP
            else -> return
        }
        // lastDirection starts as null, so the first nonzero scroll is always reported.
        if (direction != lastDirection) {
            lastDirection = direction
            onScrollDirectionChanged(direction)
        }
    }
}
