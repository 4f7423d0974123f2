/*
 * Applies the app language to each activity before it is created by wrapping the base context in
 * attachBaseContext. The language comes from IPreferencesManager or, if none is saved, from
 * Constants. Both are looked up from KodeinX, so those bindings must resolve by the time the first
 * activity attaches. updateLocale sets the locale on the configuration and then builds the context
 * in a different way depending on the API level.
 */
package com.galmevio.shifu.view.activity.base

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList

import androidx.appcompat.app.AppCompatActivity

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.utils.constants.Constants

import java.util.Locale

abstract class LocaleActivity : AppCompatActivity(){

    override fun attachBaseContext(newBase: Context) {
        val constants: Constants = KodeinX.kodein.instance()
        val defaultLanguage: String? = constants.defaultAppLanguage
        val preferencesManager: IPreferencesManager = KodeinX.kodein.instance()
        val appLanguage: String? = preferencesManager.appLanguage
        // This works like appLanguage ?: defaultLanguage: a saved "fr" gives "fr", no saved value
        // with a default of "en" gives "en", and both null gives null.
        var languageToLoad = if (defaultLanguage == null || appLanguage != null) {
            appLanguage
        } else {
            defaultLanguage
        }
        if (languageToLoad != null) {
            val context = updateLocale(newBase, Locale(languageToLoad))
            super.attachBaseContext(context)
        } else{
            // When no language is known, the system locale is kept.
            super.attachBaseContext(newBase)
        }
    }

    private companion object {
        /**
         * Set the override configuration to update the application locale
         */
        private fun updateLocale(c: Context, localeToSwitchTo: Locale): ContextWrapper {
            var context = c
            val resources = context.resources
            val configuration = resources.configuration
            // In order to update locale for app pre 24
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val localeList = LocaleList(localeToSwitchTo)
                // This also changes the process-wide default locale list, not just this
                // configuration.
                LocaleList.setDefault(localeList)
                configuration.setLocales(localeList)
            } else {
                configuration.locale = localeToSwitchTo
            }
            // update configuration
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                // On API 25 and up the change lives only in the new context, while older versions
                // update the Resources in place.
                context = context.createConfigurationContext(configuration)
            } else {
                resources.updateConfiguration(configuration, resources.displayMetrics)
            }
            return ContextWrapper(context)
        }
    }
}
