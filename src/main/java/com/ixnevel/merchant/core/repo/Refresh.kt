/*
 * Counts refreshes: each bump raises a StateFlow value by one, so observers see a new value every
 * time.
 */
package com.ixnevel.merchant.core.repo

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class Refresh {
  private val counter = MutableStateFlow(0L)

  /** Goes up by one on every [bump]. */
  val generation: StateFlow<Long> = counter.asStateFlow()

  fun bump() {
    counter.value += 1
  }
}
