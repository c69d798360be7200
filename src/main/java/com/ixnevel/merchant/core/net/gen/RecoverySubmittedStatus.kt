/*
 * Status enum whose entries each carry a wire string; serialization goes through
 * WireEnumSerializer, given every entry, the wire accessor and Unknown as the fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RecoverySubmittedStatus.Serializer::class)
public enum class RecoverySubmittedStatus(val wire: String) {
  Received("received"),
  AwaitingCodes("awaiting_codes"),
  /** Fallback for wire values not listed above. */
  Unknown("");
  public object Serializer :
    WireEnumSerializer<RecoverySubmittedStatus>(
      "RecoverySubmittedStatus",
      RecoverySubmittedStatus.entries,
      RecoverySubmittedStatus::wire,
      Unknown,
    )
}
