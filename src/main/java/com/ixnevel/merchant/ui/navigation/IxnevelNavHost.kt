/*
 * Builds the app's navigation root: it makes one AppNavigator per controller and graph, mirrors
 * the configuration's first locale into the graph's language, provides the graph to every screen,
 * and mounts all feature destinations under a host that starts at the splash screen. When the
 * graph carries demo controls, an overlay is drawn over the host. Its apply and reset actions
 * change the scenario, session and language in a fixed order, then bump the refresh signal and
 * restart navigation.
 */
package com.ixnevel.merchant.ui.navigation

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.ixnevel.merchant.core.demo.DemoControls
import com.ixnevel.merchant.core.demo.DemoSelection
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.locale.AppLocale
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.di.LocalAppGraph
import com.ixnevel.merchant.feature.accept.acceptGraph
import com.ixnevel.merchant.feature.devices.devicesGraph
import com.ixnevel.merchant.feature.disputes.disputesGraph
import com.ixnevel.merchant.feature.exports.exportsGraph
import com.ixnevel.merchant.feature.home.homeGraph
import com.ixnevel.merchant.feature.kyc.kycGraph
import com.ixnevel.merchant.feature.launch.launchGraph
import com.ixnevel.merchant.feature.limits.limitsGraph
import com.ixnevel.merchant.feature.links.linksGraph
import com.ixnevel.merchant.feature.notifications.notificationsGraph
import com.ixnevel.merchant.feature.payoutaccount.payoutaccountGraph
import com.ixnevel.merchant.feature.qr.qrGraph
import com.ixnevel.merchant.feature.receipts.receiptsGraph
import com.ixnevel.merchant.feature.referral.referralGraph
import com.ixnevel.merchant.feature.refunds.refundsGraph
import com.ixnevel.merchant.feature.result.resultGraph
import com.ixnevel.merchant.feature.rewards.rewardsGraph
import com.ixnevel.merchant.feature.security.securityGraph
import com.ixnevel.merchant.feature.settings.settingsGraph
import com.ixnevel.merchant.feature.settlements.settlementsGraph
import com.ixnevel.merchant.feature.signin.signinGraph
import com.ixnevel.merchant.feature.signup.signupGraph
import com.ixnevel.merchant.feature.support.supportGraph
import com.ixnevel.merchant.feature.system.systemGraph
import com.ixnevel.merchant.feature.tap.tapGraph
import com.ixnevel.merchant.feature.team.teamGraph
import com.ixnevel.merchant.feature.transactions.transactionsGraph

/**
 * The app's navigation host. Provides the [AppGraph], mounts every feature graph
 * and, when demo controls are present, the demo overlay.
 */
@Composable
fun IxnevelNavHost(
    graph: AppGraph,
    navController: NavHostController = rememberNavController(),
) {
    // Keyed on both inputs, so a new navigator is built only when the controller or the graph
    // instance changes; otherwise it survives recomposition.
    val nav = remember(navController, graph) {
        // The role is passed as a lambda, so each call reads the session's current role rather
        // than the role held when the navigator was made.
        AppNavigator(navController, role = { graph.session.role })
    }
    // Keep the app language in step with the current configuration's locale.
    val config = LocalConfiguration.current
    // Only the first locale in the configuration's list is used; any other preferred locales are
    // ignored.
    val deviceLanguage =
        AppLanguage.fromTag(config.locales[0].toLanguageTag())
    // SideEffect writes the language after every successful composition instead of during it, so a
    // configuration change that recomposes this host updates the graph's language.
    SideEffect { graph.language = deviceLanguage }

    // Every screen inside the host and the demo overlay can read the graph through LocalAppGraph.
    CompositionLocalProvider(LocalAppGraph provides graph) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            NavHost(
                navController = navController,
                startDestination = ScreenId.SPLASH.route(),
            ) {
                // All destinations are registered here before the splash start route is resolved.
                featureGraphs(nav)
            }
            // Demo overlay; only shown when the graph has demo controls.
            graph.demo?.let { DemoShell(it, graph, nav) }
        }
    }
}

