/*
 * Kodein binding factory that passes the Context captured at construction to each DBHelper it
 * builds, which is why it is a class rather than an object.
 */
package com.galmevio.shifu.di

import android.content.Context
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.data.dbSQL.impl.DBHelper

internal class DBHelperBinding(private val context: Context) : (NoArgBindingKodein) -> DBHelper{
    override fun invoke(singleton: NoArgBindingKodein): DBHelper {
        return DBHelper(context)
    }
}
