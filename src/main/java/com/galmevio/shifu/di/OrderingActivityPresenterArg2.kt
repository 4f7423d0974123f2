/*
 * Type token for APIIikoInterface, used for the second presenter argument. It holds the same type
 * as KodeinBindAPIIikoInterface.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.APIIikoInterface

class OrderingActivityPresenterArg2 : TypeReference<APIIikoInterface>()
