/*
 * Type token for IFirebasePanda, which supplies the sixth argument of SplashLoadingPresenter.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.pandaAPI.interfaces.IFirebasePanda

class SplashLoadingPresenterArg6 : TypeReference<IFirebasePanda>()
