/*
 * Names the step that follows an accepted unlock code, using the same wire-string serializer
 * pattern as the request source enum; Selfie is the only named step.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SecurityUnlockCodeAcceptedNextStep.Serializer::class)
enum class SecurityUnlockCodeAcceptedNextStep(val wire: String) {
  Selfie("selfie"),
  Unknown(""),
  ;
  object Serializer : WireEnumSerializer<SecurityUnlockCodeAcceptedNextStep>("SecurityUnlockCodeAcceptedNextStep", SecurityUnlockCodeAcceptedNextStep.entries, { it.wire }, Unknown)
}
