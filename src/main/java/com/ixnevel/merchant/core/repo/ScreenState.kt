/*
 * Defines the closed set of states a screen can show after a request. Each carries only what that
 * screen needs, such as a wait in milliseconds or a reference to quote.
 */
package com.ixnevel.merchant.core.repo

import com.ixnevel.merchant.core.net.gen.AcceptanceBlockReason

/** What a screen has to show for the result of a request. */
sealed interface ScreenState {
  /**
   * Shown while the outcome is not yet known; ScreenStates gives it for an unknown API result.
   */
  data object Checking : ScreenState

  /**
   * The request succeeded; no payload travels with it.
   */
  data object Ready : ScreenState

  /** Refusal from the server, with the text for its reason and when it ends, if known. */
  data class Blocked(val reason: AcceptanceBlockReason, val text: String?, val until: String? = null) :
    ScreenState

  /** No connection. Money is disabled by default. */
  data class Offline(val moneyDisabled: Boolean = true, val text: String = OFFLINE_MONEY_TEXT,
    val retry: Boolean = true) : ScreenState

  /** A wait the server asked for. */
  data class Wait(val waitMs: Long) : ScreenState

  /** Server maintenance, with the wait it asked for. */
  data class Maintenance(val waitMs: Long) : ScreenState

  /** Needs the owner. Retrying will not change the answer. */
  data object AskOwner : ScreenState

  /** A failure, with the reference to quote. */
  data class Error(val reference: String, val retry: Boolean = true) : ScreenState

  /** The session ended; sign in and come back to [returnTo]. */
  data class SignIn(val returnTo: String, val replayWrite: Boolean = false) : ScreenState
}
