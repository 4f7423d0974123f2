/*
 * Supplies a Kodein type token so `Constants` can be looked up by its full generic type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.view.adapter.viewHolder

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.view.utils.constants.Constants

class ConstantsTypeReference : TypeReference<Constants>()
