package com.ixnevel.merchant.feature.signup.pin_create

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.feature.signup.kit.StepChip

/** Only the count of typed digits lives in state; the digits themselves stay in the view model. */
data class PinCreateUi(
  val chips: List<StepChip>,
  val bothVerified: Boolean,
  val typed: Int = 0,
  val tooSimple: Boolean = false,
  /** Set when no device is available to complete the flow. */
  val failure: ScreenState? = null,
)
