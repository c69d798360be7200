/*
 * Lists tracker step states with their wire strings and binds the enum to WireEnumSerializer for
 * encoding and decoding.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

/**
 * HomeTrackerStepState — lifecycle state of a tracker step.
 */
@Suppress("EnumEntryName")
@Serializable(with = HomeTrackerStepState.Serializer::class)
public enum class HomeTrackerStepState(
  public val wire: String,
) {
  Done("done"),
  Current("current"),
  Todo("todo"),
  Unknown(""),
  ;

  /**
   * Built from the full entries list, a lambda reading wire, and Unknown last; the companion's
   * serializer() hands out this same object, as the annotation does.
   */
  public object Serializer : WireEnumSerializer<HomeTrackerStepState>(
      "HomeTrackerStepState",
      HomeTrackerStepState.entries,
      { it.wire },
      Unknown,
      )
}
