/*
 * Serializable record of a reply: its status and send time, both unparsed strings.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class KycInfoResponded(
    val sentAt: String,
    val status: String,
)
