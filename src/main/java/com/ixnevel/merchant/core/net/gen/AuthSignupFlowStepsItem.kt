/*
 * One signup step: an auth channel and its status, both required in JSON.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class AuthSignupFlowStepsItem(
  val channel: AuthChannel,
  val status: AuthStepStatus,
)
