/*
 * Lists why a liveness check may fail, each paired with its snake_case wire string, and plugs
 * these into WireEnumSerializer for encoding and decoding.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycLivenessResultReason.Serializer::class)
enum class KycLivenessResultReason(val wire: String) {
  LowLight("low_light"),
  NoMatch("no_match"),
  FaceNotVisible("face_not_visible"),
  SpoofSuspected("spoof_suspected"),
  Other("other"),
  /**
   * Unknown has an empty wire string and is the fallback passed to the serializer.
   */
  Unknown(""),
  ;

  object Serializer : WireEnumSerializer<KycLivenessResultReason>(
    "KycLivenessResultReason", entries, { it.wire }, Unknown)
}
