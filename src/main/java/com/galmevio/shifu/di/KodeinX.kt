package com.galmevio.shifu.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.view.utils.constants.Constants
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Flowable
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.io.File

/**
 * The application's DI container. App calls init from its constructor; the container is only
 * built there, every instance is created on its first retrieval.
 */
object KodeinX : KodeinAwareBase {
    /**
     * Reading kodein before init throws UninitializedPropertyAccessException.
     */
    override lateinit var kodein: Kodein
    internal lateinit var context: Context

    fun init(context: Context) {
        this.context = context
        kodein = Kodein(init = KodeinXInitLambda(context))
    }

    /**
     * The type to look up is taken from the return type.
     */
    fun constants(): Flowable<Constants> = kodein.instance()
}

/**
 * 10 MiB, that is 10,485,760 bytes, in the cache directory's "http" folder.
 */
internal fun provideOkHttpClient(context: Context): OkHttpClient =
        OkHttpClient.Builder().cache(Cache(File(context.cacheDir, "http"), 10L * 1024 * 1024)).build()

internal fun provideFirebaseMessaging(): FirebaseMessaging = FirebaseMessaging.getInstance()

/**
 * Works only after init has set the context.
 */
internal fun provideContext(): Context = KodeinX.context
