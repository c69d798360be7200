/*
 * Renders the read-only KYC review step, where the draft application is summarised in cards and
 * can then be submitted. The screen keeps no state of its own. It reads everything from
 * KycReviewUi and sends every user action out as a KycReviewEvent through the single onEvent
 * callback. While a submit is running or after it fails, the summary is replaced by a hosted
 * status screen that is fed per-document progress values. Small helpers turn server enums into
 * translated labels, and each one folds Unknown into a fallback label so that new server values
 * still render.
 */
package com.ixnevel.merchant.feature.kyc.kyc_review

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.KycBusinessType
import com.ixnevel.merchant.core.net.gen.KycDocument
import com.ixnevel.merchant.core.net.gen.KycDocumentStatus
import com.ixnevel.merchant.core.net.gen.KycDraftIdentitySelfie
import com.ixnevel.merchant.core.net.gen.KycRegistrationType
import com.ixnevel.merchant.ui.components.ScreenStateView
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedState
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * kyc_review — read-only summary + submit.
 *
 * One card per section, each with an Edit link that jumps straight to the owning step.
 */
@Composable
fun KycReviewScreen(
    state: KycReviewUi,
    onEvent: (KycReviewEvent) -> Unit,
) {
    // Sends Resumed every time the screen reaches RESUMED, including on return from an edit step,
    // so the owner can reload; the pause callback does nothing.
    LifecycleResumeEffect(Unit) {
        onEvent(KycReviewEvent.Resumed)
        onPauseOrDispose { }
    }

    // While submitting, or after a failed submit, the hosted submitting / failed screen replaces
    // the review.
    val data = (state.data as? Loadable.Ready)?.value
    // The hosted page needs Ready data; if the phase is not Idle but data is still loading or
    // failed, the normal page with LoadableContent is shown instead.
    if (data != null && state.phase != SubmitPhase.Idle) {
        HostedPage(state.phase, data, onEvent)
        return
    }

    // The step text exists only once data is Ready, e.g. STEP 9 and stepsTotal 10 become "9" and
    // "10", each passed through ltr so the digits keep left-to-right order.
    KycPage(
        title = stringResource(R.string.kyc_kyc_review_title),
        onBack = { onEvent(KycReviewEvent.Back) },
        footer =
            if (data?.canSubmit == true) {
                {
                    KycPrimary(
                        stringResource(R.string.kyc_kyc_review_submit),
                        onClick = { onEvent(KycReviewEvent.Submit) },
                    )
                }
            } else {
                // No submit footer while loading, on a load error, or when canSubmit is false.
                null
            },
        stepLabel = data?.let { stringResource(R.string.kyc_kyc_review_step, STEP.toString().ltr(), it.application.stepsTotal.toString().ltr()) },
    ) {
        LoadableContent(
            state = state.data,
            onRetry = { onEvent(KycReviewEvent.Retry) },
            onSignIn = { onEvent(KycReviewEvent.SignIn) },
        ) { detail ->
            KycHeading(stringResource(R.string.kyc_kyc_review_heading))
            KycPara(stringResource(R.string.kyc_kyc_review_sub))

            // Only an owner can submit — this says who has to act.
            if (!detail.canSubmit) {
                KycBanner(
                    tone = IxnevelTheme.colors.info,
                    title = stringResource(R.string.kyc_kyc_review_owner_title),
                    body = stringResource(R.string.kyc_kyc_review_owner_body),
                    icon = IxnevelIcons.info,
                )
            }

            // Notices come before the blocks, so a missing letter, consent or changed-data warning
            // is read before the summary.
            Notice(state.notice, onEvent)

            ReviewBlocks(detail, onEvent)

            // An action failure is drawn below the loaded summary, which stays visible; its retry
            // and sign-in go to the same events as a load error.
            state.failure?.let { ScreenStateView(it, { onEvent(KycReviewEvent.Retry) }, { onEvent(KycReviewEvent.SignIn) }) }
        }
    }
}

@Composable
private fun HostedPage(phase: SubmitPhase, data: ReviewData, onEvent: (KycReviewEvent) -> Unit) {
    // Progress values for the hosted screen: totals plus name, size and done flag per sent document.
    val docs = data.sent
    // Example: three sent documents with two Uploaded give total "3", uploaded "2" and
    // name/size/done keys for indexes 0 to 2; a null size becomes an empty string.
    val vars =
        buildMap {
            put("total", docs.size.toString())
            put("uploaded", docs.count { it.status == KycDocumentStatus.Uploaded }.toString())
            docs.forEachIndexed { i, d ->
                put(ReviewHostedKeys.name(i), d.fileName.orEmpty())
                put(ReviewHostedKeys.size(i), d.sizeBytes?.toString().orEmpty())
                put(ReviewHostedKeys.done(i), (d.status == KycDocumentStatus.Uploaded).toString())
            }
        }

    // Documents without a file name are shown by their translated document label.
    val localVars =
        docs.mapIndexed { i, d -> ReviewHostedKeys.name(i) to (d.fileName ?: kycDocLabel(d.docType)) }.toMap()

    // Every phase except Submitting maps to the failed screen; Idle never gets here because the
    // caller checks it first.
    val hosted =
        when (phase) {
            SubmitPhase.Submitting -> ScreenId.KYC_SUBMITTING
            else -> ScreenId.KYC_SUBMIT_FAILED
        }

    // An empty title and a null onBack, so the page offers no back action while the hosted screen
    // is up.
    KycPage(title = "", onBack = null) {
        // In vars + localVars the right-hand map wins on equal keys, so each name key holds the
        // file name or translated label, not the empty string; only the hosted "resume" event is
        // forwarded, and any other string is ignored.
        HostedState(hosted, HostedArgs(values = vars + localVars, onAction = { if (it == "resume") onEvent(KycReviewEvent.Resume) }))
    }
}

