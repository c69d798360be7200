/*
 * Drives the screen for answering a hold. It loads the hold detail into a shared UI state flow and
 * records the answer option the user picks for each question. Files are attached per requested
 * document by round-tripping through the file-picker screen via the draft store, and the result is
 * collected when the screen resumes. Send then assembles one response and submits it under a key
 * derived from its contents. Add must come before Resumed, because addingFor links the two.
 */
package com.ixnevel.merchant.feature.settlements.stl_hold_upload

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.FileInfo
import com.ixnevel.merchant.core.net.gen.FilePurpose
import com.ixnevel.merchant.core.net.gen.FileUpload
import com.ixnevel.merchant.core.net.gen.HoldsAnswers
import com.ixnevel.merchant.core.net.gen.HoldsAnswersCustomerRelationship
import com.ixnevel.merchant.core.net.gen.HoldsAnswersSourceOfFunds
import com.ixnevel.merchant.core.net.gen.HoldsDetail
import com.ixnevel.merchant.core.net.gen.HoldsRequestedItemKind
import com.ixnevel.merchant.core.net.gen.HoldsResponseRequest
import com.ixnevel.merchant.core.net.gen.HoldsResponseRequestItemsItem
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.WriteKey
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.failureOf
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.refuses
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Respond to an open hold: collects the answers to the requested questions and the files
 * attached to each requested document, then submits them as one response.
 */
