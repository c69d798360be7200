/*
 * Stores the phone's account binding in one private SharedPreferences file and reads it back as a
 * Bound snapshot. Every method switches to the io dispatcher and writes with commit, so a change
 * is on disk before the suspend call returns. remember fills the file from a /me response, and
 * rememberDevice and setBiometric each change one part. The failure methods keep the biometric
 * streak, and forget wipes the whole file.
 */
package com.ixnevel.merchant.feature.signin.login_returning

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.ixnevel.merchant.core.net.gen.MeResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * What this phone knows about the account bound to it: the server device id, the biometric
 * flag, the local biometric failure count, and the names the welcome screen greets with.
 */
class DeviceBinding(
    private val context: Context,
    private val io: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * This is a getter, so the preferences object is looked up on every access; each method reads
     * it once into a local.
     */
    private val prefs get() = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    data class Bound(
        val deviceId: String?,
        val biometricEnabled: Boolean,
        /** Consecutive local biometric failures since they were last reset. */
        val bioFailures: Int,
        val firstName: String?,
        val shopName: String?,
    )

    /**
     * Absent keys fall back to null, false and 0, which is exactly what read returns after forget.
     */
    suspend fun read(): Bound = withContext(io) {
        val p = prefs
        Bound(
            deviceId = p.getString(DEVICE, null),
            biometricEnabled = p.getBoolean(BIOMETRIC, false),
            bioFailures = p.getInt(BIO_FAILURES, 0),
            firstName = p.getString(FIRST_NAME, null),
            shopName = p.getString(SHOP, null),
        )
    }

    /** Captures the device binding from `/me`, plus the first name and shop name the next
     *  welcome screen will greet with. */
    @SuppressLint("ApplySharedPref")
    suspend fun remember(me: MeResponse): Unit = withContext(io) {
        val p = prefs
        p.edit().apply {
            // When the response has no device, the stored id and biometric flag stay unchanged.
            me.device?.let {
                putString(DEVICE, it.deviceId)
                putBoolean(BIOMETRIC, it.biometricEnabled)
            }
            // Takes the first word of the trimmed full name, so "  Shop Owner " gives "Shop". An
            // empty name gives "", which is stored as null, and putString with null removes the
            // key.
            val first = me.user.fullName.trim().substringBefore(' ')
            putString(FIRST_NAME, first.takeIf { it.isNotEmpty() })
            putString(SHOP, me.merchant.tradingName.takeIf { it.isNotBlank() })
        }.commit()
    }

    /** Stores only the device id; every other field is left as it is. */
    @SuppressLint("ApplySharedPref")
    suspend fun rememberDevice(deviceId: String): Unit = withContext(io) {
        val p = prefs
        p.edit().apply { putString(DEVICE, deviceId) }.commit()
    }

    @SuppressLint("ApplySharedPref")
    suspend fun setBiometric(enabled: Boolean): Unit = withContext(io) {
        val p = prefs
        // Changing the flag also resets the failure streak.
        p.edit().apply { putBoolean(BIOMETRIC, enabled); putInt(BIO_FAILURES, 0) }.commit()
    }

    /** Records one local biometric failure and returns the new streak. */
    @SuppressLint("ApplySharedPref")
    suspend fun noteBiometricFailure(): Int = withContext(io) {
        val p = prefs
        // A stored streak of 2 is written back as 3, and 3 is returned.
        val next = p.getInt(BIO_FAILURES, 0) + 1
        p.edit().putInt(BIO_FAILURES, next).commit()
        next
    }

    @SuppressLint("ApplySharedPref")
    suspend fun clearBiometricFailures(): Unit = withContext(io) {
        val p = prefs
        p.edit().putInt(BIO_FAILURES, 0).commit()
    }

    @SuppressLint("ApplySharedPref")
    suspend fun forget(): Unit = withContext(io) {
        // Removes every key in the file, including the failure count and the greeting names.
        prefs.edit().clear().commit()
    }

    private companion object {
        const val FILE = "ixnevel.binding"
        const val DEVICE = "deviceId"
        const val BIOMETRIC = "biometric"
        const val BIO_FAILURES = "bioFailures"
        const val FIRST_NAME = "firstName"
        const val SHOP = "shop"
    }
}
