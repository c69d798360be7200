package com.ixnevel.merchant.feature.home.shift_closed

/**
 * UI events for the Shift Closed screen.
 *
 * `sealed interface` + nested `data object` because every event is
 * payload-free.
 */
sealed interface ShiftClosedEvent {
  /** User asked to sign in. */
  data object SignIn : ShiftClosedEvent

  /** User tapped "Retry". */
  data object Retry : ShiftClosedEvent

  /** User asked to log out. */
  data object LogOut : ShiftClosedEvent

  /** User asked to start a shift. */
  data object StartShift : ShiftClosedEvent
}
