/*
 * Kodein factory that returns FirebaseMessaging.getInstance() rather than constructing a client,
 * so Firebase supplies the instance.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.google.firebase.messaging.FirebaseMessaging

internal object FirebaseMessagingProvider : (NoArgBindingKodein) -> FirebaseMessaging {
    override operator fun invoke(provider: NoArgBindingKodein): FirebaseMessaging = FirebaseMessaging.getInstance()
}
