/*
 * Holds the outcome of terminal checks: whether a tap is allowed, the failed check if there is
 * one, and the warnings.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class TerminalsChecksResult(
  val failedCheck: TerminalsFailedCheck?,
  val minAppVersion: String? = null,
  val tapAllowed: Boolean,
  val validUntil: String? = null,
  /** Always present. */
  val warnings: List<TerminalsChecksResultWarningsItem>,
)
