/*
 * Type token that keeps APIIikoInterface available at runtime, so Kodein can bind or resolve that
 * interface without generic erasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.APIIikoInterface

class KodeinBindAPIIikoInterface : TypeReference<APIIikoInterface>()
