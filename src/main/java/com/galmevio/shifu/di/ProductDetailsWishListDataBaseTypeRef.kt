/*
 * Type token capturing WishListDataBase so Kodein can resolve the concrete class at runtime; the
 * suppressions allow the TypeReference subclass.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase

class ProductDetailsWishListDataBaseTypeRef : TypeReference<WishListDataBase>()
