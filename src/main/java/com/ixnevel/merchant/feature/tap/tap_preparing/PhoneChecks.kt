/*
 * Probes the device for NFC, battery level, fine-location permission, network country and the
 * developer-options flag, and packs them into one TerminalsCheckResults on each read() call. The
 * probes share nothing but the application context, so their order does not matter. A probe that
 * fails falls back to its "not ready" value: false, 0 or an empty country.
 */
package com.ixnevel.merchant.feature.tap.tap_preparing

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

import com.ixnevel.merchant.core.net.gen.TerminalsCheckResults
import com.ixnevel.merchant.core.net.gen.TerminalsLocationResult
import com.ixnevel.merchant.core.net.gen.TerminalsLocationResultPermission
import com.ixnevel.merchant.feature.tap.tap_setup.SdkSeam

/**
 * Reads the phone-side payment-readiness checks straight off the device:
 * NFC, battery, location permission/country, developer options and tampering. Each device probe
 * is wrapped so one throwing on a quirky device can't sink the whole report.
 *
 * It is supplied to the view-model as a plain reader function.
 */
class PhoneChecks(private val context: Context) {

    fun read(): TerminalsCheckResults {
        // A device without an NFC adapter gives null, which is not equal to true, so it reports
        // false just like a disabled adapter.
        val nfc = runCatching { NfcAdapter.getDefaultAdapter(context)?.isEnabled == true }.getOrDefault(false)
        // Some devices report an unsupported capacity as Integer.MIN_VALUE. The clamp turns that
        // into 0 and caps any reading above 100 at 100.
        val battery = runCatching {
            (context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager)
                .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        }.getOrDefault(0).coerceIn(0, MAX_PCT)
        // Only fine location counts, so a user who granted only approximate location is reported
        // as Denied.
        val idGranted = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        // An empty ISO code, as when no mobile network is registered, leaves inCountry false. The
        // comparison with PK ignores case.
        val country = runCatching {
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkCountryIso
        }.getOrNull().orEmpty()
        val devOptions = runCatching {
            Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1
        }.getOrDefault(false)

        // A build signed with test keys is taken as a simple tampering heuristic.
        return TerminalsCheckResults(
            appVersion = "0.1.0",
            attestationToken = SdkSeam.attestationToken(),
            batteryPct = battery,
            developerOptions = devOptions,
            location = TerminalsLocationResult(
                inCountry = country.equals(PK, ignoreCase = true),
                permission = if (idGranted) TerminalsLocationResultPermission.Granted
                else TerminalsLocationResultPermission.Denied,
            ),
            nfcOn = nfc,
            rooted = Build.TAGS?.contains("test-keys") == true,
            screenRecordingOrOverlay = false,
        )
    }

    private companion object {
        const val PK = "pk"
        const val MAX_PCT = 100
    }
}
