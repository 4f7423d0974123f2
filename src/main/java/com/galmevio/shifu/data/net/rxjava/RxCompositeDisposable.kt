package com.galmevio.shifu.data.net.rxjava

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A CompositeDisposable whose dispose() disposes what it holds but leaves it usable for later adds,
 * and which can hold a subscription under an id to ask whether it is still running.
 */
open class RxCompositeDisposable {
    private val disposables = CompositeDisposable()
    private val byId = HashMap<Int, Disposable>()

    fun add(disposable: Disposable): Boolean = disposables.add(disposable)

    fun add(disposable: Disposable, id: Int): Boolean {
        // Re-adding under an id replaces the entry; the earlier subscription stays in the
        // composite.
        byId[id] = disposable
        return disposables.add(disposable)
    }

    /** True while the subscription added under this id is neither finished nor disposed. */
    fun contains(id: Int): Boolean = byId[id]?.isDisposed == false

    fun dispose() {
        // clear() disposes what is held without ending the composite, so later adds still take
        // effect.
        disposables.clear()
        byId.clear()
    }
}
