/*
 * The bottom bar: a tapped tab is reported and shows as selected once the caller moves there, and
 * the raised Accept button starts a new payment.
 */
package com.ixnevel.merchant.ui.navigation

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Robolectric runs the Compose UI on the JVM with the plain framework Application.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TabBarTest {

    @get:Rule
    val rule = createComposeRule()

    /**
     * Labels come from the app's string resources, so the test follows their current wording.
     */
    private fun text(id: Int): String = ApplicationProvider.getApplicationContext<Application>().getString(id)

    @Test
    fun tappingATabSwitchesToItAndAcceptStartsAPayment() {
        // The bar's selection follows this state, so the test plays the caller by updating it in
        // onTabSelected, which recomposes the bar.
        var current by mutableStateOf(Destination.HOME)
        val picked = mutableListOf<Destination>()
        var newPayments = 0
        rule.setContent {
            IxnevelTheme {
                // The content slot is empty because only the bar is under test.
                TabScaffold(
                    current,
                    onTabSelected = { picked += it; current = it },
                    onNewPayment = { newPayments++ },
                ) {}
            }
        }
        // Before any tap, the tab matching the initial Destination.HOME is selected.
        rule.onNodeWithText(text(R.string.nav_home)).assertIsSelected()

        rule.onNodeWithText(text(R.string.nav_transactions)).performClick()

        // One tap reports exactly one destination, the tapped one.
        assertEquals(listOf(Destination.TRANSACTIONS), picked)
        rule.onNodeWithText(text(R.string.nav_transactions)).assertIsSelected()
        rule.onNodeWithText(text(R.string.nav_home)).assertIsNotSelected()

        // Accept is found by its content description rather than by visible text.
        rule.onNodeWithContentDescription(text(R.string.nav_accept)).performClick()
        assertEquals(1, newPayments)
    }
}
