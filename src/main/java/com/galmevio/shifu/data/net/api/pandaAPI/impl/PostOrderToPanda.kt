/*
 * Forwards an order to the API interface held by the ClientPanda singleton, passing every argument
 * through unchanged. The request is subscribed on the IO scheduler and its results are delivered
 * on the Android main thread, so subscribers can update views directly.
 */
package com.galmevio.shifu.data.net.api.pandaAPI.impl

import com.galmevio.shifu.data.net.api.pandaAPI.interfaces.IApiPanda
import com.galmevio.shifu.domain.model.panda.pojo.ClientPanda
import com.galmevio.shifu.domain.model.panda.pojo.ResponsePostOrderToPanda
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PostOrderToPanda : IApiPanda {
    override fun postOrderToPanda(product: Map<String, String>, product_kol: Map<String, String>, secret: String, name: String, datetime: String, pay: String, descr: String, phone: String): Observable<ResponsePostOrderToPanda> {
        return ClientPanda.getInstance().apiPandaInterface
                .postOrderToPanda(product, product_kol, secret, name, datetime, pay, descr, phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
