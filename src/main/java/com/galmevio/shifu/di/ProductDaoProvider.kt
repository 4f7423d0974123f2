/*
 * Kodein factory that casts the receiver to KodeinAwareBase, resolves AppDatabase through
 * ProductDaoAppDatabaseType and returns that database's productDao property.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.data.room.dao.ProductDao

internal object ProductDaoProvider : (NoArgBindingKodein) -> ProductDao {
    override fun invoke(provider: NoArgBindingKodein):
            ProductDao = (provider as KodeinAwareBase).kodein.Instance(ProductDaoAppDatabaseType()).productDao
}
