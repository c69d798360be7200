/*
 * Reads and asks for the runtime permissions the system screens prime the merchant for:
 * notifications, location, and running in the background.
 */
package com.ixnevel.merchant.feature.system.kit

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

/** What the phone currently allows this app. */
object SysPermissions {
    /** True when the app's notifications are turned on. */
    fun notificationsOn(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
}

/** True when the phone exempts the app from battery optimisation, so it may run in the background. */
fun backgroundAllowed(context: Context): Boolean =
    (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
        .isIgnoringBatteryOptimizations(context.packageName)

/**
 * A launcher that asks for the notification permission and reports the answer to [onAnswered].
 * Before Android 13 there is no such permission, so the answer is whether notifications are on.
 */
@Composable
fun rememberNotificationRequest(context: Context, onAnswered: (Boolean) -> Unit): () -> Unit {
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission(), onAnswered)
    return {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !SysPermissions.notificationsOn(context)) {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            onAnswered(SysPermissions.notificationsOn(context))
        }
    }
}

/** A launcher that asks for the precise location permission and reports the answer to [onAnswered]. */
@Composable
fun rememberLocationRequest(context: Context, onAnswered: (Boolean) -> Unit): () -> Unit {
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission(), onAnswered)
    return {
        // An already granted permission is answered at once, without a system dialog.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            onAnswered(true)
        } else {
            launcher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }
}
