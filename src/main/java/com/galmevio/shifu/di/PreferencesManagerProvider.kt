/*
 * Supplies the PreferencesManager returned by PreferencesManager.getInstance() and ignores the
 * container argument, so no other bindings are consulted.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.data.preference.impl.PreferencesManager

internal object PreferencesManagerProvider : Function1<NoArgBindingKodein, PreferencesManager> {
    override fun invoke(__di: NoArgBindingKodein): PreferencesManager = PreferencesManager.getInstance()
}