class StlHoldUploadViewModel(
    graph: AppGraph,
    private val holdId: String,
) : ScreenViewModel(graph) {

    /**
     * denied is computed once, at construction. When it is set, load does nothing.
     */
    private val ui = MutableStateFlow(
        StlHoldUploadUi(denied = graph.refuses(ScreenId.STL_HOLD_UPLOAD)),
    )
    val state: StateFlow<StlHoldUploadUi> = ui.asStateFlow()

    private var addingFor: String? = null      // the requested item a picked file belongs to
    private val key = WriteKey()               // stable for the composed response

    override fun load() {
        if (ui.value.denied) return
        // A hold that is already loaded stays visible during a reload instead of falling back to
        // Loading.
        if (ui.value.hold !is Loadable.Ready) ui.update { it.copy(hold = Loadable.Loading) }
        viewModelScope.launch {
            // Ok is rewrapped so that it carries only the inner hold while keeping status,
            // replayed and requestId. The other results carry no value and pass through unchanged.
            val r: ApiResult<HoldsDetail> = when (val res = graph.container.holds.getHold(holdId)) {
                is ApiResult.Ok -> ApiResult.Ok(res.value.hold, res.status, res.replayed, res.requestId)
                is ApiResult.Problem -> res
                is ApiResult.Unknown -> res
                is ApiResult.Offline -> res
                is ApiResult.Invalid -> res
            }
            ui.update { it.copy(hold = r.toLoadable(ScreenId.STL_HOLD_UPLOAD)) }
        }
    }

    fun onEvent(e: StlHoldUploadEvent) = when (e) {
        is StlHoldUploadEvent.Add -> startAdd(e.itemId)
        is StlHoldUploadEvent.Remove -> ui.update {
            // Removing an id that is not present leaves the list as it was. The item key is still
            // written, possibly with an empty list.
            val list = it.files[e.itemId].orEmpty().filterNot { f -> f.fileId == e.fileId }
            it.copy(files = it.files + (e.itemId to list))
        }
        is StlHoldUploadEvent.Pick -> ui.update {
            // Stores the option index, not the enum. Send resolves it later against RELATIONSHIPS
            // or SOURCES, and a later pick for the same item overwrites the earlier one.
            it.copy(picked = it.picked + (e.itemId to e.index))
        }
        is StlHoldUploadEvent.Note -> ui.update { it.copy(note = e.text) }
        StlHoldUploadEvent.Resumed -> consumePicked()
        StlHoldUploadEvent.Send -> send()
        StlHoldUploadEvent.Back -> open(ScreenId.STL_HOLD, holdId)
        // Retry first dismisses a shown failure and reloads only when there is none.
        StlHoldUploadEvent.Retry -> if (ui.value.failure != null)
            ui.update { it.copy(failure = null) } else load()
        StlHoldUploadEvent.SignIn -> signInAgain()
    }

    /** File-pick flow: the picker returns a staged upload; when resumed it is attached to
     *  the requested item it was launched from and cleared from the draft store. */
    private fun startAdd(itemId: String) {
        // Clearing first stops a stale upload from an earlier pick being attached when the screen
        // resumes.
        graph.drafts.clear(FileUpload::class)          // fresh slot the picker writes into
        graph.drafts.clear(FileInfo::class)
        graph.drafts.put(FilePurpose.HoldDocument)
        addingFor = itemId
        open(ScreenId.FILE_PICKER)
    }

    private fun consumePicked() {
        // Resumed can fire with nothing pending. If no upload was staged, addingFor stays set
        // until one arrives.
        val itemId = addingFor ?: return
        val upload = graph.drafts.get(FileUpload::class) ?: return
        val info = graph.drafts.get(FileInfo::class)
        graph.drafts.clear(FileUpload::class)          // taken off the draft store
        graph.drafts.clear(FileInfo::class)
        graph.drafts.clear(FilePurpose::class)
        addingFor = null
        // Without FileInfo, the display name falls back to the file id and the size is null.
        val file = HoldFile(upload.fileId, info?.name ?: upload.fileId, info?.sizeBytes)
        ui.update {
            val list = it.files[itemId].orEmpty() + file
            it.copy(files = it.files + (itemId to list), failure = null)
        }
    }

    private fun send() {
        val s = ui.value
        val hold = s.detail ?: return
        // A null canRespond does not block sending; only an explicit false does. The sending flag
        // stops a second submit while one is in flight.
        if (s.sending || !s.complete || hold.canRespond == false) return

        // Answers map by position: the first question gives the relationship and the second the
        // source of funds. A missing pick or an out-of-range index yields null.
        val questions = hold.requestedItems.filter { it.kind == HoldsRequestedItemKind.Question }
        val rel = questions.getOrNull(0)?.let { s.picked[it.requestedItemId] }
            ?.let { RELATIONSHIPS.getOrNull(it) }
        val src = questions.getOrNull(1)?.let { s.picked[it.requestedItemId] }
            ?.let { SOURCES.getOrNull(it) }
        // Every document item is sent, even one with no files attached.
        val docItems = hold.requestedItems.filter { it.kind == HoldsRequestedItemKind.Document }
            .map {
                HoldsResponseRequestItemsItem(
                    fileIds = s.files[it.requestedItemId].orEmpty().map { f -> f.fileId },
                    requestedItemId = it.requestedItemId,
                )
            }

        val body = HoldsResponseRequest(
            answers = HoldsAnswers(
                customerRelationship = rel,
                note = s.note.trim().ifEmpty { null },
                sourceOfFunds = src,
            ),
            items = docItems,
        )
        // For holdId h1 with one document holding files a and b and no answers, this gives
        // "h1|a+b|nullnullnull", since null values print as "null" in templates.
        val intent = key.forIntent(
            "$holdId|${docItems.joinToString { it.fileIds.joinToString("+") }}" +
                "|${rel?.wire}${src?.wire}${body.answers.note}",
        )

        ui.update { it.copy(sending = true, failure = null) }
        viewModelScope.launch {
            val r = graph.container.holds.submitHoldResponse(holdId, intent, body)
            if (r is ApiResult.Ok) {
                // The key is finished on Ok and Problem only. Unknown, Offline and Invalid results
                // leave it untouched.
                key.done()
                ui.update { it.copy(sending = false, sent = r.value.hold) }
                open(ScreenId.DOCS_SENT, holdId)
            } else {
                if (r is ApiResult.Problem) {
                    key.done()
                    // The hold closed on the server, so it is reloaded to show its current state.
                    if (r.code == "hold-response-closed") load() // state changed under us
                }
                ui.update { it.copy(sending = false, failure = failureOf(r, ScreenId.STL_HOLD_UPLOAD)) }
            }
        }
    }

    companion object {
        /**
         * Dropping Unknown makes picker index i refer to the i-th real option, in enum declaration
         * order.
         */
        private val RELATIONSHIPS = HoldsAnswersCustomerRelationship.entries
            .filterNot { it == HoldsAnswersCustomerRelationship.Unknown }
        private val SOURCES = HoldsAnswersSourceOfFunds.entries
            .filterNot { it == HoldsAnswersSourceOfFunds.Unknown }
    }
}
