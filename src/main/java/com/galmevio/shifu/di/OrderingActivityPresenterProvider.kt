/*
 * Builds OrderingActivityPresenter by looking up ten dependencies in the container, each keyed by
 * an OrderingActivityPresenterArg type token and passed by position.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.OrderingActivityPresenter

/**
 * Works as a Kodein creator function, since it maps a NoArgBindingKodein to a new presenter.
 */
internal object OrderingActivityPresenterProvider : Function1<NoArgBindingKodein, OrderingActivityPresenter> {
    override fun invoke(bind: NoArgBindingKodein): OrderingActivityPresenter {
        // Token N feeds parameter N, so these lookups must stay in the constructor's parameter
        // order. Each lookup uses a null tag and so finds only the untagged binding for its type.
        return OrderingActivityPresenter(
                bind.kodein.Instance(OrderingActivityPresenterArg1(), null),
                bind.kodein.Instance(OrderingActivityPresenterArg2(), null),
                bind.kodein.Instance(OrderingActivityPresenterArg3(), null),
                bind.kodein.Instance(OrderingActivityPresenterArg4(), null),
                bind.kodein.Instance(OrderingActivityPresenterArg5(), null),
                bind.kodein.Instance(OrderingActivityPresenterArg6(), null),
                bind.kodein.Instance(OrderingActivityPresenterArg7(), null),
                bind.kodein.Instance(OrderingActivityPresenterArg8(), null),
                bind.kodein.Instance(OrderingActivityPresenterArg9(), null),
                bind.kodein.Instance(OrderingActivityPresenterArg10(), null)
        )
    }
}
