/*
 * Creates SplashLoadingPresenter from nine container lookups, each keyed by a
 * SplashLoadingPresenterArg type token. The lookups run again on every invoke.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.SplashLoadingPresenter

internal object SplashLoadingPresenterProvider : Function1<NoArgBindingKodein, SplashLoadingPresenter> {
    override fun invoke(bind: NoArgBindingKodein): SplashLoadingPresenter {
        // Arguments are passed by position, so token N must match parameter N. Every lookup has a
        // null tag and so uses the untagged binding for its type.
        return SplashLoadingPresenter(
                bind.kodein.Instance(SplashLoadingPresenterArg1(), null),
                bind.kodein.Instance(SplashLoadingPresenterArg2(), null),
                bind.kodein.Instance(SplashLoadingPresenterArg3(), null),
                bind.kodein.Instance(SplashLoadingPresenterArg4(), null),
                bind.kodein.Instance(SplashLoadingPresenterArg5(), null),
                bind.kodein.Instance(SplashLoadingPresenterArg6(), null),
                bind.kodein.Instance(SplashLoadingPresenterArg7(), null),
                bind.kodein.Instance(SplashLoadingPresenterArg8(), null),
                bind.kodein.Instance(SplashLoadingPresenterArg9(), null)
        )
    }
}
