/*
 * Helpers that the acceptance flow's screens share. They read the current payment from the draft
 * store and turn failed API results into screen states. They also report the phone's checks
 * against the terminal, choose the next screen from the outcome, and find a payment link by
 * status. recheckPhone sends its failures through failureOf, so callers get either a value or a
 * ScreenState to render. linkWithStatus passes failures on unchanged as ApiResult values. The
 * draft store is shared state, and both the created payment and a retained link detail are read
 * from it before any network call.
 */
package com.ixnevel.merchant.feature.accept.accept2kit

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.UnknownReason
import com.ixnevel.merchant.core.net.gen.PaymentCreateRequest
import com.ixnevel.merchant.core.net.gen.PaymentCreated
import com.ixnevel.merchant.core.net.gen.PaymentLinksDetail
import com.ixnevel.merchant.core.net.gen.PaymentLinksStatus
import com.ixnevel.merchant.core.net.gen.TerminalsChecksRequest
import com.ixnevel.merchant.core.net.gen.TerminalsChecksRequestCheckKind
import com.ixnevel.merchant.core.net.gen.TerminalsChecksResult
import com.ixnevel.merchant.core.net.gen.TerminalsFailedCheck
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Passed to ApiResult.Ok when linkWithStatus answers from the draft store without making a
 * request.
 */
private const val OK = 200

/**
 * The draft's current payment: the created payment if there is one, else the
 * create request's amount and currency, else nothing.
 */
fun AppGraph.paymentCtx(): PaymentCtx {
    // A created payment wins over the create request, so its id replaces the null id once creation
    // has succeeded. Amount and currency always come from the same draft entry and are never
    // mixed.
    return drafts.get(PaymentCreated::class)?.payment?.let { p ->
        PaymentCtx(p.paymentId, p.amountMinor, p.currency)
    } ?: drafts.get(PaymentCreateRequest::class)?.let {
        PaymentCtx(null, it.amountMinor, it.currency)
    } ?: PaymentCtx(null, null, null)
}

/**
 * The text of [member] inside the JSON object stored under the problem's
 * extension [obj], or null when either is missing.
 */
internal fun ApiResult.Problem.textObjectId(obj: String, member: String): String? =
    (extension(obj) as? JsonObject)?.get(member)?.jsonPrimitive?.contentOrNull

/**
 * The UI state a failed result renders to. A result still classed as
 * "Checking" becomes offline on a connection failure, otherwise an error
 * carrying the request id, or "no-reply" when there is none.
 */
fun failureOf(result: ApiResult<*>, here: ScreenId): ScreenState =
    when (val s = ScreenStates.of(result, here.wireframeId)) {
        // Checking is the state ScreenStates returns here. Only an Unknown whose reason is
        // CONNECTION becomes offline. Any other result becomes an Error, including one that is not
        // an Unknown at all, which therefore has no request id.
        ScreenState.Checking -> {
            val unknown = result as? ApiResult.Unknown
            if (unknown?.reason == UnknownReason.CONNECTION) {
                ScreenState.Offline()
            } else {
                ScreenState.Error(unknown?.requestId ?: "no-reply")
            }
        }
        else -> s
    }

/**
 * Reads the acceptance context and reports the phone's check results as a
 * recheck against its terminal. [Checked.NoTerminal] when the context has no
 * terminal.
 */
suspend fun AppGraph.recheckPhone(phone: PhoneChecks, here: ScreenId): Checked {
    // The terminal id is read fresh from the acceptance context on every recheck. The two calls
    // run in order, and the report is skipped when the context call fails.
    val context = container.acceptance.getContext()
    if (context !is ApiResult.Ok) return Checked.Failed(failureOf(context, here))
    val terminal = context.value.terminal ?: return Checked.NoTerminal
    // The report is stamped with now() and carries the phone's current results under the Recheck
    // kind.
    val probe = container.terminals.reportChecks(
        terminal.terminalId,
        TerminalsChecksRequest(
            TerminalsChecksRequestCheckKind.Recheck,
            now().toString(),
            phone.results(),
        ),
    )
    return when (probe) {
        is ApiResult.Ok -> Checked.Result(probe.value)
        else -> Checked.Failed(failureOf(probe, here))
    }
}

/**
 * Where a check result sends the operator: tap-ready when tapping is allowed,
 * otherwise the screen for the failed check. Returns null when that screen is
 * [here] already.
 */
fun TerminalsChecksResult.leaveFor(here: ScreenId): ScreenId? {
    // tapAllowed overrides any failed check. Location off and outside Pakistan share one screen,
    // and every other failedCheck value goes to the attestation failure screen.
    val dest = if (tapAllowed) ScreenId.TAP_READY else when (failedCheck) {
        TerminalsFailedCheck.NfcOff -> ScreenId.TAP_NFC_OFF
        TerminalsFailedCheck.LocationOff,
        TerminalsFailedCheck.OutsidePakistan,
        -> ScreenId.TAP_LOCATION_OFF

        else -> ScreenId.TAP_ATTEST_FAIL
    }
    // Null lets a caller stay where it is instead of navigating to the same screen, for example
    // when a NfcOff result is seen on TAP_NFC_OFF.
    return dest.takeIf { it != here }
}

/**
 * The payment link with [status]: the draft's retained detail when its status
 * matches, otherwise the first listed link with that status, fetched in full.
 * An [ApiResult.Invalid] when no such link exists.
 */
suspend fun linkWithStatus(graph: AppGraph, status: PaymentLinksStatus): ApiResult<PaymentLinksDetail> {
    // A retained detail with a different status is ignored, not cleared, and the lookup falls
    // through to the list.
    graph.drafts.get(PaymentLinksDetail::class)?.let { retained ->
        if (retained.paymentLink.status == status) return ApiResult.Ok(retained, OK, false, null)
    }
    // The list is filtered by status in the request and again locally. Only the first match is
    // fetched in full, and that fetch's own result, success or failure, is what gets returned.
    val listed = graph.container.paymentLinks.listPaymentLinks(status = listOf(status))
    // Each failure of the list call is returned in its own branch, so the result keeps its
    // ApiResult<PaymentLinksDetail> type.
    return when (listed) {
        is ApiResult.Ok -> listed.value.items.firstOrNull { it.status == status }
            ?.let { graph.container.paymentLinks.getPaymentLink(it.paymentLinkId) }
            ?: ApiResult.Invalid("no payment link with status ${status.wire}", ApiResult.Invalid.Phase.RESPONSE)
        is ApiResult.Problem -> listed
        is ApiResult.Unknown -> listed
        is ApiResult.Offline -> listed
        is ApiResult.Invalid -> listed
    }
}

/**
 * Maps a ready value, passing loading and failures through unchanged.
 */
fun <T, R> Loadable<T>.mapReady(f: (T) -> R): Loadable<R> = when (this) {
    // f runs only for Ready; Failed carries no value of T and is returned as it is.
    Loadable.Loading -> Loadable.Loading
    is Loadable.Failed -> this
    is Loadable.Ready -> Loadable.Ready(f(value))
}
