/*
 * Application class that prepares shared services when the process starts and logs an analytics
 * event on the first launch. onCreate starts Branch, MultiDex, the PreferencesManager singleton,
 * vector drawables, Firebase and messaging auto-init, then runs the topic setup.
 */
package com.galmevio.shifu;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.github.salomonbrys.kodein.TypesKt;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galmevio.shifu.data.preference.IPreferencesManager;
import com.galmevio.shifu.data.preference.impl.PreferencesManager;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.notification.pushToTopic.TopicsForCity;

import io.branch.referral.Branch;

public class App extends MultiDexApplication {

    public App() {
        // The Kodein container is set up here, before onCreate runs, because onCreate later
        // resolves IPreferencesManager from it.
        KodeinX.INSTANCE.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Branch.getAutoInstance(this);
        MultiDex.install(this);
        PreferencesManager.getInstance().initialize(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        FirebaseApp.initializeApp(this);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        initNotificationTopics();

        IPreferencesManager iPreferencesManager = KodeinX.kodein.Instance(TypesKt.TT(IPreferencesManager.class), null);
        // The flag is cleared before the event is logged, so firstLogin is sent only on the one
        // launch where isFirstInit reads true.
        if (iPreferencesManager.isFirstInit()) {
            iPreferencesManager.setFirstInit(false);
            FirebaseAnalytics.getInstance(this).logEvent( "firstLogin", null);

        }
    }


    private void initNotificationTopics(){
        TopicsForCity topicsForCity = new TopicsForCity(getApplicationContext());
        topicsForCity.setUnsubscribe();
       }
}
