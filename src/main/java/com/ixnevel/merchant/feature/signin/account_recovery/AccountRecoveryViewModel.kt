/*
 * Runs account recovery for a merchant who lost a SIM or email: pick the lost channel, type the
 * new contact, open a case, upload both CNIC sides, start a liveness session, submit, then show
 * the result. Everything on screen lives in one Loadable<AccountRecoveryUi> flow, while the case
 * id, file ids, request keys, liveness session and pending photo sit in private fields outside it.
 * Control runs from scan into openCase, then askNext chains ask, photo and send, and finally
 * submit; retry replays whichever step failed. The opened and submitted cases are saved in
 * graph.drafts, so a later load can resume at the verify step. NEW_RECOVERY_CASE names the literal
 * case identifier "new" shared across this package.
 */
package com.ixnevel.merchant.feature.signin.account_recovery

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.FileCreateUploadRequestContentType
import com.ixnevel.merchant.core.net.gen.FilePurpose
import com.ixnevel.merchant.core.net.gen.KycLivenessPurpose
import com.ixnevel.merchant.core.net.gen.KycLivenessStartRequest
import com.ixnevel.merchant.core.net.gen.RecoveryLostChannel
import com.ixnevel.merchant.core.net.gen.RecoveryOpenRequest
import com.ixnevel.merchant.core.net.gen.RecoveryOpenRequestAccountHint
import com.ixnevel.merchant.core.net.gen.RecoveryOpened
import com.ixnevel.merchant.core.net.gen.RecoveryStatus
import com.ixnevel.merchant.core.net.gen.RecoverySubmitRequest
import com.ixnevel.merchant.core.net.gen.RecoverySubmitted
import com.ixnevel.merchant.core.net.gen.RecoverySubmittedStatus
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycUploads
import com.ixnevel.merchant.feature.kyc.kyc_intro.NoTransferLayer
import com.ixnevel.merchant.feature.kyc.kyc_intro.PickedFile
import com.ixnevel.merchant.feature.kyc.kyc_intro.failureOf
import com.ixnevel.merchant.feature.signin.login_returning.DeviceBinding
import com.ixnevel.merchant.feature.signin.login_returning.asFailure
import com.ixnevel.merchant.feature.signup.kit.typedMobile
import com.ixnevel.merchant.feature.signup.kit.wireMobile
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

const val NEW_RECOVERY_CASE = "new"

/**
 * A caseId of "new" starts with no case; any other value is re-read from the server on load.
 */
