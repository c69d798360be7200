/*
 * Completes an auth flow for a device, with optional passcodes.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthCompleteFlowRequest(
  val device: AuthDevice,
  val newPasscode: String? = null,
  val passcode: String? = null,
)
