/*
 * Binds each analytics client as a singleton built from the Context, and collects the trackers
 * into one set binding.
 */
package com.galmevio.shifu.di.modules

import android.content.Context
import com.galmevio.shifu.data.utils.analytics.Analytic
import com.galmevio.shifu.data.utils.analytics.AnalyticsTracker
import com.galmevio.shifu.data.utils.analytics.FacebookAnalyticsTracker
import com.galmevio.shifu.data.utils.analytics.FirebaseAnalyticsTracker
import com.facebook.appevents.AppEventsLogger
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.inSet
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.setBinding
import com.github.salomonbrys.kodein.singleton
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.firebase.analytics.FirebaseAnalytics

/** The analytics services and the Analytic facade that reports to all of its trackers. */
object AnalyticModule {
    val module = Kodein.Module {
        bind<AppEventsLogger>() with singleton { AppEventsLogger.newLogger(instance<Context>()) }
        bind<GoogleAnalytics>() with singleton { GoogleAnalytics.getInstance(instance<Context>()) }
        bind<FirebaseAnalytics>() with singleton { FirebaseAnalytics.getInstance(instance<Context>()) }
        // Declares the Set<AnalyticsTracker> binding that the inSet bindings below add their
        // elements to.
        bind() from setBinding<AnalyticsTracker>()
        // Each tracker is a singleton element, so every retrieval of the set holds the same two
        // tracker objects.
        bind<AnalyticsTracker>().inSet() with singleton { FacebookAnalyticsTracker(instance()) }
        bind<AnalyticsTracker>().inSet() with singleton { FirebaseAnalyticsTracker(instance()) }
        // Analytic's constructor argument is resolved by its parameter type. init runs once, when
        // the singleton is first built.
        bind<Analytic>() with singleton { Analytic(instance()).apply { init(instance()) } }
    }
}