@Composable
private fun Notice(
    notice: ReviewNotice?,
    onEvent: (KycReviewEvent) -> Unit,
) {
    // A null notice draws nothing. Each notice pairs a banner with one button leading to what
    // resolves it: letter to documents, consent to legal, changed to a reload.
    when (notice) {
        null -> Unit

        ReviewNotice.AuthorityLetter -> {
            KycBanner(
                tone = IxnevelTheme.colors.bad,
                title = stringResource(R.string.kyc_kyc_review_notice_letter_title),
                body = stringResource(R.string.kyc_kyc_review_notice_letter_body),
                icon = IxnevelIcons.alert,
            )
            KycGhostButton(stringResource(R.string.kyc_kyc_review_notice_letter_action), onClick = { onEvent(KycReviewEvent.GoDocuments) })
        }
        ReviewNotice.Consent -> {
            KycBanner(
                tone = IxnevelTheme.colors.bad,
                title = stringResource(R.string.kyc_kyc_review_notice_consent_title),
                body = stringResource(R.string.kyc_kyc_review_notice_consent_body),
                icon = IxnevelIcons.alert,
            )
            KycGhostButton(stringResource(R.string.kyc_kyc_review_notice_consent_action), onClick = { onEvent(KycReviewEvent.GoLegal) })
        }
        ReviewNotice.Changed -> {
            KycBanner(
                tone = IxnevelTheme.colors.warn,
                title = stringResource(R.string.kyc_kyc_review_notice_changed_title),
                body = stringResource(R.string.kyc_kyc_review_notice_changed_body),
                icon = IxnevelIcons.info,
            )
            KycGhostButton(stringResource(R.string.kyc_kyc_review_notice_changed_action), onClick = { onEvent(KycReviewEvent.Reload) })
        }
    }
}

@Composable
private fun ReviewBlocks(
    detail: ReviewData,
    onEvent: (KycReviewEvent) -> Unit,
) {
    val app = detail.application
    // With no draft, no cards are drawn; the heading, owner banner and notice still show.
    val draft = app.draft ?: return

    // Each section card appears only when its part of the draft exists; only the documents card is
    // drawn unconditionally.
    draft.businessType?.let { type ->
        Block(R.string.kyc_kyc_review_b_type, ScreenId.KYC_TYPE, onEvent) {
            KycKv(stringResource(R.string.kyc_kyc_review_type), businessTypeLabel(type))
        }
    }

    draft.personal?.let { p ->
        Block(R.string.kyc_kyc_review_b_you, ScreenId.KYC_PERSONAL, onEvent) {
            KycKv(stringResource(R.string.kyc_kyc_review_name), p.fullName)
            KycKv(stringResource(R.string.kyc_kyc_review_dob), p.dateOfBirth.ltr())
            KycKv(stringResource(R.string.kyc_kyc_review_nationality), p.nationality)
            // Shown exactly as the server has already masked it.
            app.cnicMasked?.let { KycKv(stringResource(R.string.kyc_kyc_review_cnic), it.ltr()) }
        }
    }

    draft.business?.let { b ->
        Block(R.string.kyc_kyc_review_b_business, ScreenId.KYC_BUSINESS, onEvent) {
            KycKv(stringResource(R.string.kyc_kyc_review_trading), b.tradingName)
            KycKv(stringResource(R.string.kyc_kyc_review_legal_name), b.legalName)
            // registrationLabel never returns null, so listOfNotNull only drops a missing NTN,
            // e.g. giving just the type label with no separator.
            KycKv(stringResource(R.string.kyc_kyc_review_registration), listOfNotNull(b.ntn?.ltr(), registrationLabel(b.registrationType)).joinToString(" · "))
            // Shows the label of the category whose id matches, falling back to the raw category
            // id when detail.categories has no match.
            KycKv(stringResource(R.string.kyc_kyc_review_category), detail.categories.firstOrNull { it.id == b.category }?.label ?: b.category)
            app.statementDescriptor?.let { KycKv(stringResource(R.string.kyc_kyc_review_statement), it.ltr(), mono = true) }
        }
    }

    // Drawn even with an empty documents list and no identity, in which case the card holds only
    // its title row.
    Block(R.string.kyc_kyc_review_b_documents, ScreenId.KYC_DOCS, onEvent) {
        detail.documents.forEach { doc ->
            KycKv(kycDocLabel(doc.docType), docStatus(doc))
        }
        draft.identity?.let { identity ->
            KycKv(stringResource(R.string.kyc_kyc_review_selfie), selfieText(identity.selfie))
        }
    }

    draft.address?.let { a ->
        Block(R.string.kyc_kyc_review_b_address, ScreenId.KYC_ADDRESS, onEvent) {
            KycKv(stringResource(R.string.kyc_kyc_review_street), a.street)
            // Area and city are joined with a comma into one row.
            KycKv(stringResource(R.string.kyc_kyc_review_location), "${a.area}, ${a.city}")
        }
    }

    draft.regulatory?.let { reg ->
        Block(R.string.kyc_kyc_review_b_legal, ScreenId.KYC_REGULATORY, onEvent) {
            KycKv(stringResource(R.string.kyc_kyc_review_pep), if (reg.pep) stringResource(R.string.kyc_kyc_review_yes) else stringResource(R.string.kyc_kyc_review_no))
            // The count always comes from detail.owners.size; ownersComplete null or false both
            // use the open wording.
            KycKv(
                stringResource(R.string.kyc_kyc_review_owners),
                if (detail.ownersComplete == true) {
                    stringResource(R.string.kyc_kyc_review_owners_complete, detail.owners.size.toString().ltr())
                } else {
                    stringResource(R.string.kyc_kyc_review_owners_open, detail.owners.size.toString().ltr())
                },
            )
        }
    }
}

