/*
 * Shared helpers for the settlement screens: failed reads become a failed Loadable, failed reads
 * and writes become a StlFailure, and payout statuses and types get their words and tones. Times
 * are read in Karachi's zone: stlClock gives the clock time of an instant and stlMinutes the
 * minutes left until one.
 */
package com.ixnevel.merchant.feature.settlements.stl_home

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PayoutsStatus
import com.ixnevel.merchant.core.net.gen.PayoutsType
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.repo.LockText
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.Tone
import java.time.Duration
import java.time.Instant

/** A failed read as the failed Loadable of the screen [here]. */
fun stlFailed(result: ApiResult<*>, here: ScreenId): Loadable<Nothing> =
    Loadable.Failed(ScreenStates.of(result, here.wireframeId))

/**
 * Unknown and offline results are Interrupted; a client-side problem with a title is Rejected;
 * anything else is the shared screen state.
 */
fun stlFailureOf(result: ApiResult<*>, here: ScreenId): StlFailure = when {
    result is ApiResult.Unknown || result is ApiResult.Offline -> StlFailure.Interrupted
    else -> {
        val shared = ScreenStates.of(result, here.wireframeId)
        if (result is ApiResult.Problem && shared is ScreenState.Error &&
            result.status < 500 && result.problem.title.isNotBlank()
        ) {
            StlFailure.Rejected(result)
        } else {
            StlFailure.Shared(shared)
        }
    }
}

/** A failed write: a refused problem is read like a failed call, any other result is shown as is. */
fun stlFailureOf(result: WriteResult, here: ScreenId): StlFailure =
    if (result is WriteResult.Failed) stlFailureOf(result.problem, here) else StlFailure.Notice(result)

/** True while a payout has left but not yet arrived. */
fun stlInTransit(status: PayoutsStatus): Boolean =
    status == PayoutsStatus.Sent || status == PayoutsStatus.Processing

/** The word for a payout status. */
@Composable
fun stlStatusLabel(status: PayoutsStatus): String = stringResource(
    when (status) {
        PayoutsStatus.Pending, PayoutsStatus.Processing -> R.string.status_pending
        PayoutsStatus.Sent -> R.string.money_status_on_its_way
        PayoutsStatus.Completed -> R.string.money_status_paid
        PayoutsStatus.Returned -> R.string.settlements_stl_failed_pill
        PayoutsStatus.OnHold -> R.string.status_held
        PayoutsStatus.UnknownValue, PayoutsStatus.Unknown -> R.string.status_unknown
    },
)

/** The tone for a payout status; one that is not known yet reads as a warning. */
@Composable
fun stlStatusTone(status: PayoutsStatus): Tone {
    val c = IxnevelTheme.colors
    return when (status) {
        PayoutsStatus.Completed -> c.ok
        PayoutsStatus.Returned -> c.bad
        PayoutsStatus.Pending, PayoutsStatus.Processing, PayoutsStatus.Sent -> c.info
        PayoutsStatus.OnHold, PayoutsStatus.UnknownValue, PayoutsStatus.Unknown -> c.warn
    }
}

/** The word for a payout type; an unknown type reads as a scheduled payout. */
@Composable
fun stlTypeLabel(type: PayoutsType): String = stringResource(
    when (type) {
        PayoutsType.Scheduled, PayoutsType.Unknown -> R.string.settlements_stl_home_kit_type_scheduled
        PayoutsType.EarlyRelease -> R.string.settlements_stl_home_kit_type_early
        PayoutsType.Threshold -> R.string.settlements_stl_home_kit_type_threshold
        PayoutsType.Final -> R.string.settlements_stl_home_kit_type_final
    },
)

/** The Karachi clock time of an instant, forced LTR; null when it can't be read. */
fun stlClock(iso: String?): String? = iso?.let { runCatching { ltr(LockText.karachiClock(it)) }.getOrNull() }

/** Whole minutes from now until an instant, rounded up; null when unreadable or already past. */
fun stlMinutes(iso: String?): Int? = iso
    ?.let { runCatching { Duration.between(Instant.now(), Instant.parse(it)) }.getOrNull() }
    ?.takeIf { !it.isNegative && !it.isZero }
    ?.let { ((it.seconds + 59) / 60).toInt() }
