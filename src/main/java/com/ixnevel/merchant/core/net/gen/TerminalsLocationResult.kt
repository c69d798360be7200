/*
 * Serializable result pairing an in-country flag with a location permission state.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TerminalsLocationResult(
    val inCountry: Boolean,
    val permission: TerminalsLocationResultPermission,
)
