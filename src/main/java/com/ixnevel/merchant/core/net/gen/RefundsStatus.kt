/*
 * Declares the refund lifecycle states, each carrying its wire string, and serializes them through
 * WireEnumSerializer, which receives the serial name, every entry, the wire-string getter and
 * Unknown as the fallback.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Lifecycle state of a refund. */
@Serializable(with = RefundsStatus.Serializer::class)
enum class RefundsStatus(
  val wire: String,
) {
  PendingReview("pending_review"),
  Processing("processing"),
  /**
   * This is a real wire value of its own, separate from the Unknown fallback entry below.
   */
  UnknownValue("unknown"),
  Sent("sent"),
  Failed("failed"),
  Returned("returned"),

  /** Fallback value handed to [com.ixnevel.merchant.core.net.WireEnumSerializer]. */
  Unknown("");

  public object Serializer : WireEnumSerializer<RefundsStatus>(
    "RefundsStatus",
    entries,
    { it.wire },
    Unknown,
  )
}
