/*
 * Builds the AuthDevice descriptor from an install id plus the build model and SDK level, and
 * caches it in memory. Passing an id to the constructor fills the cache up front, so no preference
 * read happens. Otherwise the first authDevice call resolves the id on the IO dispatcher, and
 * later calls return the cached value.
 */
package com.ixnevel.merchant.core.device

import android.content.Context
import android.os.Build
import androidx.core.content.edit
import com.ixnevel.merchant.core.net.gen.AuthDevice
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The device info: a stable per-install id plus the real model and OS. Nothing
 * personal/stable-hardware (no Android ID / IMEI) — the id is minted once and persisted.
 * Caches the resolved value so it touches disk once.
 */
class DeviceInfo(private val context: Context, installId: String? = null) {

    /**
     * Volatile so a value assigned on the IO thread is visible to callers on other threads.
     */
    @Volatile private var cached: AuthDevice? = installId?.let {
        AuthDevice(
            appVersion = "0.1.0",
            installId = it,
            model = Build.MODEL ?: "android",
            os = "android ${Build.VERSION.SDK_INT}",
        )
    }

    suspend fun authDevice(): AuthDevice {
        cached?.let { return it }
        return withContext(Dispatchers.IO) {
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            // A missing id is generated and written back, so later reads, including after a
            // restart, return the same id.
            val installId = synchronized(prefs) {
                prefs.getString(INSTALL_ID, null) ?: UUID.randomUUID().toString()
                    .also { prefs.edit { putString(INSTALL_ID, it) } }
            }
            AuthDevice(
                appVersion = "0.1.0",
                installId = installId,
                model = Build.MODEL ?: "android",
                os = "android ${Build.VERSION.SDK_INT}",
            ).also { cached = it }
        }
    }

    private companion object {
        const val PREFS = "ixnevel.device"
        const val INSTALL_ID = "installId"
    }
}
