/*
 * Clears the isCheck flag on each given Product through a single shared, lazily created instance.
 */
package com.galmevio.shifu.view.event_manager.callback

import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.domain.model.shifu.Product

import io.reactivex.Observable

@Suppress("unused")
class EventRemoveProduct private constructor() {

    /**
     * The work runs on the calling thread with no scheduler, so every product is unchecked before
     * dispose runs. An empty list does nothing.
     */
    fun eventRemoveAllProduct(purchases: List<Product>) {
        Observable.fromIterable(purchases)
            .subscribe(
                { product -> product.isCheck = false },
                { e -> AppLogger.logErr(e.toString()) }
            )
            .dispose()
    }

    companion object {
        val instance: EventRemoveProduct
            get() = HOLDER.INSTANCE
    }

    /**
     * The holder object delays creating the instance until it is first used.
     */
    private object HOLDER {
        val INSTANCE = EventRemoveProduct()
    }
}
