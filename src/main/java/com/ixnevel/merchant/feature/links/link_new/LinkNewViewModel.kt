/*
 * Drives the screen that creates a payment link, keeping all form and loading state in one
 * MutableStateFlow that is exposed read-only through state. load fetches the acceptance context
 * and adds two config reads to it, and onEvent edits form fields or starts create, back, retry or
 * sign-in. create runs only with a Ready context and a form that passes canCreate, and sends the
 * request under an idempotency key. On success it stores the response as a draft in place of the
 * old request and opens the link-created screen.
 */
package com.ixnevel.merchant.feature.links.link_new

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.money.AmountKeypad
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentLinksCreateRequest
import com.ixnevel.merchant.core.net.gen.PaymentLinksCustomerInput
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.accept.pay_details.CustomerRefText
import com.ixnevel.merchant.feature.accept.pay_method.ap1State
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

/**
 * Owns the create-link form. The form is seeded from a [PaymentLinksCreateRequest] draft when
 * one exists, and a successful create stores the created link as a draft before opening the
 * link-created screen.
 */
class LinkNewViewModel(
    graph: AppGraph,
    private val saved: SavedStateHandle,
) : ScreenViewModel(graph) {

    /**
     * When no request draft is stored, the form starts with amount 0, an empty description and
     * null expiry and single-use.
     */
    private val resend = graph.drafts.get(PaymentLinksCreateRequest::class) // resendOfLinkId seed
    private val ui = MutableStateFlow(
        LinkNewUi(
            amountMinor = resend?.amountMinor ?: 0L,
            description = resend?.description.orEmpty(),
            expiry = resend?.expiry,
            singleUse = resend?.singleUse,
        ),
    )
    val state: StateFlow<LinkNewUi> = ui.asStateFlow()

    private var draft: String? = null // the idempotency key — minted once, reused until a create settles

    override fun load() {
        // Loading is shown only when the screen is not already Ready, so a reload keeps the old
        // context visible until the new result replaces it.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            // Only Ok is rewrapped, keeping its status, replayed and requestId, and every failure
            // variant passes through unchanged. The flag is true only when the config entry exists
            // and confirmed is false, so a missing config gives false.
            val ctx: ApiResult<LinkNewContext> = when (val r = graph.container.acceptance.getContext()) {
                is ApiResult.Ok -> ApiResult.Ok(
                    LinkNewContext(
                        r.value,
                        graph.config?.value("links.expiryOptions")?.confirmed == false,
                        graph.config?.text("links.defaultExpiry"),
                    ),
                    r.status,
                    r.replayed,
                    r.requestId,
                )
                is ApiResult.Problem -> r
                is ApiResult.Unknown -> r
                is ApiResult.Offline -> r
                is ApiResult.Invalid -> r
            }
            ui.update { it.copy(loaded = ctx.toLoadable(ScreenId.LINK_NEW)) }
        }
    }

    fun onEvent(e: LinkNewEvent) = when (e) {
        is LinkNewEvent.Amount -> ui.update { s ->
            // Keep only the digits and type them into the keypad one at a time.
            val digits = e.digits.filter(Char::isDigit)
            // For input "1a2", only "12" is kept. The fold calls AmountKeypad.type(0, 1) and then
            // type(thatResult, 2), so the amount is rebuilt from zero on every edit.
            s.copy(amountMinor = digits.fold(0L) { acc, d -> AmountKeypad.type(acc, d - '0') })
        }
        is LinkNewEvent.Description -> ui.update { it.copy(description = e.text) }
        is LinkNewEvent.Customer -> ui.update { it.copy(customer = e.text) }
        is LinkNewEvent.Expiry -> ui.update { it.copy(expiry = e.iso) }
        is LinkNewEvent.SingleUse -> ui.update { it.copy(singleUse = e.on) }
        LinkNewEvent.Create -> create()
        LinkNewEvent.Back -> back()
        // Retry first dismisses a create failure, and reloads the context only when no failure is
        // showing.
        LinkNewEvent.Retry -> if (ui.value.failure != null) ui.update { it.copy(failure = null) } else load()
        LinkNewEvent.SignIn -> signInAgain()
    }

    private fun create() {
        val s = ui.value
        // Both guards return silently, so Create does nothing without a loaded context or a valid
        // form.
        val ctx = (s.loaded as? Loadable.Ready<LinkNewContext>)?.value ?: return
        if (!s.canCreate) return
        val req = PaymentLinksCreateRequest(
            amountMinor = s.amountMinor,
            currency = ctx.context.settings.currency,
            description = s.description.trim().ifEmpty { null },
            customer = CustomerRefText.parse(s.customer)?.let {
                PaymentLinksCustomerInput(email = it.email, name = it.name, phone = it.phone)
            },
            language = graph.apiLanguage,
            expiry = s.effectiveExpiry,
            singleUse = s.effectiveSingleUse,
            resendOfLinkId = resend?.resendOfLinkId,
        )
        // The key survives Unknown, Offline and Invalid outcomes, so a repeated create after one
        // of those reuses it and the server can treat both sends as one request.
        val k = draft ?: UUID.randomUUID().toString().also { draft = it }
        ui.update { it.copy(creating = true, failure = null) }
        viewModelScope.launch {
            when (val r = graph.container.paymentLinks.createPaymentLink(k, req)) {
                is ApiResult.Ok -> {
                    draft = null
                    // The stored request draft is cleared before the created link is saved, so a
                    // later visit no longer treats it as a resend seed.
                    graph.drafts.clear(PaymentLinksCreateRequest::class)
                    graph.drafts.put(r.value)
                    ui.update { it.copy(creating = false) }
                    open(ScreenId.LINK_CREATED, r.value.paymentLink.paymentLinkId)
                }
                is ApiResult.Problem -> {
                    // Problem is a definite answer from the server, so the key is dropped and the
                    // next create mints a new one.
                    draft = null
                    ui.update { it.copy(creating = false, failure = ap1State(r, ScreenId.LINK_NEW.wireframeId)) }
                }
                else -> ui.update { it.copy(creating = false, failure = ap1State(r, ScreenId.LINK_NEW.wireframeId)) }
            }
        }
    }
}
