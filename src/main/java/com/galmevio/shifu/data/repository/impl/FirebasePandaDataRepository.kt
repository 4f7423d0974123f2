/*
 * Inherits the Firebase repository but takes products from FirebasePanda, bypassing groupProducts,
 * while every other call is inherited.
 */
package com.galmevio.shifu.data.repository.impl

import com.galmevio.shifu.data.net.api.pandaAPI.impl.FirebasePanda
import com.galmevio.shifu.domain.model.shifu.Product
import io.reactivex.Observable

class FirebasePandaDataRepository : FirebaseDataRepository() {

    private val mFirebasePanda = FirebasePanda()

    override fun getProducts(): Observable<Product> = mFirebasePanda.getProducts()


}
