package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/** Security limits and timeouts; fields ending in `Sec` are in seconds. */
@Serializable
public data class AppSecurity(
  val autoLockSec: Int,
  val biometricMaxTries: Int,
  val codeLockSec: Int,
  val codeMaxAttempts: Int,
  val emailCodeTtlSec: Int,
  val idleSignOutSec: Int,
  val passcodeLockSec: Int,
  val passcodeMaxTries: Int,
  val smsCodeTtlSec: Int,
)
