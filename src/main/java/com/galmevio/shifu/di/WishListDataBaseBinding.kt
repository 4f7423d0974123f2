/*
 * Builds a WishListDataBase whose one constructor argument Kodein resolves by inferred type, so
 * that type needs its own binding or retrieval fails.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase

internal object  WishListDataBaseBinding: (NoArgBindingKodein) -> WishListDataBase {
    override fun invoke(singleton: NoArgBindingKodein): WishListDataBase {
        return WishListDataBase(singleton.instance())
    }
}
