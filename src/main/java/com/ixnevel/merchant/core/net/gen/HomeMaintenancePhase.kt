/*
 * Enumerates maintenance phases with their wire strings, serialized through WireEnumSerializer
 * with Unknown as fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = HomeMaintenancePhase.Serializer::class)
public enum class HomeMaintenancePhase(val wire: String) {
    Soon("soon"),
    Now("now"),
    /**
     * Changing a wire string above makes input carrying the old string decode as Unknown.
     */
    Unknown(""),
    ;

    // Maps values by their wire string; anything unrecognised decodes as Unknown.
    public object Serializer : WireEnumSerializer<HomeMaintenancePhase>(
        "HomeMaintenancePhase",
        HomeMaintenancePhase.entries,
        HomeMaintenancePhase::wire,
        HomeMaintenancePhase.Unknown,
    )
}
