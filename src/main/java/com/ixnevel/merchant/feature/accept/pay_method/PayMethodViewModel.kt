/*
 * Drives the screen where the merchant picks how to take a payment that has already been drafted.
 * load fetches the acceptance context, pairs it with the drafted request, and publishes it through
 * a single state flow. A pick creates the payment, or reuses a matching stored one, through
 * Ap1PaymentMaker. settle then turns the outcome into a navigation, a failure, or a pending write
 * that checkStatus can ask about again. Picks and status checks do nothing until load has reached
 * Ready, and the busy and checking flags stop overlapping work.
 */
package com.ixnevel.merchant.feature.accept.pay_method

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AcceptanceMethod
import com.ixnevel.merchant.core.net.gen.AcceptanceTerminal
import com.ixnevel.merchant.core.net.gen.AcceptanceTerminalBlockedReason
import com.ixnevel.merchant.core.net.gen.PaymentCreateRequest
import com.ixnevel.merchant.core.net.gen.PaymentCreated
import com.ixnevel.merchant.core.net.gen.PaymentLinksCreateRequest
import com.ixnevel.merchant.core.net.gen.PaymentLinksCustomerInput
import com.ixnevel.merchant.core.net.gen.PaymentStatus
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// AP1, PAY-METHOD. Loads the acceptance context together with the drafted payment request, creates
// the payment when a method is picked and routes to that method's surface: Raast -> QR_SHOW,
// Link -> payment link -> LINK_CREATED, any other method -> the tap route of the terminal.
class PayMethodViewModel(
    graph: AppGraph,
    private val saved: SavedStateHandle,
) : ScreenViewModel(graph) {

    /**
     * Single source of screen state: busy holds the method being worked on, checking marks a
     * status request in flight, and failure, pending and configChanged carry outcomes back to the
     * UI.
     */
    private val ui = MutableStateFlow(PayMethodUi())
    val state: StateFlow<PayMethodUi> = ui.asStateFlow()

    // Idempotency key for the payment link; kept after an inconclusive answer so a retry reuses it,
    // dropped once the server answered with a link or a problem.
    private var linkKey: String? = null

    // The create & recovery engine; this screen turns its outcome into a navigation. The draft id
    // survives in the SavedStateHandle and is generated on first use.
    private val maker = Ap1PaymentMaker(
        graph,
        ScreenId.PAY_METHOD,
        saved.get<String>(DRAFT) ?: UUID.randomUUID().toString().also { saved[DRAFT] = it },
    )

    override fun load() {
        // A reload over content already on screen runs behind it.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        // The drafted request is read when the context arrives, so it can be null inside a Ready
        // context if no draft exists yet.
        viewModelScope.launch {
            // The context is paired with the drafted request; every other result passes through as is.
            val result: ApiResult<PayMethodContext> = when (val r = graph.container.acceptance.getContext()) {
                is ApiResult.Ok -> ApiResult.Ok(
                    PayMethodContext(r.value, graph.drafts.get<PaymentCreateRequest>()),
                    r.status,
                    r.replayed,
                    r.requestId,
                )
                is ApiResult.Problem -> r
                is ApiResult.Unknown -> r
                is ApiResult.Offline -> r
                is ApiResult.Invalid -> r
            }
            // Turns any non-Ok result into the screen's error or offline state, so a failed load
            // replaces only the loaded slot.
            val loaded = result.toLoadable(ScreenId.PAY_METHOD)
            ui.update { it.copy(loaded = loaded) }
        }
    }

    /**
     * Every UI intent enters here; navigation events go straight to the base class, while Pick,
     * CheckStatus and Retry touch state.
     */
    fun onEvent(e: PayMethodEvent) {
        when (e) {
            is PayMethodEvent.Pick -> pick(e.method)
            PayMethodEvent.CheckStatus -> checkStatus()
            PayMethodEvent.NewPayment -> restart(ScreenId.PAY_AMOUNT)
            PayMethodEvent.SeeLinks -> open(ScreenId.LINK_LIST)
            PayMethodEvent.Back -> back()
            PayMethodEvent.Retry -> {
                // A shown failure is dismissed first; without one the context is loaded again.
                if (ui.value.failure != null) ui.update { it.copy(failure = null) } else load()
            }
            PayMethodEvent.SignIn -> signInAgain()
        }
    }

    /**
     * Null until a load succeeds, which makes pick and checkStatus silently ignore events that
     * arrive before content is on screen.
     */
    private fun ready(): PayMethodContext? = (ui.value.loaded as? Loadable.Ready)?.value

    private fun pick(method: AcceptanceMethod) {
        // Gate in order: a method already in progress or a status check running, then availability
        // and the open position ([PayMethodContext]).
        val ctx = ready() ?: return
        if (ui.value.busy != null || ui.value.checking) return
        if (!ctx.available(method)) return open(ScreenId.PAY_METHOD_UNAVAILABLE)
        if (!ctx.open(method)) return
        val request = graph.drafts.get<PaymentCreateRequest>() ?: return open(ScreenId.PAY_AMOUNT)
        // busy is set synchronously before the coroutine starts, so a second tap in the same frame
        // already sees it and returns at the busy guard. Stale failure, pending and config flags
        // are cleared for the new attempt.
        ui.update { it.copy(busy = method, failure = null, pending = null, configChanged = false) }
        viewModelScope.launch {
            // An open payment already drafted for the same request is reused instead of creating another.
            val existing = graph.drafts.get<PaymentCreated>()?.takeIf { it.matches(request) }
            // matches compares status, amount, currency, description and orderRef but not the
            // customer. For example, a stored Open payment of 5000 PKR with the same description
            // and orderRef is reused even if the customer changed.
            val created = if (existing != null) {
                Ap1Created.Ready(existing)
            } else {
                // The settings' configVersion goes along with the create, so the maker can report
                // ConfigChanged when the server's settings moved on.
                maker.create(request, ctx.context.settings.configVersion)
            }
            settle(created, method, ctx, request)
        }
    }

    /**
     * Route the create outcome the same way whether it came from a row pick or from a status check.
     */
    private suspend fun settle(
        created: Ap1Created,
        method: AcceptanceMethod,
        ctx: PayMethodContext,
        request: PaymentCreateRequest,
    ) {
        // Every branch except Ready clears busy here; in Ready, proceed or createLink clears it
        // once routing is done.
        when (created) {
            is Ap1Created.Ready -> {
                // Storing the payment in drafts is what lets a later pick find it through matches
                // instead of creating a second payment.
                graph.drafts.put(created.created)
                proceed(method, ctx, request, created.created)
            }

            is Ap1Created.Refused -> ui.update { it.copy(busy = null, failure = created.state) }

            Ap1Created.BelowMinimum -> {
                ui.update { it.copy(busy = null) }
                // The amount is below the minimum, so this screen is left through back().
                back()
            }

            Ap1Created.OverLimit -> {
                ui.update { it.copy(busy = null) }
                open(ScreenId.PAY_LIMIT)
            }

            // Still in flight: keep the pending write so the status can be checked again.
            is Ap1Created.Pending -> ui.update { it.copy(busy = null, pending = created.write) }

            // The settings changed under the request: flag it and reload the context.
            Ap1Created.ConfigChanged -> {
                // Because the context is already Ready, this reload stays behind the content, and
                // the flag stays up until the next pick clears it.
                ui.update { it.copy(busy = null, configChanged = true) }
                load()
            }
        }
    }

    /**
     * The payment exists: route to the surface for the picked method. Raast shows the QR, Link
     * creates a payment link first, any other method goes to the terminal's tap route.
     */
    private suspend fun proceed(
        method: AcceptanceMethod,
        ctx: PayMethodContext,
        request: PaymentCreateRequest,
        created: PaymentCreated,
    ) {
        when (method) {
            AcceptanceMethod.RaastQr -> {
                ui.update { it.copy(busy = null) }
                open(ScreenId.QR_SHOW, created.payment.paymentId)
            }

            // busy stays set through the link call, so the row keeps showing progress until the
            // link answer arrives.
            AcceptanceMethod.PaymentLink -> createLink(ctx, request, created)

            else -> {
                ui.update { it.copy(busy = null) }
                open(tapRoute(ctx.context.terminal))
            }
        }
    }

    /**
     * Create a payment link for the payment: the request's amount, currency, customer and
     * description, the API language, the payment id and the single-use default from the settings.
     */
    private suspend fun createLink(
        ctx: PayMethodContext,
        request: PaymentCreateRequest,
        created: PaymentCreated,
    ) {
        // A fresh key is made only when none is held. After an Unknown or Offline answer, the next
        // pick that reaches this line reuses the same key, and through the stored payment it also
        // sends the same paymentId.
        val key = linkKey ?: UUID.randomUUID().toString().also { linkKey = it }
        val body = PaymentLinksCreateRequest(
            amountMinor = request.amountMinor,
            currency = request.currency,
            customer = request.customerRef?.let {
                // Only email, name and phone are copied; a request without customerRef sends no
                // customer at all.
                PaymentLinksCustomerInput(email = it.email, name = it.name, phone = it.phone)
            },
            description = request.description,
            language = graph.apiLanguage,
            replacesPaymentId = created.payment.paymentId,
            singleUse = ctx.context.settings.linkSingleUseDefault,
        )
        // The idempotency key travels with the request, so the server can answer a replay with the
        // link it already created.
        when (val r = graph.container.paymentLinks.createPaymentLink(key, body)) {
            is ApiResult.Ok -> {
                linkKey = null
                // The created link is kept in drafts next to the payment before navigating to it.
                graph.drafts.put(r.value)
                ui.update { it.copy(busy = null) }
                open(ScreenId.LINK_CREATED, r.value.paymentLink.paymentLinkId)
            }

            // The server answered: the key is spent, the problem is shown.
            is ApiResult.Problem -> {
                linkKey = null
                ui.update {
                    it.copy(
                        busy = null,
                        failure = ap1State(r, ScreenId.PAY_METHOD.wireframeId),
                    )
                }
            }

            // No conclusive answer: the key is kept so a retry replays the same link.
            else ->
                ui.update {
                    it.copy(
                        busy = null,
                        failure = ap1State(r, ScreenId.PAY_METHOD.wireframeId),
                    )
                }
        }
    }

    /**
     * Ask again for the outcome of a pending create; a settled outcome is routed through [settle].
     */
    private fun checkStatus() {
        val ctx = ready() ?: return
        val request = graph.drafts.get<PaymentCreateRequest>() ?: return
        // Reentrancy guard while a check is in flight.
        if (ui.value.checking) return
        ui.update { it.copy(checking = true) }
        viewModelScope.launch {
            // The same request and configVersion are passed as in the create, so the maker can
            // look up that same write.
            when (val created = maker.checkStatus(request, ctx.context.settings.configVersion)) {
                is Ap1Created.Pending -> ui.update { it.copy(pending = created.write, checking = false) }
                else -> {
                    // pending is cleared before settle, which may set it again or route away.
                    ui.update { it.copy(checking = false, pending = null) }
                    // A settled outcome reached through a status check is routed as Tap. A Ready
                    // payment therefore always goes to the terminal's tap route here, whatever
                    // method was picked before.
                    settle(created, AcceptanceMethod.Tap, ctx, request)
                }
            }
        }
    }

    /** The first screen of the tap flow for the terminal's state. Setup when nothing is registered. */
    private fun tapRoute(terminal: AcceptanceTerminal?): ScreenId = when {
        // Blocked reasons are tested before tapAllowed, so order decides. A Revoked terminal with
        // tapAllowed true goes to TAP_UNSUPPORTED, and a terminal with no blocked reason and
        // tapAllowed false falls through to TAP_SETUP.
        terminal == null || terminal.blockedReason == AcceptanceTerminalBlockedReason.NotRegistered -> ScreenId.TAP_SETUP
        terminal.blockedReason == AcceptanceTerminalBlockedReason.AttestationFailed -> ScreenId.TAP_ATTEST_FAIL
        terminal.blockedReason == AcceptanceTerminalBlockedReason.IntegrityFailed ||
            terminal.blockedReason == AcceptanceTerminalBlockedReason.Revoked ||
            terminal.blockedReason == AcceptanceTerminalBlockedReason.UpdateRequired -> ScreenId.TAP_UNSUPPORTED
        terminal.tapAllowed -> ScreenId.TAP_PREPARING
        else -> ScreenId.TAP_SETUP
    }

    /**
     * Only an Open payment with equal amount, currency, description and orderRef counts as the
     * same payment; any other status forces a new create.
     */
    private fun PaymentCreated.matches(request: PaymentCreateRequest): Boolean =
        payment.status == PaymentStatus.Open &&
            payment.amountMinor == request.amountMinor &&
            payment.currency == request.currency &&
            payment.description == request.description &&
            payment.orderRef == request.orderRef

    /**
     * DRAFT names the SavedStateHandle slot, so the draft id read when the maker is built is the
     * same one after the state is restored.
     */
    private companion object {
        // SavedStateHandle key of the draft id used by the payment create.
        const val DRAFT = "draftId"
    }
}
