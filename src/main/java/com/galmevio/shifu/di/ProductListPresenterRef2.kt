/*
 * Subclasses TypeReference to pin IDatabaseDelivery, the second argument
 * ProductListPresenterProvider resolves, as a type argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.posterAPI.deliveryDB.IDatabaseDelivery

class ProductListPresenterRef2 : TypeReference<IDatabaseDelivery>()
