/*
 * Type token for IThinkersAPI, looked up as the sixth argument when OrderingActivityPresenter is
 * built.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.apiIThinkers.iThinkersInterface.IThinkersAPI

class OrderingActivityPresenterArg6 : TypeReference<IThinkersAPI>()
