package com.galmevio.shifu.data.net.api.pandaAPI.interfaces

import com.galmevio.shifu.domain.model.shifu.Product
import io.reactivex.Observable

/** The menu kept in the Firebase `products` node (FIREBASE_PANDA). */
interface IFirebasePanda {
    /**
     * Emits products one at a time rather than as a single list.
     */
    fun getProducts(): Observable<Product>
}
