/*
 * Holds APIIikoTransportInterface as a runtime type token, giving Kodein a non-erased key for
 * binding and looking up that interface.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.iikoTransportAPI.iikoInterface.APIIikoTransportInterface

class KodeinBindAPIIikoTransportInterface : TypeReference<APIIikoTransportInterface>()
