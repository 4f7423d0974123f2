package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.epayments.wayforpay.WayForPayInterface

/**
 * Type token for the WayForPayInterface binding, the tenth ordering argument.
 */
class OrderingActivityPresenterArg10 : TypeReference<WayForPayInterface>()
