package com.galmevio.shifu.data.net.rxjava

import io.reactivex.disposables.Disposable

/**
 * One app-wide holder of subscriptions; dispose() ends them all and leaves it usable.
 */
object DisposableManager {
    private val disposables = RxCompositeDisposable()

    @JvmStatic
    fun add(disposable: Disposable): Boolean = disposables.add(disposable)

    @JvmStatic
    fun dispose() = disposables.dispose()
}
