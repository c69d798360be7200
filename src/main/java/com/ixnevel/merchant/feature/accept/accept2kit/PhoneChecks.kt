/*
 * Reads device state for a terminal check at call time: battery level, developer options, location
 * permission and service state, the mobile network's country, and NFC. results() gathers these
 * into one TerminalsCheckResults.
 * Nothing is cached, so each call reflects the phone as it is then.
 */
package com.ixnevel.merchant.feature.accept.accept2kit

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.nfc.NfcAdapter
import android.os.BatteryManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.ixnevel.merchant.core.net.gen.TerminalsCheckResults
import com.ixnevel.merchant.core.net.gen.TerminalsLocationResult
import com.ixnevel.merchant.core.net.gen.TerminalsLocationResultPermission
import com.ixnevel.merchant.feature.tap.tap_setup.TapDeviceFacts

/**
 * The phone's own state, read instead of asked.
 */
class PhoneChecks(
    private val context: Context,
) {

    // Battery level in percent from the sticky battery broadcast; null when
    // Android gives no usable reading.
    fun batteryPct(): Int? {
        // Registering a null receiver returns the last sticky battery intent without subscribing
        // to updates.
        val s =
            context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                ?: return null
        val level = s.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = s.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // For example, level 45 and scale 50 give 90; a missing extra reads as -1 and gives null.
        return if (level >= 0 && scale > 0) level * 100 / scale else null
    }

    /**
     * Ready only when coarse location is granted and the location service is switched on.
     */
    private fun locationReady(): Boolean {
        val granted =
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ) == PackageManager.PERMISSION_GRANTED
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

        // A missing LocationManager counts as not ready.
        return granted && lm != null && LocationManagerCompat.isLocationEnabled(lm)
    }

    fun results(): TerminalsCheckResults {
        val ready = locationReady()
        // Battery falls back to FULL when unreadable. Developer options count as on only when the
        // global setting equals 1, defaulting to 0 if absent. NFC counts as active only when an
        // adapter exists and is enabled.
        return TerminalsCheckResults(
            appVersion = "0.1.0",
            attestationToken = "",
            batteryPct = batteryPct() ?: FULL,
            developerOptions =
                Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1,
            location =
                TerminalsLocationResult(
                    inCountry = TapDeviceFacts(context).inCountry(),
                    // Reported as granted only when the permission is held and location is on.
                    permission =
                    if (ready) {
                        TerminalsLocationResultPermission.Granted
                    } else {
                        TerminalsLocationResultPermission.Denied
                    },
                ),
            nfcOn = NfcAdapter.getDefaultAdapter(context)?.isEnabled == true,
            rooted = false,
            screenRecordingOrOverlay = false,
        )
    }

    /**
     * Holds the value results() reports when batteryPct() returns null.
     */
    private companion object {

        // Battery percentage reported when the phone gives no reading.
        const val FULL = 100
    }
}
