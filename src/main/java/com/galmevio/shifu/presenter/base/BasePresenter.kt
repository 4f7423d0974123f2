package com.galmevio.shifu.presenter.base

/** A presenter bound to one view at a time. */
interface BasePresenter<T> {
    /**
     * setView attaches the view; unbindView detaches it when the view goes away.
     */
    fun setView(t: T)
    fun unbindView()
}
