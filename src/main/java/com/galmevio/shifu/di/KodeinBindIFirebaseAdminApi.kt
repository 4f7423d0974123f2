/*
 * Type token for IFirebaseAdminApi, so Kodein can key a binding or lookup by that exact interface
 * type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.firebaseAPI.admin.IFirebaseAdminApi

class KodeinBindIFirebaseAdminApi : TypeReference<IFirebaseAdminApi>()
