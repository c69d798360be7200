/*
 * Drives the screen shown after a payment link exists. load fetches the link, adds a staged
 * creation preview and a config flag, and publishes the result into one state flow that the UI
 * reads. Share events go through share, which keeps one idempotency key per channel and
 * destination and marks the screen busy. The outcome is then one of four: the link is marked
 * copied, the app moves to the pending screen, the user is asked for a destination, or a failure
 * is recorded. The ui flow and the key map are the only state held here, and every ui change goes
 * through update on the current value.
 */
package com.ixnevel.merchant.feature.links.link_created

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentLinksChannel
import com.ixnevel.merchant.core.net.gen.PaymentLinksCreated
import com.ixnevel.merchant.core.net.gen.PaymentLinksShareRequest
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.accept.pay_method.ap1State
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * "Payment link is ready" screen.
 *
 * Loads the link by [paymentLinkId], shows the staged creation preview when it belongs
 * to this link, and shares the link over a [PaymentLinksChannel]. A share rejected for
 * its `destination` asks for a destination and retries on the same channel.
 */
class LinkCreatedViewModel(
    graph: AppGraph,
    private val paymentLinkId: String,
    private val saved: SavedStateHandle,
) : ScreenViewModel(graph) {

    /**
     * The single mutable source for the screen, exposed read-only through state.
     */
    private val ui = MutableStateFlow(LinkCreatedUi())
    val state: StateFlow<LinkCreatedUi> = ui.asStateFlow()

    // Idempotency keys per "channel|destination", kept until that send succeeds or is rejected.
    private val keys = HashMap<String, String>()

    override fun load() {
        // Content that is already Ready stays visible during a reload, such as a Retry after a
        // successful load, instead of being replaced by Loading.
        if (ui.value.loaded !is Loadable.Ready) {
            ui.update { it.copy(loaded = Loadable.Loading) }
        }
        viewModelScope.launch {
            val api = graph.container.paymentLinks.getPaymentLink(paymentLinkId)
            // Only an Ok result is rewrapped, with its status, replayed and requestId copied over;
            // any other result goes to toLoadable unchanged.
            val mapped: ApiResult<LinkCreatedData> = when (api) {
                is ApiResult.Ok -> {
                    val detail = api.value
                    // The staged creation result only counts when it is for this link.
                    val seed: PaymentLinksCreated? = (graph.drafts[PaymentLinksCreated::class] as PaymentLinksCreated?)
                        ?.takeIf { it.paymentLink.paymentLinkId == paymentLinkId }
                    // Marked as placeholder while the expiry options config value is present but unconfirmed.
                    val placeholder = graph.config?.value("links.expiryOptions")?.confirmed == false
                    ApiResult.Ok(
                        LinkCreatedData(
                            detail = detail,
                            message = seed?.messagePreview?.text,
                            expirySample = placeholder,
                        ),
                        status = api.status, replayed = api.replayed, requestId = api.requestId,
                    )
                }
                // Every other result carries no value, so it stands for any payload type.
                else -> api as ApiResult<Nothing>
            }
            val loaded = mapped.toLoadable(ScreenId.LINK_CREATED)
            // Once copied is true it stays true. A loaded link whose sent channel is Copy also
            // turns it on, so a copy recorded on the server shows here.
            ui.update { cur ->
                val copied = cur.copied ||
                    (((loaded as? Loadable.Ready)?.value as LinkCreatedData?)?.detail?.paymentLink?.sent?.channel == PaymentLinksChannel.Copy)
                cur.copy(loaded = loaded, copied = copied)
            }
        }
    }

    fun onEvent(e: LinkCreatedEvent) {
        when (e) {
            is LinkCreatedEvent.Share -> share(e.channel, null)
            is LinkCreatedEvent.Destination -> ui.update { it.copy(destination = e.text, destinationError = null) }
            LinkCreatedEvent.SendToDestination -> {
                // With no pending channel there is nothing to send to, so the event is ignored.
                val channel = ui.value.askFor ?: return
                // Blank or whitespace-only input becomes null, so the request carries no
                // destination and the key ends in an empty part.
                val destination = ui.value.destination.trim().ifEmpty { null }
                share(channel, destination)
            }

            LinkCreatedEvent.Done -> open(ScreenId.LINK_PENDING, paymentLinkId)
            LinkCreatedEvent.Another -> open(ScreenId.LINK_NEW)
            LinkCreatedEvent.Back -> back()

            // A shown share failure is dismissed; otherwise the link is read again.
            LinkCreatedEvent.Retry -> if (ui.value.failure != null) {
                ui.update { it.copy(failure = null) }
            } else {
                load()
            }

            LinkCreatedEvent.SignIn -> signInAgain()
        }
    }

    private fun share(channel: PaymentLinksChannel, destination: String?) {
        // A share already in flight owns the CTA.
        if (ui.value.busy) return
        // One idempotency key per (channel, destination), reused for every retry of that same send.
        val interp = channel.wire + "|" + (destination ?: "")
        val key = keys.getOrPut(interp) { UUID.randomUUID().toString() }
        // busy is set before the coroutine starts, so a second tap is refused at once. Any earlier
        // failure is cleared.
        ui.update { it.copy(busy = true, failure = null) }
        viewModelScope.launch {
            val shared = graph.container.paymentLinks.sharePaymentLink(
                paymentLinkId,
                key,
                PaymentLinksShareRequest(channel = channel, destination = destination, language = graph.apiLanguage),
            )
            when (shared) {
                is ApiResult.Ok -> {
                    // Dropping the key means a later send of the same pair gets a fresh key and
                    // counts as a new share.
                    keys.remove(interp)
                    ui.update { it.copy(askFor = null, destination = "", busy = false) }
                    // Copy keeps the user on this screen and only flags copied. Every other
                    // channel moves on to the pending screen.
                    if (channel == PaymentLinksChannel.Copy) {
                        ui.update { it.copy(copied = true) }
                    } else {
                        open(ScreenId.LINK_PENDING, paymentLinkId)
                    }
                }
                is ApiResult.Problem -> {
                    // A rejected send also loses its key, so the corrected retry goes out with a
                    // new one.
                    keys.remove(interp)
                    // Only a validation-failed problem with an error on the destination field
                    // counts here. A null errors list is treated as empty.
                    val rejectedDestination = shared.code == "validation-failed" &&
                        (shared.problem.errors ?: emptyList()).any { it.field == "destination" }
                    if (rejectedDestination) {
                        // Ask for a destination and keep the rejected channel for the retry.
                        val why = (shared.problem.errors ?: emptyList())
                            .firstOrNull { it.field == "destination" }?.message
                        ui.update {
                            it.copy(
                                askFor = channel,
                                destinationError = if (destination != null) why ?: shared.problem.title else null,
                                busy = false,
                            )
                        }
                    } else {
                        // Any other problem becomes a failure state, which the Retry event
                        // dismisses.
                        ui.update {
                            it.copy(
                                busy = false,
                                failure = ap1State(shared, ScreenId.LINK_CREATED.wireframeId),
                            )
                        }
                    }
                }
                else -> ui.update {
                    // Any other non-Ok result also clears busy and shows a failure. Its key stays
                    // in the map, so a retry of the same channel and destination reuses it.
                    it.copy(busy = false, failure = ap1State(shared, ScreenId.LINK_CREATED.wireframeId))
                }
            }
        }
    }
}
