/*
 * Names the liveness outcome (passed, failed or locked), each paired with its wire string, and
 * registers the nested WireEnumSerializer with Unknown as its fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycLivenessResultResult.Serializer::class)
enum class KycLivenessResultResult(val wire: String) {
  Passed("passed"),
  Failed("failed"),
  Locked("locked"),
  Unknown(""),
  ;

  object Serializer : WireEnumSerializer<KycLivenessResultResult>(
    "KycLivenessResultResult", entries, { it.wire }, Unknown)
}
