package com.ixnevel.merchant.feature.disputes.disp_review

import com.ixnevel.merchant.core.repo.ScreenState

/** Why a send of the dispute response did not go through. */
sealed interface SendFailure {
  /** `dispute-not-open` / `evidence-incomplete` — the server's own detail line, verbatim. */
  data class Refused(val text: String?) : SendFailure

  /** Any other failure, shown as a shared [ScreenState]. */
  data class Shown(val state: ScreenState) : SendFailure
}
