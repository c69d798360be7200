/*
 * Serializable terminal record; model and tid are required strings with no defaults.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class ReceiptsTerminal(
  val model: String,
  val tid: String,
)
