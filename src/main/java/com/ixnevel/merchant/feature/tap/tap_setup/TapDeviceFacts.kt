/*
 * Reads device facts from Android system services and build properties on every call, then
 * assembles them into the terminal registration and check request bodies. Most readers wrap the
 * system call in runCatching and fall back to a fixed value, so a missing service or a thrown
 * exception gives a default instead of a crash. registration combines live readings with the
 * passed AuthDevice and the SdkSeam values, and checks builds the body for one check kind stamped
 * with the given time. A top-level function maps a refused check to the screen that explains it.
 */
package com.ixnevel.merchant.feature.tap.tap_setup

import android.Manifest
import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.ixnevel.merchant.core.net.gen.AuthDevice
import com.ixnevel.merchant.core.net.gen.TerminalsCheckResults
import com.ixnevel.merchant.core.net.gen.TerminalsChecksRequest
import com.ixnevel.merchant.core.net.gen.TerminalsChecksRequestCheckKind
import com.ixnevel.merchant.core.net.gen.TerminalsFailedCheck
import com.ixnevel.merchant.core.net.gen.TerminalsLocationResult
import com.ixnevel.merchant.core.net.gen.TerminalsLocationResultPermission
import com.ixnevel.merchant.core.net.gen.TerminalsRegisterRequest
import com.ixnevel.merchant.ui.navigation.ScreenId

import java.io.File
import java.time.Instant

/**
 * Setup's own readers for the hardware facts the registration body and the
 * check body need. Read per call: Settings can flip while the app
 * re-foregrounds.
 */
class TapDeviceFacts(context: Context) {
    /**
     * Held as the application context, so this instance does not keep the caller's context, such
     * as an Activity, alive.
     */
    private val app: Context = context.applicationContext

    fun nfcPresent(): Boolean = adapter() != null

    /**
     * False both when there is no adapter and when reading its state throws.
     */
    fun nfcOn(): Boolean = runCatching { adapter()?.isEnabled == true }.getOrDefault(false)

    /**
     * Null when no default adapter exists or the lookup throws, and nfcPresent reports that as no
     * NFC.
     */
    private fun adapter() = runCatching { NfcAdapter.getDefaultAdapter(app) }.getOrNull()

    /**
     * Any failure reading the keyguard state counts as no screen lock.
     */
    fun screenLockOn(): Boolean =
        runCatching {
            (app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isDeviceSecure
        }.getOrDefault(false)

    fun androidVersion(): String = Build.VERSION.RELEASE.orEmpty()

    fun securityPatch(): String = Build.VERSION.SECURITY_PATCH.orEmpty()

    fun notificationsOn(): Boolean =
        runCatching { NotificationManagerCompat.from(app).areNotificationsEnabled() }.getOrDefault(false)

    /**
     * Either fine or coarse location permission counts as granted.
     */
    fun locationGranted(): Boolean =
        ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

    /**
     * Whether the registered mobile network is Pakistan's. No network, or a failed read, counts
     * as outside.
     */
    fun inCountry(): Boolean =
        runCatching {
            (app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkCountryIso
        }.getOrNull().equals(COUNTRY, ignoreCase = true)

    /**
     * Unlike the other readers, a failure here defaults to true, so background alerts are reported
     * as allowed.
     */
    fun backgroundAlertsOn(): Boolean =
        runCatching {
            !(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isBackgroundRestricted
        }.getOrDefault(true)

    /**
     * A failed read gives 0, and the result is clamped, so a negative reading becomes 0 and
     * anything above 100 becomes 100.
     */
    private fun batteryPct(): Int =
        runCatching {
            (app.getSystemService(Context.BATTERY_SERVICE) as BatteryManager)
                .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        }.getOrDefault(0).coerceIn(0, PERCENT_FULL)

    private fun developerOptions(): Boolean =
        runCatching {
            // Only a stored value of 1 counts; an absent setting reads as the default 0.
            Settings.Global.getInt(
                app.contentResolver,
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
                0,
            ) == 1
        }.getOrDefault(false)

    /** True when any of the known su binary or Superuser app paths exists. */
    private fun rooted(): Boolean = ROOT_MARKERS.any { File(it).exists() }

    /**
     * Identity fields come from the passed AuthDevice; the
     * hardware fields and the SdkSeam values are read at call time.
     */
    fun registration(device: AuthDevice): TerminalsRegisterRequest =
        TerminalsRegisterRequest(
            androidVersion = androidVersion(),
            appVersion = device.appVersion,
            installId = device.installId,
            model = device.model,
            nfcPresent = nfcPresent(),
            screenLockOn = screenLockOn(),
            sdkAttestationToken = SdkSeam.attestationToken(),
            securityPatchDate = securityPatch(),
            softposSdkDeviceRef = SdkSeam.deviceRef(),
        )

    /** The body for a terminal check of the given kind. */
    fun checks(
        kind: TerminalsChecksRequestCheckKind,
        appVersion: String,
        now: Instant,
    ): TerminalsChecksRequest {
        // The permission says nothing of where the phone is: the country comes from the network.
        val location = locationGranted()
        // checkedAt is the ISO-8601 text of the passed instant, and screen recording or overlay is
        // always sent as false.
        return TerminalsChecksRequest(
            checkKind = kind,
            checkedAt = now.toString(),
            results =
                TerminalsCheckResults(
                    appVersion = appVersion,
                    attestationToken = SdkSeam.attestationToken(),
                    batteryPct = batteryPct(),
                    developerOptions = developerOptions(),
                    location =
                        TerminalsLocationResult(
                            inCountry = inCountry(),
                            permission =
                                if (location) {
                                    TerminalsLocationResultPermission.Granted
                                } else {
                                    TerminalsLocationResultPermission.Denied
                                },
                        ),
                    nfcOn = nfcOn(),
                    rooted = rooted(),
                    screenRecordingOrOverlay = false,
                ),
        )
    }

    private companion object {
        private const val PERCENT_FULL = 100
        private const val COUNTRY = "pk"

        private val ROOT_MARKERS =
            listOf(
                "/system/bin/su",
                "/system/xbin/su",
                "/sbin/su",
                "/system/app/Superuser.apk",
            )
    }
}

/** Which screen a refused check maps to, or null when it has none. */
fun tapCheckScreen(failed: TerminalsFailedCheck): ScreenId? =
    when (failed) {
        TerminalsFailedCheck.NfcOff -> ScreenId.TAP_NFC_OFF
        // A location refusal and an outside-Pakistan refusal share the location-off screen.
        TerminalsFailedCheck.LocationOff, TerminalsFailedCheck.OutsidePakistan -> ScreenId.TAP_LOCATION_OFF
        TerminalsFailedCheck.AttestationFailed -> ScreenId.TAP_ATTEST_FAIL
        // Integrity and update refusals both land on the unsupported screen.
        TerminalsFailedCheck.IntegrityFailed, TerminalsFailedCheck.UpdateRequired -> ScreenId.TAP_UNSUPPORTED
        // Unknown has no screen, so callers get null and must choose their own handling.
        TerminalsFailedCheck.Unknown -> null
    }
