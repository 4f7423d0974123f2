/*
 * Kodein factory that obtains a PushNotificationsApi from PushNotificationsApi.createApi() on each
 * invocation, taking nothing from the binding receiver.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.data.net.api.firebaseAPI.notifications.PushNotificationsApi

internal object PushNotificationsApiProvider : (NoArgBindingKodein) -> PushNotificationsApi {
    override fun invoke(provider: NoArgBindingKodein): PushNotificationsApi = PushNotificationsApi.createApi()
}
