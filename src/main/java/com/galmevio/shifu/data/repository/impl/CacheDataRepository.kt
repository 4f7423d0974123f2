/*
 * Extends AdditionalUserDataRepository so that, when constants.app.cacheServerData is on, users
 * and products fetched through the parent are saved locally and served from that store if a fetch
 * fails. The user goes to IPreferencesManager.user, and products replace the ProductDao contents
 * in full. With the flag off, both methods pass straight to the parent, and all other calls are
 * inherited unchanged.
 */
package com.galmevio.shifu.data.repository.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.room.dao.ProductDao
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.Observable
import io.reactivex.Single

/**
 * декоратор, при включенном конфиге "использовать кэш" подменяет(как прокладка) запросы пользователя и продуктов
 */
open class CacheDataRepository : AdditionalUserDataRepository() {

    private val pref: IPreferencesManager = KodeinX.kodein.instance()
    /**
     * A field separate from the parent's private constants, resolved from the same Kodein binding.
     */
    private val constants: Constants = KodeinX.kodein.instance()
    private val productDao: ProductDao = KodeinX.kodein.instance()

    override fun getUser(login: String): Single<User> {

        return when {
            // Each success overwrites the saved user, and any error is replaced by the last value
            // held in pref.user.
            constants.app.cacheServerData -> {
                super
                        .getUser(login)
                        .doOnSuccess { pref.user = it }
                        .onErrorReturn { pref.user }
            }
            else -> super
                    .getUser(login)
        }

    }

    override fun getProducts(): Observable<Product> {
        return when {
            // The flag is read when getProducts is called, not when the returned stream is
            // subscribed.
            constants.app.cacheServerData -> super
                    .getProducts()
                    .toList()
                    .flatMap { listOfResultFromServer -> productDao.deleteAll()
                            .flatMap {
                                productDao.insert(listOfResultFromServer)
                            }
                            .toObservable()
                            .flatMap {
                                Observable.fromIterable(listOfResultFromServer)
                            }
                            .toList()
                    }
                    .toObservable()
                    .onErrorReturn { throwable ->
                        val cacheData = productDao.getAll().blockingGet()
                        // With nothing stored, the original error is rethrown, so the subscriber
                        // still sees the failure instead of an empty stream.
                        if (cacheData.isEmpty()) {
                            throw throwable
                        }
                        cacheData
                    }
                    .flatMap {
                        // The list is flattened back so callers get one Product per emission, the
                        // same shape as the uncached path.
                        Observable.fromIterable(it)
                    }
            else -> super
                    .getProducts()
        }
    }
}
