/*
 * Kodein factory for BlackListApi: it casts its receiver to KodeinAwareBase, resolves a
 * DatabaseReference from that container through BlackListDatabaseReferenceType, and passes it to
 * the constructor.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.data.net.api.firebaseAPI.blacklist.BlackListApi

internal object BlackListApiProvider : (NoArgBindingKodein) -> BlackListApi {
    override operator fun invoke(provider: NoArgBindingKodein): BlackListApi =
        BlackListApi((provider as KodeinAwareBase).kodein.Instance(BlackListDatabaseReferenceType()))
}