internal class AccountRecoveryViewModel(
    graph: AppGraph,
    caseId: String,
    private val binding: DeviceBinding,
) : ScreenViewModel(graph) {

    /**
     * Starts as Loading until load settles on a stage.
     */
    private val ui = MutableStateFlow<Loadable<AccountRecoveryUi>>(Loadable.Loading)
    val state: StateFlow<Loadable<AccountRecoveryUi>> = ui.asStateFlow()

    /** Uploads for the CNIC photos, with no transfer layer. */
    private val uploads = KycUploads(graph.container.files, NoTransferLayer)

    /** The case in hand; blank until one is opened or resumed. */
    private var caseNow: String = if (caseId != "new") caseId else ""

    // -- One key for every press of one act. --
    // A retry reuses the same key. Each is cleared on success.
    private var photoKey: String? = null
    /**
     * Made on the first open attempt and kept until it succeeds, so a repeated open sends the same
     * key.
     */
    private var openKey: String? = null
    /**
     * Kept across failed submits for the same reason, and cleared only on Ok.
     */
    private var submitKey: String? = null

    /** The front's id waits here between the two steps so the back can be asked for. */
    private var frontFileId: String? = null
    /**
     * Once this and frontFileId are both set, askNext moves on to submit.
     */
    private var backFileId: String? = null

    /** Started once for the submit and kept across a failed submit. */
    private var livenessSessionId: String? = null

    /** The photo in hand, kept so a failed upload can be re-sent from memory. */
    private var pending: PickedFile? = null

    /**
     * Null while loading or after a screen-level failure.
     */
    private fun shown(): AccountRecoveryUi? = (ui.value as? Loadable.Ready)?.value

    /**
     * Transforms are dropped unless the state is Ready, so a coroutine that finishes after the
     * screen has failed or reloaded leaves it as it is.
     */
    private fun change(transform: AccountRecoveryUi.() -> AccountRecoveryUi) =
        ui.update { if (it is Loadable.Ready) Loadable.Ready(it.value.transform()) else it }

    override fun load() {
        // The screen in hand decides whether to rebuild. Only a missing screen or a SENT screen is
        // reloaded.
        val current = shown()

        // A live screen holds the flow in hand.
        if (current != null && current.stage != RecoveryStage.SENT) return

        // A shown SENT screen stays visible during the refresh, so its callback days and support
        // line can be carried over below.
        if (current == null) ui.value = Loadable.Loading

        // A drafted case reopens at the verify step.
        val opened = graph.drafts.get<RecoveryOpened>()
            ?.takeIf { caseNow.isBlank() || it.caseId == caseNow }
        // A draft is used only on a cold screen. With no case it takes any draft; otherwise the
        // draft must match caseNow.
        if (current == null && opened != null) {
            caseNow = opened.caseId
            ui.value = Loadable.Ready(
                AccountRecoveryUi(stage = RecoveryStage.VERIFY, opened = opened),
            )
            return
        }
        // No case and no draft means the flow starts fresh at channel choice.
        if (caseNow.isBlank()) {
            ui.value = Loadable.Ready(AccountRecoveryUi(stage = RecoveryStage.CHOOSE))
            return
        }

        // A known case is re-read from the server.
        viewModelScope.launch {
            // getCase supplies the ref, status and payout hold. Callback days and support line
            // come from the screen being refreshed and are null on a cold load.
            when (val r = graph.container.recovery.getCase(caseNow)) {
                is ApiResult.Ok -> ui.value = Loadable.Ready(
                    AccountRecoveryUi(
                        stage = RecoveryStage.SENT,
                        sent = RecoverySent(
                            caseRef = r.value.caseRef,
                            status = r.value.status,
                            callbackDays = current?.sent?.callbackDays,
                            supportLine = current?.sent?.supportLine,
                            holdUntil = r.value.payoutHoldUntil,
                        ),
                    ),
                )
                else -> ui.value = r.asFailure(ScreenId.ACCOUNT_RECOVERY)
            }
        }
    }

    fun onEvent(event: AccountRecoveryEvent) {
        when (event) {
            is AccountRecoveryEvent.Pick -> change {
                // A new pick clears the typed contact, since the mobile and email rules differ.
                copy(lost = event.lost, newContact = "", contactInvalid = false)
            }
            AccountRecoveryEvent.Continue -> change {
                // askNewContact marks that the user moved past the choice stage, so the new contact
                // is asked for next.
                copy(stage = RecoveryStage.VERIFY, newContact = "", contactInvalid = false, askNewContact = true)
            }
            is AccountRecoveryEvent.Contact -> change {
                // A new SIM number is typed as a mobile; an email is capped in length.
                copy(
                    newContact = if (lost == RecoveryLostChannel.Sim) typedMobile(event.text)
                    else event.text.take(MAX_EMAIL),
                    contactInvalid = false,
                )
            }
            AccountRecoveryEvent.Scan -> scan()
            is AccountRecoveryEvent.Photo -> photo(event.bytes)
            AccountRecoveryEvent.Retry -> retry()
            AccountRecoveryEvent.Back -> back()
            // The stored submitted case is dropped before leaving, so it does not linger in
            // drafts.
            AccountRecoveryEvent.Welcome -> {
                graph.drafts.clear<RecoverySubmitted>()
                restart(ScreenId.WELCOME)
            }
            AccountRecoveryEvent.SignIn -> signInAgain()
        }
    }

    /** Scans the CNIC — opening the case first if there is none yet. */
    private fun scan() {
        // Ignored while the screen is not Ready.
        val current = shown() ?: return
        // Also blocks a second press while a call is in flight.
        if (current.working || current.stage != RecoveryStage.VERIFY) return
        // With no opened case, the case is opened first, and its success leads on to the CNIC
        // photos.
        if (current.opened == null) openCase(current) else askNext()
    }

    // --- OPEN -------------------------------------------------------------

    /**
     * Opens the case on the new contact, hinting at the account by this
     * device's id.
     */
    private fun openCase(current: AccountRecoveryUi) {
        // Only one of mobile and email is ever filled.
        val sim = current.lost == RecoveryLostChannel.Sim
        // The new contact is a mobile when the SIM was lost, else an email.
        val mobile = if (sim) wireMobile(current.newContact) else null
        val email = if (sim) null
        else current.newContact.trim().takeIf { it.length >= MIN_EMAIL && it.contains('@') }
        // A contact that fails its rule is flagged on the field, and no request is made.
        if (mobile == null && email == null) {
            change { copy(contactInvalid = true) }
            return
        }

        // Reuses the key from an earlier failed attempt, if there is one.
        val key = openKey ?: newKey().also { openKey = it }
        change { copy(contactInvalid = false, working = true, failure = null) }
        viewModelScope.launch {
            // The device id comes from the bound record, falling back to the install id of the
            // auth device.
            val read = binding.read()
            val result = graph.container.recovery.openCase(
                key,
                RecoveryOpenRequest(
                    accountHint = RecoveryOpenRequestAccountHint(
                        deviceId = read.deviceId ?: graph.device?.authDevice()?.installId,
                    ),
                    lost = current.lost,
                    newEmail = email,
                    newMobile = mobile,
                ),
            )
            when (result) {
                is ApiResult.Ok -> {
                    // On success the case becomes current and is drafted, so load can reopen it at
                    // verify; askNext then asks for the front side.
                    openKey = null
                    caseNow = result.value.caseId
                    graph.drafts.put(result.value)
                    change { copy(opened = result.value, working = false) }
                    askNext()
                }
                // A refused contact is shown as invalid input.
                is ApiResult.Problem -> if (result.code in CONTACT_REFUSED) {
                    // Server codes listed in CONTACT_REFUSED mark the contact field invalid
                    // instead of raising a screen failure.
                    change { copy(contactInvalid = true, working = false) }
                } else {
                    change { copy(working = false, failure = result.failureOf(ScreenId.ACCOUNT_RECOVERY)) }
                }
                else -> change {
                    copy(working = false, failure = result.failureOf(ScreenId.ACCOUNT_RECOVERY))
                }
            }
        }
    }

    // --- EVIDENCE ---------------------------------------------------------

    private fun askNext() {
        // Missing ids are filled in order: front, then back, then submit. For example, after the
        // front upload, backFileId is still null, so BACK is asked for.
        when {
            frontFileId == null -> ask(CnicSide.FRONT)
            backFileId == null -> ask(CnicSide.BACK)
            else -> submit()
        }
    }

    /**
     * The request counter rises on every ask, so asking again for the same side is still a new
     * value.
     */
    private fun ask(side: CnicSide) =
        change { copy(capture = side, cameraRequest = cameraRequest + 1) }

    /** The CNIC photo, sent the moment it lands. */
    private fun photo(bytes: ByteArray) {
        // A photo counts only while a side is awaited.
        val current = shown() ?: return
        val side = current.capture ?: return
        // A photo that arrives while a call is in flight is dropped.
        if (current.working) return

        val file = PickedFile(
            name = if (side == CnicSide.FRONT) FRONT_NAME else BACK_NAME,
            contentType = FileCreateUploadRequestContentType.Jpg,
            bytes = bytes,
        )
        // The bytes are kept so retry can resend them without retaking the photo.
        pending = file
        // Each new photo gets a fresh key, while a resend through retry keeps this one.
        photoKey = newKey()
        send(side, file)
    }

    /** Uploads one CNIC side and keeps its file id. */
    private fun send(side: CnicSide, file: PickedFile) {
        change { copy(working = true, failure = null) }
        viewModelScope.launch {
            // The key is created here if it is missing, which is the case on a resend after
            // photoKey was cleared.
            when (val result = uploads.upload(FilePurpose.RecoveryCnic, file, photoKey ?: newKey().also { photoKey = it })) {
                is ApiResult.Ok -> {
                    // The file id is stored for the side that was asked for.
                    if (side == CnicSide.FRONT) frontFileId = result.value.fileId
                    else backFileId = result.value.fileId
                    // Clearing pending stops retry from resending a photo that has already been
                    // uploaded.
                    pending = null
                    photoKey = null
                    // Clearing capture ends the wait for this side before askNext requests the
                    // next one.
                    change { copy(capture = null, working = false) }
                    askNext()
                }
                else -> change {
                    copy(working = false, failure = result.failureOf(ScreenId.ACCOUNT_RECOVERY))
                }
            }
        }
    }

    // --- SEAL -------------------------------------------------------------

    /**
     * Sends the case with both CNIC sides, starting a recovery liveness
     * session first if none is held.
     */
    private fun submit() {
        // Submit runs only once both sides are uploaded.
        val front = frontFileId ?: return
        val back = backFileId ?: return
        change { copy(capture = null, working = true, failure = null) }
        viewModelScope.launch {
            // A liveness session is started only once and is then reused by every later submit
            // attempt.
            if (livenessSessionId == null) {
                when (val live = graph.container.kyc.startLiveness(KycLivenessStartRequest(KycLivenessPurpose.Recovery, caseNow))) {
                    is ApiResult.Ok -> livenessSessionId = live.value.sessionId
                    else -> {
                        change { copy(working = false, failure = live.failureOf(ScreenId.ACCOUNT_RECOVERY)) }
                        // A failed liveness start ends the attempt before any submit is sent.
                        return@launch
                    }
                }
            }

            // Reuses the key from an earlier failed submit.
            val key = submitKey ?: newKey().also { submitKey = it }
            when (val result = graph.container.recovery.submitCase(caseNow, key, RecoverySubmitRequest(
                cnicBackFileId = back,
                cnicFrontFileId = front,
                livenessSessionId = livenessSessionId!!,
            ))) {
                is ApiResult.Ok -> {
                    submitKey = null
                    // The opened draft is replaced by the submitted one, so load no longer resumes
                    // at verify.
                    graph.drafts.clear<RecoveryOpened>()
                    graph.drafts.put(result.value)
                    // The whole state is replaced, so working and capture are reset along with it.
                    ui.value = Loadable.Ready(
                        AccountRecoveryUi(stage = RecoveryStage.SENT, sent = result.value.asSent()),
                    )
                }
                else -> change {
                    copy(working = false, failure = result.failureOf(ScreenId.ACCOUNT_RECOVERY))
                }
            }
        }
    }

    /**
     * AwaitingCodes maps across directly; every other submitted status shows as Received. The
     * payout hold stays null until getCase fills it.
     */
    private fun RecoverySubmitted.asSent() = RecoverySent(
        caseRef = caseRef,
        status = if (status == RecoverySubmittedStatus.AwaitingCodes) RecoveryStatus.AwaitingCodes
        else RecoveryStatus.Received,
        callbackDays = callbackWithinBusinessDays,
        supportLine = supportLine,
        holdUntil = null,
    )

    // --- RETRY ------------------------------------------------------------

    /** Replays whichever act failed. */
    private fun retry() {
        // With no Ready screen, retry simply reloads.
        val current = shown() ?: return load()
        // The failure is cleared before the failed step is replayed.
        change { copy(failure = null) }
        val side = current.capture
        val file = pending
        when {
            // A SENT screen is refreshed.
            current.stage == RecoveryStage.SENT -> load()
            // If the case never opened, the open is retried with the same key.
            current.stage == RecoveryStage.VERIFY && current.opened == null -> openCase(current)
            // A photo still pending is resent for its side.
            side != null && file != null -> send(side, file)
            else -> askNext()
        }
    }

    private fun newKey(): String = KycUploads.newKey()

    /**
     * File names for the two uploaded sides and the bounds on the typed email.
     */
    private companion object {
        const val BACK_NAME = "cnic-back.jpg"
        const val FRONT_NAME = "cnic-front.jpg"
        const val MAX_EMAIL = 120
        const val MIN_EMAIL = 5

        // Problem codes treated as a bad contact rather than a screen failure.
        val CONTACT_REFUSED = setOf("mobile-invalid", "email-invalid", "validation-failed")
    }
}
