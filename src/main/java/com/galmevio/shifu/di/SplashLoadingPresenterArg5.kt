/*
 * Type token for IDatabaseDelivery, looked up as the fifth SplashLoadingPresenter constructor
 * argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.posterAPI.deliveryDB.IDatabaseDelivery

class SplashLoadingPresenterArg5 : TypeReference<IDatabaseDelivery>()
