/*
 * Hosts the Compose UI in a single activity. Before the base context is attached, it is wrapped by
 * AppLocale, with StrictMode disk reads allowed only for that call. On creation, the activity
 * draws edge to edge with transparent light status and navigation bars. It then renders the
 * navigation host inside the app theme, passing it the application's shared DI graph. A co-owner's
 * invite link (https://ixnevel.test/kyc/owner/<token>), on create or as a new intent, keeps its
 * token in the graph's drafts and opens the owner-verification invite once the splash has left.
 */
package com.ixnevel.merchant

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.StrictMode
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.ixnevel.merchant.core.locale.AppLocale
import com.ixnevel.merchant.feature.kyc.owner_verify_invite.OwnerVerificationLink
import com.ixnevel.merchant.ui.navigation.AppNavigator
import com.ixnevel.merchant.ui.navigation.IxnevelNavHost
import com.ixnevel.merchant.ui.navigation.Routes
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.theme.IxnevelTheme

class MainActivity : ComponentActivity() {
    /** An invite link arrived whose screen is not open yet. */
    private val inviteWaiting = mutableStateOf(false)

    override fun attachBaseContext(newBase: Context) {
        // AppLocale.wrap() may touch the disk; if StrictMode is enabled,
        // allow disk reads just for the wrap() call.
        val old = StrictMode.allowThreadDiskReads()
        val base = try {
            AppLocale.wrap(newBase)
        } finally {
            // Restoring the previous policy in finally keeps the relaxed policy from leaking onto
            // the main thread even when wrap() throws.
            StrictMode.setThreadPolicy(old)
        }
        super.attachBaseContext(base)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
        )
        // A recreated activity takes the link again only while its invite has not opened yet.
        if (savedInstanceState?.getBoolean(INVITE_WAITING) != false) ownerInvite(intent)
        setContent {
            IxnevelTheme {
                val graph = (application as IxnevelApp).graph
                val navController = rememberNavController()
                IxnevelNavHost(graph = graph, navController = navController)
                // The splash restarts the stack when it leaves, so the invite opens after it.
                val entry by navController.currentBackStackEntryAsState()
                val waiting by inviteWaiting
                LaunchedEffect(waiting, entry) {
                    if (!waiting || entry == null || entry?.destination?.hasRoute(Routes.Splash::class) == true) return@LaunchedEffect
                    inviteWaiting.value = false
                    AppNavigator(navController, role = { graph.session.role }).open(ScreenId.OWNER_VERIFY_INVITE)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(INVITE_WAITING, inviteWaiting.value)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        ownerInvite(intent)
    }

    /** Keeps the token of a co-owner's invite link, its last path segment, for the invite screen. */
    private fun ownerInvite(intent: Intent?) {
        val token = intent?.takeIf { it.action == Intent.ACTION_VIEW }?.data?.lastPathSegment ?: return
        (application as IxnevelApp).graph.drafts.put(OwnerVerificationLink(token))
        inviteWaiting.value = true
    }

    private companion object {
        const val INVITE_WAITING = "inviteWaiting"
    }
}
