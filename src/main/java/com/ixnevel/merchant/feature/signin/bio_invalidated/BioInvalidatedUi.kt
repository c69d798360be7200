package com.ixnevel.merchant.feature.signin.bio_invalidated

import java.time.Instant

/** View-state for [BioInvalidatedScreen]. */
data class BioInvalidatedUi(
  /** When biometrics were turned off on this device. */
  val changedAt: Instant,
)
