/*
 * Type token for IMilliKartApi, giving Kodein a runtime key for that interface.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.epayments.millikart.api.IMilliKartApi

class KodeinBindIMilliKartApi : TypeReference<IMilliKartApi>()
