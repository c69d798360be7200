/*
 * Hosts the Compose UI in a single activity. Before the base context is attached, it is wrapped by
 * AppLocale, with StrictMode disk reads allowed only for that call. On creation, the activity
 * draws edge to edge with transparent light status and navigation bars. It then renders the
 * navigation host inside the app theme, passing it the application's shared DI graph.
 */
package com.ixnevel.merchant

import android.graphics.Color
import android.os.Bundle
import android.os.StrictMode
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.ixnevel.merchant.core.locale.AppLocale
import com.ixnevel.merchant.ui.navigation.IxnevelNavHost
import com.ixnevel.merchant.ui.theme.IxnevelTheme

class MainActivity : ComponentActivity() {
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
        setContent {
            IxnevelTheme {
                IxnevelNavHost(graph = (application as IxnevelApp).graph)
            }
        }
    }
}
