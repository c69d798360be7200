/*
 * Lists the final states completed success, completed failure and fenced, and serializes them by
 * wire string through WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Suppress("EnumEntryName")
@Serializable(with = IdempotencyKeyExpiredProblemFinalState.Serializer::class)
public enum class IdempotencyKeyExpiredProblemFinalState(
  public val wire: String,
) {
  CompletedSuccess("completed_success"),
  CompletedFailure("completed_failure"),
  Fenced("fenced"),
  Unknown(""),
  ;

  /**
   * Construction takes a display name, every entry, a lambda reading wire and Unknown last; the
   * companion's serializer() hands out this same object.
   */
  public object Serializer : WireEnumSerializer<IdempotencyKeyExpiredProblemFinalState>(
      "IdempotencyKeyExpiredProblemFinalState",
      IdempotencyKeyExpiredProblemFinalState.entries,
      { it.wire },
      Unknown,
      )
}
