/*
 * Stores and restores the app's UI language. On API 33+ the system LocaleManager holds the
 * selection and apply sets it directly. Below that, apply writes the tag to private preferences
 * and recreates the activity, and wrap builds a configuration context from that tag when a base
 * context is attached. A separate flag records that the default was confirmed without a pick, and
 * chosen combines it with any stored selection.
 */
package com.ixnevel.merchant.core.locale

import android.app.Activity
import android.app.LocaleManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import androidx.core.content.edit
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * App language handling. On API 33+ the framework owns the locale (LocaleManager); on older
 * devices the choice is persisted and the [wrap]ped base context reapplies it at launch.
 */
object AppLocale {
    private const val PREFS = "app_locale"
    private const val KEY = "language"
    /**
     * Set only by confirm and kept apart from KEY, so accepting the default English stores no
     * language tag.
     */
    private const val CHOSEN = "language_chosen"

    /** Whether a language was confirmed or picked; reads the preference store on [io]. */
    suspend fun chosen(context: Context, io: CoroutineDispatcher = Dispatchers.IO) =
        withContext(io) {
            // Either source is enough: the flag covers a confirmed default, and picked covers a
            // stored language.
            prefs(context).getBoolean(CHOSEN, false) || picked(context) != null
        }

    /** Mark the language as explicitly confirmed (English accepted) even when nothing is stored. */
    fun confirm(context: Context) = prefs(context).edit { putBoolean(CHOSEN, true) }

    /** The stored choice, or null when the user never picked. */
    internal fun picked(context: Context): AppLanguage? {
        val tag = if (Build.VERSION.SDK_INT >= 33) {
            // An empty application locale list yields an empty tag string, which is treated below
            // as no choice.
            context.getSystemService(LocaleManager::class.java)!!.applicationLocales.toLanguageTags()
        } else {
            prefs(context).getString(KEY, null).orEmpty()
        }
        return if (tag.isEmpty()) null else AppLanguage.fromTag(tag)
    }

    fun apply(activity: Activity, language: AppLanguage) {
        if (Build.VERSION.SDK_INT >= 33) {
            activity.getSystemService(LocaleManager::class.java)!!
                .applicationLocales = LocaleList.forLanguageTags(language.tag)
        } else {
            prefs(activity).edit { putString(KEY, language.tag) }
            // Recreating makes the new instance attach through wrap, which reads the tag just
            // stored.
            activity.recreate()
        }
    }

    /**
     * Attach-time reapply for API < 33. Skipped when the app's `shared_prefs/` directory does not
     * exist (e.g. in a host JVM process), so the preferences are never read there.
     */
    fun wrap(base: Context): Context {
        if (Build.VERSION.SDK_INT >= 33) return base
        if (!File(base.dataDir, "shared_prefs").isDirectory) return base
        val tag = prefs(base).getString(KEY, null) ?: return base
        val configuration = Configuration(base.resources.configuration).apply {
            setLocale(Locale.forLanguageTag(tag))
        }
        return base.createConfigurationContext(configuration)
    }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
