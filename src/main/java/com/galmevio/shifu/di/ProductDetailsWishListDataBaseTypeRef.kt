package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase

/**
 * Type token for resolving WishListDataBase through Kodein.
 */
class ProductDetailsWishListDataBaseTypeRef : TypeReference<WishListDataBase>()
