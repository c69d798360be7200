/*
 * Drives the receipt screen for one payment. load puts the receipt document into a Loadable inside
 * one state flow. onEvent folds user edits into that state and routes actions. send and download
 * run as coroutines that set busy, then clear it and record a SendProblem on failure. Successful
 * results go into graph.drafts before navigation, so the next screen reads them there.
 */
package com.ixnevel.merchant.feature.receipts.receipt_send

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.ReceiptsDocument
import com.ixnevel.merchant.core.net.gen.ReceiptsDocumentKind
import com.ixnevel.merchant.core.net.gen.ReceiptsKind
import com.ixnevel.merchant.core.net.gen.ReceiptsSendEnvelope
import com.ixnevel.merchant.core.net.gen.ReceiptsSendRequest
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.feature.result.result_kit.ResultKit
import com.ixnevel.merchant.feature.result.result_kit.Writes
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Loads a payment's receipt document and lets the user send it over a chosen
 * channel (`receipts.sendReceipt`) or download it as a PDF.
 */
class ReceiptSendViewModel(graph: AppGraph, private val paymentId: String) : ScreenViewModel(graph) {

    /**
     * The language starts from ResultKit.receiptLanguage and afterwards changes only through
     * Language events.
     */
    private val ui = MutableStateFlow(
        ReceiptSendUi(
            loaded = Loadable.Loading,
            language = ResultKit.receiptLanguage(graph),
        ),
    )
    val state = ui.asStateFlow()

    /** True when the last send's outcome was unknown, so the next send retries
     *  that attempt instead of submitting a new one. */
    private var retrySameKey = false

    override fun load() {
        // An already loaded document stays on screen during a reload instead of falling back to
        // Loading.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            // The fetch always uses ResultKit.receiptLanguage, not the language the user picked;
            // only download uses the picked one.
            val r = graph.container.receipts.getReceipt(
                paymentId, null, null,
                ResultKit.receiptLanguage(graph),
            )
            ui.update {
                it.copy(
                    loaded = if (r is ApiResult.Ok) Loadable.Ready(r.value)
                    else Loadable.Failed(ScreenStates.of(r, ScreenId.RECEIPT_SEND.wireframeId)),
                )
            }
        }
    }

    fun onEvent(e: ReceiptSendEvent) {
        // A Channel change clears the destination, so a send only ever uses text typed after the
        // latest channel choice.
        when (e) {
            is ReceiptSendEvent.Channel ->
                ui.update { it.copy(channel = e.channel, destination = "", problem = null) }
            is ReceiptSendEvent.Destination -> ui.update { it.copy(destination = e.text, problem = null) }
            is ReceiptSendEvent.Language -> ui.update { it.copy(language = e.language) }
            is ReceiptSendEvent.Remember -> ui.update { it.copy(remember = e.on) }
            ReceiptSendEvent.Send -> send()
            ReceiptSendEvent.Download -> download()
            ReceiptSendEvent.Close -> back()
            ReceiptSendEvent.Retry -> load()
            ReceiptSendEvent.SignIn -> signInAgain()
        }
    }

    private fun ReceiptsDocument.kindOf(): ReceiptsKind = when (kind) {
        ReceiptsDocumentKind.Sale -> ReceiptsKind.Sale
        ReceiptsDocumentKind.Declined -> ReceiptsKind.Declined
        ReceiptsDocumentKind.Reversal -> ReceiptsKind.Reversal
        // An Unknown document kind is sent as Sale.
        ReceiptsDocumentKind.Unknown -> ReceiptsKind.Sale
    }

    private fun send() {
        // The coroutine builds the request from this snapshot, so edits made while it runs do not
        // affect this send.
        val cur = ui.value
        val doc = (cur.loaded as? Loadable.Ready)?.value ?: return
        if (!cur.canSend) return
        ui.update { it.copy(busy = true, problem = null) }
        viewModelScope.launch {
            val body = apiJson.encodeToJsonElement(
                ReceiptsSendRequest.serializer(),
                ReceiptsSendRequest(
                    channel = cur.channel,
                    destination = cur.destination.trim(),
                    kind = doc.kindOf(),
                    language = cur.language,
                    rememberCustomer = cur.remember,
                ),
            )
            val spec = Writes.spec(
                graph, "receipts.sendReceipt",
                scope = mapOf("paymentId" to paymentId, "channel" to cur.channel.wire),
                path = mapOf("paymentId" to paymentId),
                body = body,
            )
            // A null spec is handled as a lost session and ends the send without clearing busy.
            if (spec == null) {
                signInAgain()
                return@launch
            }

            // For example, submit returns Unknown, so the flag becomes true and the next Send
            // calls tryAgain; any other result resets it to false.
            val result = if (retrySameKey) graph.moneyWriter().tryAgain(spec)
                         else graph.moneyWriter().submit(spec)
            // Retry the same attempt next time only when this outcome was unknown.
            retrySameKey = result is WriteResult.Unknown

            val problem = when (result) {
                is WriteResult.Success -> {
                    val sent = Writes.decode(result, ReceiptsSendEnvelope.serializer())
                    // A Success whose body does not decode is reported as NOT_CONFIRMED, yet the
                    // flag was reset, so the next send is a new attempt.
                    if (sent != null) {
                        graph.drafts.put(sent)
                        open(ScreenId.RECEIPT_SENT)
                        null
                    } else SendProblem.NOT_CONFIRMED
                }
                else -> when (Writes.code(result)) {
                    "invalid-destination" -> SendProblem.INVALID_DESTINATION
                    else -> when {
                        result is WriteResult.Unknown || result is WriteResult.Checking ->
                            SendProblem.NOT_CONFIRMED
                        else -> SendProblem.FAILED
                    }
                }
            }
            ui.update { it.copy(busy = false, problem = problem) }
        }
    }

    private fun download() {
        // Only busy guards download; a loaded document is not required.
        if (ui.value.busy) return
        ui.update { it.copy(busy = true, problem = null) }
        viewModelScope.launch {
            val r = graph.container.receipts.downloadReceiptPdf(
                paymentId, null, null,
                ui.value.language,
            )
            if (r is ApiResult.Ok) {
                // The downloaded document reaches the done screen through the drafts.
                graph.drafts.put(r.value)
                open(ScreenId.DOWNLOAD_DONE)
                ui.update { it.copy(busy = false) }
            } else {
                ui.update { it.copy(busy = false, problem = SendProblem.DOWNLOAD_FAILED) }
            }
        }
    }
}
