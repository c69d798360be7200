/*
 * Opens the phone's own panels that the system screens send the merchant to: the store page, the
 * app's details, developer options, date and time, and network settings.
 */
package com.ixnevel.merchant.feature.system.kit

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** The system panels a system screen can open. */
object SysIntents {
    /** The app's page in the store, where an update is installed. */
    fun store(context: Context) =
        launch(context, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")))

    /** The app's details page, where its permissions and battery use are set. */
    fun appDetails(context: Context) =
        launch(
            context,
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)),
        )

    fun developer(context: Context) = launch(context, Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS))

    fun dateTime(context: Context) = launch(context, Intent(Settings.ACTION_DATE_SETTINGS))

    fun network(context: Context) = launch(context, Intent(Settings.ACTION_WIRELESS_SETTINGS))

    // Callers may hold the application context, which can only start an activity in a new task.
    private fun launch(context: Context, intent: Intent) =
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
