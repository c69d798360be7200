/*
 * Serializable tone set whose constants each carry a wire string, converted through
 * WireEnumSerializer.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = NotificationsTone.Serializer::class)
public enum class NotificationsTone(public val wire: String) {
  Neutral("neutral"),
  Success("success"),
  Warning("warning"),
  Critical("critical"),
  Unknown("");

  /**
   * Passing all entries with the wire lambda gives the serializer each constant's string, with
   * Unknown named as its fallback.
   */
  public object Serializer : WireEnumSerializer<NotificationsTone>(
    "NotificationsTone",
    NotificationsTone.entries,
    { it.wire },
    unknown = NotificationsTone.Unknown,
  )
}
