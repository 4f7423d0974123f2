package com.galmevio.shifu.presenter.base

/** A presenter bound to one activity at a time. */
interface BaseActivityPresenter<T> {
    /**
     * setView attaches the activity; unbindView detaches it when the activity goes away.
     */
    fun setView(t: T)
    fun unbindView()
}
