/*
 * Serializable record of a session's kind and whether it is restricted.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class MeResponseSession(
  val kind: MeResponseSessionKind,
  val restricted: Boolean,
)
