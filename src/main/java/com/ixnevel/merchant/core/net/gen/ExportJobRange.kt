/*
 * Serializable export job range, held as from and to strings.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class ExportJobRange(val from: String, val to: String)
