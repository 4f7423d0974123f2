/*
 * Builds a MapDeliveryPresenter by pulling its two dependencies from the container passed to
 * invoke. A binding can use this object as its creation function, so each call produces a
 * presenter wired to whatever that container supplies.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.api.apiIThinkers.iThinkersInterface.IThinkersAPI
import com.galmevio.shifu.data.net.api.posterAPI.deliveryDB.IDatabaseDelivery
import com.galmevio.shifu.presenter.impl.MapDeliveryPresenter

internal object MapDeliveryPresenterProvider : Function1<NoArgBindingKodein, MapDeliveryPresenter> {
    override fun invoke(__di: NoArgBindingKodein): MapDeliveryPresenter {
        // Arguments are positional. IDatabaseDelivery goes first and IThinkersAPI second, so this
        // order must track the constructor's parameter order.
        return MapDeliveryPresenter(
            __di.instance<IDatabaseDelivery>(),
            __di.instance<IThinkersAPI>()
        )
    }
}
