/*
 * AppNavigator over a real NavHost: open pushes and back pops, restart empties the stack, openTab
 * swaps tabs without growing it, and a screen the role may not reach lands on Set Cashier View.
 */
package com.ixnevel.merchant.ui.navigation

import android.app.Application
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import com.ixnevel.merchant.core.session.Role
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Robolectric with the plain framework Application lets Compose and the navigation back stack run
 * on the JVM without the app's own startup.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppNavigatorTest {

    @get:Rule
    val rule = createComposeRule()

    /**
     * The navigator reads this through its lambda on each call, so a test can change the role
     * before navigating and the next check sees it.
     */
    private var role = Role.OWNER
    /**
     * Both are assigned during the first composition in setContent, so tests touch them only
     * inside runOnIdle after that.
     */
    private lateinit var controller: NavHostController
    private lateinit var nav: AppNavigator

    @Before
    fun host() {
        rule.setContent {
            controller = rememberNavController()
            // remember keeps one AppNavigator bound to this controller across recompositions.
            nav = remember { AppNavigator(controller) { role } }
            // Home is the start destination, so it sits at the bottom of the stack until restart
            // clears it.
            NavHost(controller, startDestination = ScreenId.HOME.route()) {
                // Only these route classes are in the graph, so every screen a test opens must map
                // to one of them.
                composable<Routes.Home> { Text("home") }
                composable<Routes.TxnList> { Text("transactions") }
                // Showing the decoded paymentId means the argument has to round-trip through the
                // route.
                composable<Routes.TxnDetail> { Text(it.toRoute<Routes.TxnDetail>().paymentId) }
                composable<Routes.StlHome> { Text("settlements") }
                composable<Routes.StlDetail> { Text(it.toRoute<Routes.StlDetail>().payoutId) }
                composable<Routes.SetCashierView> { Text("cashier view") }
            }
        }
    }

    /** The routes on the stack, bottom first, as their class names. */
    private fun stack(): List<String> = rule.runOnIdle {
        // Type-safe routes are stored as the class's serial name plus argument segments, so taking
        // the text after the last dot and before the first slash reduces a pattern such as
        // "…Routes.TxnDetail/{paymentId}" to "TxnDetail"; mapNotNull drops entries whose
        // destination has no route.
        controller.currentBackStack.value.mapNotNull { it.destination.route?.substringAfterLast('.')?.substringBefore('/') }
    }

    @Test
    fun openPushesWithTheRecordAndBackPops() {
        // Each navigation runs in its own runOnIdle so the stack has settled before the next read.
        rule.runOnIdle { nav.open(ScreenId.TXN_DETAIL, "p_1") }
        rule.runOnIdle {
            // Decoding the top entry back into TxnDetail checks that the id reached the arguments,
            // not just the class.
            assertEquals(Routes.TxnDetail("p_1"), controller.currentBackStackEntry!!.toRoute<Routes.TxnDetail>())
        }
        assertEquals(listOf("Home", "TxnDetail"), stack().takeLast(2))
        rule.runOnIdle { nav.back() }
        assertEquals("Home", stack().last())
    }

    @Test
    fun restartLeavesOnlyTheNewScreen() {
        rule.runOnIdle { nav.open(ScreenId.TXN_DETAIL, "p_1") }
        // Restart from a two-deep stack must leave a single entry, so even the start destination
        // Home is removed.
        rule.runOnIdle { nav.restart(ScreenId.TXN_LIST) }
        assertEquals(listOf("TxnList"), stack())
    }

    @Test
    fun openTabSwapsTabsWithoutGrowingTheStack() {
        rule.runOnIdle { nav.openTab(Destination.SETTLEMENTS) }
        // A second tap on the same tab must not push a duplicate StlHome.
        rule.runOnIdle { nav.openTab(Destination.SETTLEMENTS) }
        assertEquals(1, stack().count { it == "StlHome" })
        // Switching tabs replaces StlHome rather than stacking TxnList on it.
        rule.runOnIdle { nav.openTab(Destination.TRANSACTIONS) }
        assertEquals("TxnList", stack().last())
        assertTrue("StlHome" !in stack())
    }

    @Test
    fun aCashierRefusedAnOwnerScreenLandsOnSetCashierView() {
        role = Role.CASHIER
        rule.runOnIdle { nav.open(ScreenId.STL_DETAIL, "po_1") }
        assertEquals("SetCashierView", stack().last())
        rule.runOnIdle { nav.openTab(Destination.SETTLEMENTS) }
        assertEquals("SetCashierView", stack().last())
        // TXN_DETAIL is allowed for a cashier, so refusal is per screen and leaves later
        // navigation working.
        rule.runOnIdle { nav.open(ScreenId.TXN_DETAIL, "p_2") }
        assertEquals("TxnDetail", stack().last())
    }
}
