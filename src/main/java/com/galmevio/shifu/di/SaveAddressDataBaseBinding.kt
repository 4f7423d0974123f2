/*
 * Builds a SaveAddressDataBase, resolving its single constructor argument from the Kodein
 * container by inferred type, so a missing binding for that type makes retrieval fail.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.dbSQL.impl.SaveAddressDataBase

internal object SaveAddressDataBaseBinding : (NoArgBindingKodein) -> SaveAddressDataBase {
    override fun invoke(singleton: NoArgBindingKodein): SaveAddressDataBase {
        return SaveAddressDataBase(singleton.instance())
    }
}
