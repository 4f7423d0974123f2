/*
 * Type token that holds RKeeperApi, so the Kodein container can bind or look it up by type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.rkeeper.RKeeperApi

class KodeinBindRKeeperApi : TypeReference<RKeeperApi>()