/**
 * One card with a title row and an Edit link that jumps to the owning step.
 */
@Composable
private fun Block(
    title: Int,
    edit: ScreenId,
    onEvent: (KycReviewEvent) -> Unit,
    rows: @Composable () -> Unit,
) {
    // title is a string resource id; the Edit link sends Edit with the given screen id, so the
    // owner decides how to navigate there.
    KycCard {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            Text(stringResource(title), style = MaterialTheme.typography.titleMedium)
            KycLink(stringResource(R.string.kyc_kyc_review_edit), onClick = { onEvent(KycReviewEvent.Edit(edit)) })
        }
        rows()
    }
}

@Composable
private fun businessTypeLabel(type: KycBusinessType): String =
    stringResource(
        when (type) {
            KycBusinessType.Company -> R.string.kyc_kyc_review_bt_company
            KycBusinessType.SoleProprietor -> R.string.kyc_kyc_review_bt_sole
            // Unknown shares the individual label so an unrecognised server value still renders.
            KycBusinessType.Individual, KycBusinessType.Unknown -> R.string.kyc_kyc_review_bt_individual
        },
    )

@Composable
private fun registrationLabel(type: KycRegistrationType): String =
    stringResource(
        when (type) {
            KycRegistrationType.FbrNtn -> R.string.kyc_kyc_review_reg_fbr
            KycRegistrationType.Secp -> R.string.kyc_kyc_review_reg_secp
            KycRegistrationType.RegistrarOfFirms -> R.string.kyc_kyc_review_reg_registrar
            // NotRegistered and Unknown both read as not registered.
            KycRegistrationType.NotRegistered, KycRegistrationType.Unknown -> R.string.kyc_kyc_review_reg_none
        },
    )

@Composable
private fun docStatus(doc: KycDocument): String =
    stringResource(
        when (doc.status) {
            KycDocumentStatus.Uploaded -> R.string.kyc_kyc_review_doc_uploaded
            KycDocumentStatus.Processing -> R.string.kyc_kyc_review_doc_checking
            KycDocumentStatus.Failed -> R.string.kyc_kyc_review_doc_failed
            // Required and Unknown both show the needed wording; only Uploaded, Processing and
            // Failed have their own labels.
            KycDocumentStatus.Required, KycDocumentStatus.Unknown -> R.string.kyc_kyc_review_doc_needed
        },
    )

@Composable
private fun selfieText(selfie: KycDraftIdentitySelfie): String =
    stringResource(
        when (selfie) {
            KycDraftIdentitySelfie.Passed -> R.string.kyc_kyc_review_selfie_passed
            KycDraftIdentitySelfie.VideoCallBooked -> R.string.kyc_kyc_review_selfie_video_booked
            KycDraftIdentitySelfie.VideoCallDone -> R.string.kyc_kyc_review_selfie_video_done
            // Pending and Unknown share the pending wording.
            KycDraftIdentitySelfie.Pending, KycDraftIdentitySelfie.Unknown -> R.string.kyc_kyc_review_selfie_pending
        },
    )

/**
 * This screen's fixed position in the step counter; the total comes from application.stepsTotal.
 */
private const val STEP = 9
