/*
 * Type token for IYandexKassaAPI, looked up for the third argument of OrderingActivityPresenter.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.epayments.yandex.api.IYandexKassaAPI

class OrderingActivityPresenterArg3 : TypeReference<IYandexKassaAPI>()
