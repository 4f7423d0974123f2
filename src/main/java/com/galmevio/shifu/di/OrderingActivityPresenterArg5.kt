/*
 * Type token for IApiPanda, which the ordering presenter provider looks up for its fifth
 * constructor argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.pandaAPI.interfaces.IApiPanda

class OrderingActivityPresenterArg5 : TypeReference<IApiPanda>()
