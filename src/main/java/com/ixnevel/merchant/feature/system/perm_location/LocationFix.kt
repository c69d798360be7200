/*
 * Turns the device's cached location into a KycSaveStepAddressGeo, without waiting for a fresh
 * fix.
 */
package com.ixnevel.merchant.feature.system.perm_location

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import com.ixnevel.merchant.core.net.gen.KycSaveStepAddressGeo
import java.util.Locale
import kotlin.math.roundToInt

/** Last-known fix from `LocationManager`. */
internal object LocationFix {

    /**
     * Most accurate last-known fix across the enabled providers, or null
     * when none is available. Does NOT request a live update.
     *
     * If the read fails (e.g. the location permission is missing), null
     * is returned.
     */
    @SuppressLint("MissingPermission")
    fun last(context: Context): KycSaveStepAddressGeo? {
        // A missing service, or one of another type, yields null rather than throwing.
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return null
        val best = runCatching {
            // Providers with no cached location are dropped. Accuracy is a radius in meters, so
            // the smallest one wins. An empty list gives null.
            lm.getProviders(/* enabledOnly = */ true)
                .mapNotNull { lm.getLastKnownLocation(it) }
                .minByOrNull { it.accuracy }
        }.getOrNull() ?: return null
        // Locale.ROOT keeps a dot as the decimal separator. For example, latitude 24.7135517
        // becomes "24.713552", and accuracy 12.6 rounds to 13.
        return KycSaveStepAddressGeo(
            accuracyM = best.accuracy.roundToInt(),
            latitude = "%.6f".format(Locale.ROOT, best.latitude),
            longitude = "%.6f".format(Locale.ROOT, best.longitude),
        )
    }
}
