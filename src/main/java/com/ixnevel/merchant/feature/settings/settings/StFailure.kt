package com.ixnevel.merchant.feature.settings.settings

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.repo.ScreenState

/** Why a request returned no value. */
sealed interface StFailure {
  /** No answer at all — offline or unknown outcome. */
  data object Interrupted : StFailure

  /** Any other failure, as the shared screen state. */
  data class Shared(val state: ScreenState) : StFailure

  /** A 4xx problem with a readable title. */
  data class Rejected(val problem: ApiResult.Problem) : StFailure
}
