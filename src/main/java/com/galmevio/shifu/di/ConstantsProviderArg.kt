/*
 * Type token that lets the container find the Constants binding, as ConstantsProvider does.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.view.utils.constants.Constants

class ConstantsProviderArg : TypeReference<Constants>()
