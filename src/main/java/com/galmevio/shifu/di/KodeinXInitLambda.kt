/*
 * Acts as a Kodein init block: an instance is a (Kodein.Builder) -> Unit, and its constructor
 * Context feeds the HTTP client binding.
 */
package com.galmevio.shifu.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider
import com.github.salomonbrys.kodein.singleton
import com.google.firebase.messaging.FirebaseMessaging
import com.galmevio.shifu.di.modules.AnalyticModule
import com.galmevio.shifu.di.modules.DataRepositoryModule
import com.galmevio.shifu.di.modules.FlavorModule
import com.galmevio.shifu.di.modules.GlideModule
import okhttp3.OkHttpClient

/**
 * Builds the application's dependency graph: registers the bindings,
 * then imports the shared modules, letting the flavor module override earlier bindings.
 */
internal class KodeinXInitLambda(private val context: Context) : (Kodein.Builder) -> Unit {
    override fun invoke(builder: Kodein.Builder) {
        // The flavor import stays last, since only it is allowed to replace bindings declared
        // before it.
        with(builder) {
            // Singleton binding, so the client is built on first request and that same instance is
            // reused afterwards.
            bind<OkHttpClient>() with singleton { provideOkHttpClient(context) }
            // This and the Context binding are providers, so their provide functions run on every
            // retrieval and Kodein caches nothing.
            bind<FirebaseMessaging>() with provider { provideFirebaseMessaging() }
            bind<Context>() with provider { provideContext() }
            import(GlideModule.module)
            import(AnalyticModule.module)
            import(DataRepositoryModule.module)
            import(FlavorModule.module, allowOverride = true)
        }
    }
}
