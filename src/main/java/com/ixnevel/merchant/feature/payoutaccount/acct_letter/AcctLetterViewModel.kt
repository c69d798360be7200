/*
 * Drives the bank-letter step for a payout account: the account held in the drafts is fetched, a
 * picked file is uploaded as a bank letter, and the uploaded file is then submitted against that
 * account's version. All screen state lives in one MutableStateFlow of AcctLetterUi that load,
 * upload and submit update. The uploading and submitting flags keep an upload and a submission
 * from overlapping. Two request keys are kept: one tied to the picked file for the upload, and a
 * WriteKey bound to the account and file pair for the submission. A successful submission stores
 * the returned account in the drafts and opens the pending screen.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_letter

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.FileCreateUploadRequest
import com.ixnevel.merchant.core.net.gen.FileInfoStatus
import com.ixnevel.merchant.core.net.gen.FilePurpose
import com.ixnevel.merchant.core.net.gen.PayoutAccountsBankLetterRequest
import com.ixnevel.merchant.core.net.gen.PayoutAccountsDetail
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.kyc.file_picker.FileProblem
import com.ixnevel.merchant.feature.kyc.file_picker.PickedFile
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.WriteKey
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.failureOf
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.refuses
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

/** The bank letter screen. Upload the letter, then submit the uploaded file
 *  for the payout account held in the drafts. */
class AcctLetterViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /** The upload keyed to the picked file it was begun for. Picking the same file
     *  again reuses the key; a different file gets a new one. */
    private var uploadKey: Pair<PickedFile, String>? = null

    /** The pick whose upload failed last; cleared when a new upload or a submission starts. */
    private var failedPick: PickedFile? = null

    /**
     * Read once at construction; if the drafts hold no account, the screen starts with noAccount
     * and load never fetches.
     */
    private val held = graph.drafts[PayoutAccountsDetail::class]

    private val ui = MutableStateFlow(
        AcctLetterUi(
            noAccount = held == null,
            denied = graph.refuses(ScreenId.ACCT_LETTER),
        ),
    )
    val state: StateFlow<AcctLetterUi> = ui.asStateFlow()

    /** The submission key, bound to the account and file being submitted. */
    private val submitKey = WriteKey()

    override fun load() {
        val id = held?.payoutAccountId ?: return
        if (ui.value.denied) return
        // An account that is already Ready stays on screen while the refresh runs, so a reload
        // after a version conflict doesn't blank it; only a first load or a reload after a failure
        // shows Loading.
        if (ui.value.account !is Loadable.Ready) ui.update { it.copy(account = Loadable.Loading) }
        viewModelScope.launch {
            ui.update { it.copy(account = graph.container.payoutAccounts.getAccount(id).toLoadable(ScreenId.ACCT_LETTER)) }
        }
    }

    fun onEvent(e: AcctLetterEvent) = when (e) {
        is AcctLetterEvent.Picked -> upload(e.file)
        AcctLetterEvent.Submit -> submit()
        AcctLetterEvent.ChooseAccount -> open(ScreenId.ACCT_TYPE)
        AcctLetterEvent.Back -> back()
        AcctLetterEvent.Retry -> {
            val pick = failedPick
            when {
                // A failed upload is retried as an upload of the same pick.
                pick != null -> upload(pick)
                // An account that isn't Ready is fetched again before anything is submitted.
                ui.value.account !is Loadable.Ready -> load()
                // A failed submission with an uploaded file is retried as a submission.
                ui.value.failure != null && ui.value.file != null -> submit()
                else -> load()
            }
        }
        AcctLetterEvent.SignIn -> signInAgain()
    }

    /**
     * A missing content type is reported before the uploading check, so it shows even while
     * another upload runs; a valid pick made during an upload is dropped.
     */
    private fun upload(file: PickedFile) {
        val contentType = file.contentType ?: run {
            ui.update { it.copy(problem = FileProblem.UnsupportedType) }
            return
        }
        if (ui.value.uploading) return
        // For example, re-picking file A after A's upload failed reuses A's key, while picking B
        // replaces the pair with a new random UUID.
        val key = uploadKey?.takeIf { it.first == file }?.second ?: UUID.randomUUID().toString()
        uploadKey = file to key
        // Clearing problem and failure means an earlier error doesn't stay visible while the new
        // upload runs.
        failedPick = null
        ui.update { it.copy(uploading = true, problem = null, failure = null) }
        viewModelScope.launch {
            val files = graph.container.files
            when (val r = files.createUpload(key, FileCreateUploadRequest(contentType, file.name, FilePurpose.BankLetter, file.sha256, file.sizeBytes))) {
                is ApiResult.Ok -> {
                    val fileId = r.value.fileId
                    // One extra read fills in the verification status; if it fails
                    // the status stays Pending.
                    val info = files.getFile(fileId) as? ApiResult.Ok
                    // The upload landed; the next file gets a fresh key.
                    uploadKey = null
                    // The file that a submission would be bound to has changed, so the submit key
                    // is marked done here.
                    submitKey.done()
                    ui.update {
                        it.copy(
                            uploading = false,
                            file = LetterFile(
                                fileId = fileId,
                                name = file.name,
                                sizeBytes = file.sizeBytes,
                                status = info?.value?.status ?: FileInfoStatus.Pending,
                                reason = info?.value?.rejectReason,
                            ),
                        )
                    }
                }
                // The key is kept, so picking the same file again reuses it.
                else -> {
                    failedPick = file
                    ui.update { it.copy(uploading = false, failure = failureOf(r, ScreenId.ACCT_LETTER)) }
                }
            }
        }
    }

    private fun submit() {
        // A submission needs both a Ready account and an uploaded file; without either, the event
        // is ignored with no message.
        val a = (ui.value.account as? Loadable.Ready<PayoutAccountsDetail>)?.value ?: return
        val f = ui.value.file ?: return
        if (ui.value.submitting || ui.value.uploading) return
        // A Rejected letter is never submitted, but a Pending one goes through.
        if (f.status == FileInfoStatus.Rejected) return
        // Bound to the account and the file: re-submitting the same pair reuses the key.
        val key = submitKey.forIntent("${a.payoutAccountId}|${f.fileId}")
        failedPick = null
        ui.update { it.copy(submitting = true, failure = null) }
        viewModelScope.launch {
            val payoutAccounts = graph.container.payoutAccounts
            // The account's version travels with the request, so a stale copy comes back as a
            // Problem instead of being overwritten.
            when (val r = payoutAccounts.submitBankLetter(a.payoutAccountId, key, PayoutAccountsBankLetterRequest(fileId = f.fileId), a.version)) {
                is ApiResult.Ok -> {
                    submitKey.done()
                    // The updated account replaces the drafted one before the pending screen
                    // opens.
                    graph.drafts.put(r.value)
                    ui.update { it.copy(submitting = false) }
                    open(ScreenId.ACCT_PENDING, a.payoutAccountId)
                }
                is ApiResult.Problem -> {
                    submitKey.done()
                    // On a version conflict, the account is reloaded so that the next submit
                    // carries the fresh version; the failure is still shown.
                    if (r.code == "version-conflict") load()
                    ui.update { it.copy(submitting = false, failure = failureOf(r, ScreenId.ACCT_LETTER)) }
                }
                else -> ui.update { it.copy(submitting = false, failure = failureOf(r, ScreenId.ACCT_LETTER)) }
            }
        }
    }
}
