/*
 * Models one security alert decoded with kotlinx.serialization.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails whenever any field is absent; at and
 * payoutHoldUntil remain plain, unparsed strings.
 */
@Serializable
data class SecurityAlert(
    val alertId: String,
    val approxLocation: String,
    val at: String,
    val checkedWith: List<SecurityAlertCheckedWithItem>,
    val deviceModel: String,
    val payoutHoldUntil: String,
    val state: SecurityAlertState,
    val type: SecurityAlertType,
)
