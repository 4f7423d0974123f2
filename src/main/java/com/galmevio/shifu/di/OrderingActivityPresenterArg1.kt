/*
 * Type token for BasketUseCase, which supplies the first constructor argument of
 * OrderingActivityPresenter through its provider.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.domain.interactor.BasketUseCase

class OrderingActivityPresenterArg1 : TypeReference<BasketUseCase>()
