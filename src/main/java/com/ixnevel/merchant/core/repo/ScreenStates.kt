/*
 * Turns an ApiResult into a ScreenState by checking problem codes first and HTTP status after, so
 * a known code always wins over its status.
 */
package com.ixnevel.merchant.core.repo

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AcceptanceBlockReason

/** Maps an API result to what the screen shows. */
object ScreenStates {
  private val SIGN_IN = setOf("session-expired", "session-revoked")
  private val ASK_OWNER = setOf(
    "forbidden-role", "scope-missing", "staff-removed", "staff-access-paused",
    "step-up-purpose-forbidden",
  )

  /**
   * here is carried into SignIn as the place to return to. Problems that match no rule become a
   * non-retryable Error quoting the trace id.
   */
  fun of(result: ApiResult<*>, here: String): ScreenState = when (result) {
    is ApiResult.Ok<*> -> ScreenState.Ready
    is ApiResult.Offline -> ScreenState.Offline()
    is ApiResult.Unknown -> ScreenState.Checking
    is ApiResult.Invalid -> ScreenState.Error("contract-violation", retry = false)
    is ApiResult.Problem -> when {
      result.code in SIGN_IN -> ScreenState.SignIn(here)
      result.code in ASK_OWNER -> ScreenState.AskOwner
      // Checked before the status test, so a 503 with this code becomes Maintenance, not Wait. A
      // missing retryAfterSeconds gives 0 ms.
      result.code == "maintenance" -> ScreenState.Maintenance(result.retryAfterSeconds.orEmpty())
      result.code == "acceptance-blocked" -> {
        val reason = LockText.parse(result.textExtension("blockReason"))
        ScreenState.Blocked(reason, LockText.of(reason, result.textExtension("until")),
          result.textExtension("until"))
      }
      // A 429 waits even without retryAfterSeconds, giving 0 ms; a 503 waits only with it.
      // Example: 30 seconds gives Wait(30000).
      result.status == 429 || (result.status == 503 && result.retryAfterSeconds != null) ->
        ScreenState.Wait(result.retryAfterSeconds.orEmpty())
      else -> ScreenState.Error(result.problem.traceId, retry = false)
    }
  }

  fun blocked(reason: AcceptanceBlockReason, until: String?): ScreenState.Blocked =
    ScreenState.Blocked(reason, LockText.of(reason, until), until)

  /** Seconds to milliseconds; null or not positive gives 0. */
  private fun Long?.orEmpty(): Long = if (this == null || this <= 0) 0 else this * 1_000L
}
