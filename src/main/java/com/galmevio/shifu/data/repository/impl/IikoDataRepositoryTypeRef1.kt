/*
 * Captures the full generic type Constants as a Kodein TypeReference subclass; the suppressions
 * let it extend TypeReference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.data.repository.impl

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.view.utils.constants.Constants

internal class IikoDataRepositoryTypeRef1 : TypeReference<Constants>()
