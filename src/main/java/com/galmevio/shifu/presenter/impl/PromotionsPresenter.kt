package com.galmevio.shifu.presenter.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.Singleton.ProductListSingleton
import com.galmevio.shifu.data.net.api.firebaseAPI.promotions.IPromotionsApi
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.presenter.base.BasePresenter
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.fragment.impl.PromotionsFragment
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Builds the promotions carousel: the Firebase banners of this point, the banner-category products
 * (both as id "-1" entries, which PromotionsAdapter draws as banners), then the promotion products
 * the splash collected. The list goes out through EventManager.setPromotions.
 */
class PromotionsPresenter(
    val preferencesManager: IPreferencesManager,
    val basketUseCase: BasketUseCase
) : BasePresenter<PromotionsFragment> {

    private val promotionsApi: IPromotionsApi = KodeinX.kodein.instance()
    private val constants: Constants = KodeinX.kodein.instance()
    private val disposable = RxCompositeDisposable()

    // Kept after unbindView: the fragment unbinds in onPause and asks again in onResume.
    private var view: PromotionsFragment? = null

    override fun setView(t: PromotionsFragment) {
        view = t
    }

    fun getPromotions() {
        // The singleton's lists are read when the request starts, and are not re-read later.
        val singleton = ProductListSingleton.getInstance()
        // Order of the list: this point's Firebase banners, then banner-category products, then
        // promotion products.
        disposable.add(promotionsApi.getBanners()
            .map { banners ->
                banners.filter { it.available && (it.spotId.isNullOrEmpty() || it.spotId == constants.spotId) }
                    .map { banner -> Product().apply { id = "-1"; name = banner.text; photo = banner.photo } } +
                        singleton.banners.orEmpty().map { Product(it).apply { id = "-1" } } +
                        singleton.promotionsList.orEmpty()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ EventManager.getInstance().setPromotions(it) }, {
                AppLogger.e(it)
                // The view survives unbind, so an error after onPause still reaches the fragment.
                view?.showError()
            }))
    }

    override fun unbindView() {
        disposable.dispose()
    }
}
