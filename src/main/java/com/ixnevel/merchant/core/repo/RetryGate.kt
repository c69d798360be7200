/*
 * Tracks when a screen may retry. Each ScreenState is passed through note, and mayRetry or waitMs
 * then answer it against the injected clock.
 */
package com.ixnevel.merchant.core.repo

import kotlin.math.max

/**
 * Keeps a screen from asking again before an honoured wait has run out. Holds the deadline,
 * not the time left, so asking in a loop always reaches the same answer.
 */
class RetryGate(private val now: () -> Long) {
  private var notBefore = 0L
  private var never = false

  /**
   * A wait or maintenance raises the floor; AskOwner stops retries for good; anything else
   * leaves it where it was.
   */
  fun note(state: ScreenState) {
    when (state) {
      is ScreenState.Wait -> notBefore = maxOf(notBefore, now() + state.waitMs)
      is ScreenState.Maintenance -> notBefore = maxOf(notBefore, now() + state.waitMs)
      is ScreenState.AskOwner -> never = true
      else -> Unit
    }
  }

  fun mayRetry(): Boolean = !never && now() >= notBefore

  /**
   * Example: Wait(5000) noted at 1000 sets the floor to 6000. At 4000 this gives 2000, and from
   * 6000 on it gives 0.
   */
  fun waitMs(): Long = if (never) Long.MAX_VALUE else max(notBefore - now(), 0L)
}
