/*
 * Builds MyOrdersPresenter from two container lookups, one for each constructor argument, keyed by
 * the MyOrdersPresenterArg type tokens and passed in parameter order.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.MyOrdersPresenter

internal object MyOrdersPresenterProvider : Function1<NoArgBindingKodein, MyOrdersPresenter> {
    override fun invoke(bind: NoArgBindingKodein): MyOrdersPresenter {
        return MyOrdersPresenter(
                bind.kodein.Instance(MyOrdersPresenterArg1(), null),
                bind.kodein.Instance(MyOrdersPresenterArg2(), null)
        )
    }
}