/** Mounts every feature graph. */
fun NavGraphBuilder.featureGraphs(nav: AppNavigator) {
    launchGraph(nav)
    signupGraph(nav)
    signinGraph(nav)
    systemGraph(nav)
    kycGraph(nav)
    payoutaccountGraph(nav)
    homeGraph(nav)
    acceptGraph(nav)
    tapGraph(nav)
    qrGraph(nav)
    resultGraph(nav)
    receiptsGraph(nav)
    transactionsGraph(nav)
    refundsGraph(nav)
    disputesGraph(nav)
    settlementsGraph(nav)
    limitsGraph(nav)
    teamGraph(nav)
    devicesGraph(nav)
    securityGraph(nav)
    settingsGraph(nav)
    notificationsGraph(nav)
    supportGraph(nav)
    linksGraph(nav)
    exportsGraph(nav)
    referralGraph(nav)
    rewardsGraph(nav)
}

/**
 * Wraps a tab-root screen in [TabScaffold], wiring tab selection and the
 * new-payment action to [nav].
 */
@Composable
fun TabRoot(tab: Destination, nav: AppNavigator, content: @Composable () -> Unit) {
    // Tab taps go to the navigator's tab switching. The new-payment action always opens the
    // payment amount screen, whichever tab is shown.
    TabScaffold(tab, onTabSelected = { nav.openTab(it) }, onNewPayment = { nav.open(ScreenId.PAY_AMOUNT) }, content = content)
}

/**
 * Renders the [DemoControls] overlay on top of the app and wires it into
 * navigation and session.
 *
 * Switching role signs out and signs in again as the chosen role.
 */
@Composable
private fun DemoShell(demo: DemoControls, graph: AppGraph, nav: AppNavigator) {
    val activity = LocalActivity.current
    // Collecting as state recomposes the overlay on each session change. A null session, meaning
    // signed out, gives a null role.
    val session by graph.session.state.collectAsState()
    // Rebuilt on each composition, so the overlay always starts from the live role, scenario spec
    // and language.
    val demoSelection = DemoSelection(
        role = session?.role,
        spec = demo.spec,
        urdu = graph.language == AppLanguage.URDU,
    )
    demo.Overlay(
        current = demoSelection,
        onApply = { sel ->
            val roleChanged = sel.role != session?.role
            if (roleChanged) {
                // A role change takes precedence. If the role stays the same and only the spec
                // changes, for example from "a" to "b", the spec is reset instead and the session
                // is kept.
                demo.switchRole(sel.spec)
            } else if (sel.spec != demoSelection.spec) {
                demo.reset(sel.spec)
            }
            if (roleChanged) {
                // Signing out comes before the new sign-in, so the old session never remains. If
                // sessionFor returns null, the app stays signed out.
                graph.signOut()
                sel.role?.let { role -> demo.sessionFor(role)?.let { graph.session.signIn(it) } }
            }
            // Tell screens that the scenario changed.
            graph.refresh.bump()
            if (roleChanged) {
                // This check runs after the sign-in attempt, so a role with no demo session lands
                // on WELCOME instead of HOME.
                nav.restart(if (graph.session.signedIn) ScreenId.HOME else ScreenId.WELCOME)
            }
            val targetLang = if (sel.urdu) AppLanguage.URDU else AppLanguage.ENGLISH
            if (targetLang != graph.language && activity != null) {
                // The locale is applied only when it differs from the current language and an
                // activity is available; otherwise the language choice is silently skipped.
                AppLocale.apply(activity, targetLang)
            }
        },
        onReset = {
            demo.reset("default")
            graph.drafts.clearAll()
            graph.refresh.bump()
            nav.restart(if (graph.session.signedIn) ScreenId.HOME else ScreenId.WELCOME)
        },
    )
}
