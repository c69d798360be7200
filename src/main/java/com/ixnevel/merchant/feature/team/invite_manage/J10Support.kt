/*
 * Shared helpers of the team kit's screens: the role check a view model makes before it calls,
 * failed reads as a failed Loadable, failed calls as a J10Failure, and days, moments and amounts as
 * text. Days and moments are read in Karachi's zone and written in the UI's language.
 */
package com.ixnevel.merchant.feature.team.invite_manage

import androidx.compose.runtime.Composable
import com.ixnevel.merchant.core.gate.RouteGate
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1DateTime
import com.ixnevel.merchant.feature.refunds.refund_amount.rv1Day
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.appLanguage
import java.time.Instant

/** True when the signed-in role may not see the screen [here], so the screen asks for the owner. */
fun j10Refused(graph: AppGraph, here: ScreenId): Boolean = !RouteGate.allowed(here.wireframeId, graph.session.role)

/** A failed read as the failed Loadable of the screen [here]. */
fun j10Failed(result: ApiResult<*>, here: ScreenId): Loadable<Nothing> =
    Loadable.Failed(ScreenStates.of(result, here.wireframeId))

/**
 * Unknown and offline results are Interrupted; a client-side problem with a title is Rejected;
 * anything else is the shared screen state.
 */
fun j10FailureOf(result: ApiResult<*>, here: ScreenId): J10Failure = when {
    result is ApiResult.Unknown || result is ApiResult.Offline -> J10Failure.Interrupted
    else -> {
        val shared = ScreenStates.of(result, here.wireframeId)
        if (result is ApiResult.Problem && shared is ScreenState.Error &&
            result.status < 500 && result.problem.title.isNotBlank()
        ) {
            J10Failure.Rejected(result)
        } else {
            J10Failure.Shared(shared)
        }
    }
}

/** The Karachi day of a date or instant; null when absent or unreadable. */
@Composable
fun j10Day(iso: String?): String? = rv1Day(iso, appLanguage())

/** A moment as Karachi day and time; null when absent or unreadable. */
@Composable
fun j10Moment(iso: String?): String? = rv1DateTime(iso, appLanguage())

/** The Karachi calendar day (yyyy-MM-dd) of an instant, for grouping; null when unreadable. */
fun j10KarachiDay(iso: String?): String? =
    iso?.let { runCatching { Instant.parse(it).atZone(KarachiTime.zone).toLocalDate().toString() }.getOrNull() }

/** PKR goes through the shared formatter; other currencies read "CUR major.minor". */
fun j10MoneyText(currency: String, amountMinor: Long): String =
    if (currency == "PKR") formatMinor(amountMinor)
    else "$currency ${amountMinor / 100}.${(amountMinor % 100).toString().padStart(2, '0')}"
