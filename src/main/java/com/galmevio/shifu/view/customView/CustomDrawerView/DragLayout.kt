/*
 * Hosts content and drawer panels in one frame and finds the drawers among its direct children on
 * each use. Opening and closing flip the drawer's isOpen flag and move it horizontally, either at
 * once or with a view animation. Each stage is reported to one optional listener: the state is
 * settling while an animation runs and idle once the end step has run.
 */
package com.galmevio.shifu.view.customView.CustomDrawerView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Frame holding the content and its [DraggedDrawer] children; a drawer slides in from the start
 * edge and the listener hears the slide, opening, opened and closed steps.
 */
class DragLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface DrawerListener {
        fun onDrawerSlide(view: View, slideOffset: Float)
        fun onDrawerOpened(view: View)
        fun onDrawerClosed(view: View)
        fun onDrawerStateChanged(state: Int)
        fun onDrawerOpening(view: View)
    }

    private var listener: DrawerListener? = null

    /**
     * Recomputed on every read, so drawers added or removed later are picked up, but drawers
     * nested deeper than direct children are not found.
     */
    private val drawers: List<DraggedDrawer>
        get() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<DraggedDrawer>()

    fun setDrawerListener(listener: DrawerListener?) {
        this.listener = listener
    }

    fun hasVisibleDrawer(): Boolean = drawers.any { it.isOpen }

    fun openDrawer(drawer: DraggedDrawer, animate: Boolean) {
        // Repeated open calls return here, so onDrawerOpening fires once per opening.
        if (drawer.isOpen) return
        listener?.onDrawerOpening(drawer)
        drawer.isOpen = true
        // Made visible before sliding, because a closed drawer is left invisible by the end step.
        drawer.visibility = VISIBLE
        slide(drawer, 1f, animate)
    }

    fun closeDrawer(drawer: DraggedDrawer) = closeDrawer(drawer, true)

    fun closeAllDrawers(animate: Boolean) = drawers.forEach { closeDrawer(it, animate) }

    private fun closeDrawer(drawer: DraggedDrawer, animate: Boolean) {
        if (!drawer.isOpen) return
        drawer.isOpen = false
        slide(drawer, 0f, animate)
    }

    /** Moves the drawer to offset 1 (open) or 0 (closed); the offset is -width..0 in translationX. */
    private fun slide(drawer: DraggedDrawer, offset: Float, animate: Boolean) {
        listener?.onDrawerStateChanged(if (animate) STATE_SETTLING else STATE_IDLE)
        val end = Runnable {
            listener?.onDrawerSlide(drawer, offset)
            if (offset == 1f) {
                listener?.onDrawerOpened(drawer)
            } else {
                drawer.visibility = INVISIBLE
                listener?.onDrawerClosed(drawer)
            }
            listener?.onDrawerStateChanged(STATE_IDLE)
        }
        val width = drawer.width.toFloat()
        // A drawer with no width yet, not laid out, skips the animation and runs the end step at
        // once.
        if (animate && width > 0) {
            if (offset == 1f) drawer.translationX = -width
            // Example: for a drawer 300 wide that is opening, it starts at -300 and animates to 0.
            // Halfway the update listener reports 1 + (-150 / 300) = 0.5.
            drawer.animate().translationX((offset - 1) * width)
                .setUpdateListener { listener?.onDrawerSlide(drawer, 1 + drawer.translationX / width) }
                .withEndAction(end)
                .start()
        } else {
            // Without animation the drawer jumps to its end position: 0 when open, -width when
            // closed.
            drawer.translationX = if (offset == 1f) 0f else -width
            end.run()
        }
    }

    companion object {
        const val STATE_IDLE = 0
        const val STATE_SETTLING = 2
    }
}
