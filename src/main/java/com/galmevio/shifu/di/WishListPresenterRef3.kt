/*
 * Subclasses TypeReference to pin the concrete WishListDataBase type, the third argument
 * WishListPresenterProvider resolves.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase

class WishListPresenterRef3 : TypeReference<WishListDataBase>()
