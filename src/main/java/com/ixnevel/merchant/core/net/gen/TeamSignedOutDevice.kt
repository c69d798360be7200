/*
 * Serializable signed-out device; label defaults to null when absent.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TeamSignedOutDevice(val deviceId: String, val label: String? = null)
