/*
 * Keeps the generic type IPlaziusAPI available at runtime by subclassing Kodein's TypeReference;
 * the suppressions permit extending it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.data.repository.impl

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.apiPlazius.interfacePlazius.IPlaziusAPI

internal class IikoTransportDataRepositoryTypeRef2 : TypeReference<IPlaziusAPI>()
