/*
 * Kotlinx-serialization model of one security alert entry; its checkedWith items and type decode
 * through the wire-string enum serializers below.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SecurityAlertListItem(
    val acknowledged: Boolean,
    val alertId: String,
    val approxLocation: String,
    val at: String,
    val checkedWith: List<SecurityAlertListItemCheckedWithItem>,
    val deviceModel: String,
    val type: SecurityAlertListItemType
)
