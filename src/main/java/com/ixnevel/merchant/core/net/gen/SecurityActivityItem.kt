/*
 * Models one security activity entry for kotlinx.serialization; checkedWith, device and target are
 * optional and default to null when the payload leaves them out.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class SecurityActivityItem(
    val action: SecurityActivityItemAction,
    val actor: SecurityActivityItemActor,
    val at: String,
    val channel: SecurityActivityItemChannel,
    val checkedWith: List<SecurityActivityItemCheckedWithItem>? = null,
    val device: String? = null,
    val id: String,
    val summary: String,
    val target: SecurityActivityItemTarget? = null
)
