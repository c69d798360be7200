/*
 * Serializable shop details; both address and name are required when decoding.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class ReceiptsShop(
  val address: String,
  val name: String,
)
