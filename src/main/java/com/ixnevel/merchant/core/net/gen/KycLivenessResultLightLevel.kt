/*
 * Pairs each lighting level reported with a liveness result with its lowercase wire string, which
 * the nested WireEnumSerializer uses to encode and decode values.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycLivenessResultLightLevel.Serializer::class)
enum class KycLivenessResultLightLevel(val wire: String) {
  Low("low"),
  Ok("ok"),
  High("high"),
  Unknown(""),
  ;

  /**
   * Unknown is the fallback value handed to the serializer.
   */
  object Serializer : WireEnumSerializer<KycLivenessResultLightLevel>(
    "KycLivenessResultLightLevel", entries, { it.wire }, Unknown)
}
