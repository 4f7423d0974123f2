/*
 * Type token for WayForPayInterface, the tenth and last argument that
 * OrderingActivityPresenterProvider fetches from the container.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.epayments.wayforpay.WayForPayInterface

class OrderingActivityPresenterArg10 : TypeReference<WayForPayInterface>()
