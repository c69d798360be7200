/*
 * AppLocale's language switch: nothing is chosen on a fresh install, confirming English counts as
 * a choice, and switching to Urdu is what the app then reads back.
 */
package com.ixnevel.merchant.core.locale

import android.app.Application
import androidx.activity.ComponentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A plain Application: the language switch needs no app graph.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppLocaleTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Test
    fun confirmingEnglishCountsAsAChoice() = runBlocking {
        assertFalse(AppLocale.chosen(activity, Dispatchers.Unconfined))
        AppLocale.confirm(activity)
        assertTrue(AppLocale.chosen(activity, Dispatchers.Unconfined))
        assertNull(AppLocale.picked(activity))
    }

    @Test
    fun switchingToUrduIsReadBack() = runBlocking {
        AppLocale.apply(activity, AppLanguage.URDU)
        assertEquals(AppLanguage.URDU, AppLocale.picked(activity))
        assertTrue(AppLocale.chosen(activity, Dispatchers.Unconfined))
        AppLocale.apply(activity, AppLanguage.ENGLISH)
        assertEquals(AppLanguage.ENGLISH, AppLocale.picked(activity))
    }
}
