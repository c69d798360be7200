/*
 * Upload wizard state: the loaded hold detail, files keyed by document item id, picked option
 * indices keyed by question item id, the note and send status. Requested items are split by kind,
 * and complete needs a ready detail, at least one file per document and an answer for every
 * question.
 */
package com.ixnevel.merchant.feature.settlements.stl_hold_upload

import com.ixnevel.merchant.core.net.gen.HoldsDetail
import com.ixnevel.merchant.core.net.gen.HoldsRequestedItemKind
import com.ixnevel.merchant.core.net.gen.HoldsResponseResultHold
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailure
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Stl Hold Upload — upload-documents wizard — state. [sent] null is the home
 * step, set is the done step.
 */
data class StlHoldUploadUi(
    /** The hold detail — its requested documents and questions. */
    val hold: Loadable<HoldsDetail> = Loadable.Loading,
    /** Files per document. */
    val files: Map<String, List<HoldFile>> = emptyMap(),
    /** Picked option index per question — absent = unanswered. */
    val picked: Map<String, Int> = emptyMap(),
    val note: String = "",
    val sending: Boolean = false,
    /** The server's result once sent; null = home. */
    val sent: HoldsResponseResultHold? = null,
    val failure: AcctFailure? = null,
    val denied: Boolean = false,
) {
    /**
     * Null unless the hold is Ready, which also keeps complete false.
     */
    val detail: HoldsDetail? get() = (hold as? Loadable.Ready)?.value

    /**
     * Items of any other kind fall in neither list, so complete ignores them; an empty file list
     * counts as missing.
     */
    private val documents get() =
        detail?.requestedItems.orEmpty().filter { it.kind == HoldsRequestedItemKind.Document }

    /**
     * Example: two documents with one file each plus one unpicked question gives complete false.
     */
    private val questions get() =
        detail?.requestedItems.orEmpty().filter { it.kind == HoldsRequestedItemKind.Question }

    /**
     * Each document holds at least one file, each question is answered.
     */
    val complete: Boolean
        get() = detail != null &&
            documents.all { files[it.requestedItemId].orEmpty().isNotEmpty() } &&
            questions.all { it.requestedItemId in picked }
}
