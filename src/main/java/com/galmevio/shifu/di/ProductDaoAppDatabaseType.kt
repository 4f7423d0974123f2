/*
 * Type token for AppDatabase through which ProductDaoProvider resolves the database from Kodein.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.room.AppDatabase

class ProductDaoAppDatabaseType : TypeReference<AppDatabase>()
