/*
 * Renders the payout-account letter step as a stateless screen: everything it shows comes from the
 * AcctLetterUi snapshot, and every user action leaves as an AcctLetterEvent through onEvent. A
 * denied state short-circuits to the denied view. Otherwise the page branches on noAccount,
 * showing either a prompt to choose an account or the account content gated by LoadableContent.
 * Picked files are only forwarded as Picked events, so a file appears only after the caller feeds
 * an updated state back in.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_letter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.file_picker.FileChooser
import com.ixnevel.merchant.feature.kyc.file_picker.FileProblem
import com.ixnevel.merchant.feature.kyc.file_picker.fileStatusText
import com.ixnevel.merchant.feature.kyc.file_picker.fileStatusTone
import com.ixnevel.merchant.feature.kyc.file_picker.rememberFileChooser
import com.ixnevel.merchant.feature.kyc.kyc_review.kycFileSize
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctBanner
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctCard
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctDenied
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailureView
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctGhost
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctHeading
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPage
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPara
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPill
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctStep
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Bank-account letter upload. Picks the letter through the shared [FileChooser].
 */
@Composable
fun AcctLetterScreen(state: AcctLetterUi, onEvent: (AcctLetterEvent) -> Unit) {
    // Returning here, before rememberFileChooser runs, means no chooser is created while access is
    // denied.
    if (state.denied) {
        AcctDenied(stringResource(R.string.payoutaccount_acct_letter_title))
        return
    }
    // The chooser's result is forwarded unchanged; nothing here keeps it, so state.file stays as
    // it was until the caller updates the state.
    val chooser = rememberFileChooser { onEvent(AcctLetterEvent.Picked(it)) }

    // The footer is a nullable composable lambda, so passing null drops it entirely rather than
    // rendering an empty slot.
    AcctPage(
        title = stringResource(R.string.payoutaccount_acct_letter_title),
        onBack = { onEvent(AcctLetterEvent.Back) },
        // No account on file → "Choose account" replaces the submit, so there
        // is no footer at all.
        footer = if (!state.noAccount) {
            {
                // While submitting, the button shows busyText; whether it is enabled comes solely
                // from state.canSubmit, so the submit rules live in the state, not in this screen.
                AcctPrimary(
                    label = stringResource(R.string.payoutaccount_acct_letter_submit),
                    onClick = { onEvent(AcctLetterEvent.Submit) },
                    busy = state.submitting,
                    enabled = state.canSubmit,
                    loadingLabel = stringResource(R.string.payoutaccount_acct_letter_submitting),
                )
            }
        } else null,
        acctStep(3),
    ) {
        // Without an account on file only the prompt to choose one is shown.
        if (state.noAccount) {
            AcctBanner(
                title = stringResource(R.string.payoutaccount_acct_letter_none_title),
                body = stringResource(R.string.payoutaccount_acct_letter_none_body),
                icon = IxnevelIcons.alert,
                tone = IxnevelTheme.colors.warn,
            )
            // In this branch ChooseAccount is the only action, so Retry, SignIn and the file
            // pickers are unreachable until an account exists.
            AcctGhost(
                text = stringResource(R.string.payoutaccount_acct_letter_none_action),
                onClick = { onEvent(AcctLetterEvent.ChooseAccount) },
            )
        } else {
            // The account content renders only once state.account is loaded. Its retry and sign-in
            // callbacks send the same Retry and SignIn events as AcctFailureView below, so the
            // caller handles both sources alike.
            LoadableContent(
                state = state.account,
                onRetry = { onEvent(AcctLetterEvent.Retry) },
                onSignIn = { onEvent(AcctLetterEvent.SignIn) },
            ) {
                AcctHeading(stringResource(R.string.payoutaccount_acct_letter_heading))
                AcctPara(stringResource(R.string.payoutaccount_acct_letter_body))
                SampleChip()
                // Reading the file into a local val lets the null check below smart-cast it for
                // name, sizeBytes, status and reason.
                val file = state.file
                AcctCard {
                    if (file != null) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Weight 1f gives the name and size column all width left over after
                            // the pill, so a long file name cannot push the pill off the row.
                            Column(
                                Modifier.weight(1f),
                                verticalArrangement = Arrangement.spacedBy(2.dp),
                            ) {
                                Text(
                                    file.name,
                                    style = MaterialTheme.typography.titleSmall,
                                )
                                // The byte count is formatted by the same kycFileSize helper the
                                // KYC review uses, so sizes read the same in both flows.
                                Text(
                                    kycFileSize(file.sizeBytes),
                                    color = IxnevelTheme.colors.muted,
                                    style = MaterialTheme.typography.bodySmall,
                                )
                            }
                            // The pill's text uses both the status and its reason, while its tone
                            // depends on the status alone.
                            AcctPill(fileStatusText(file.status, file.reason), fileStatusTone(file.status))
                        }
                    } else {
                        Text(
                            stringResource(R.string.payoutaccount_acct_letter_no_file),
                            color = IxnevelTheme.colors.muted,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }

                    // The label switches between choose and replace depending on whether a file is
                    // present. Both picker buttons are disabled while uploading or submitting, so
                    // a second pick cannot start mid-upload or mid-submit.
                    AcctGhost(
                        text = stringResource(
                            if (file != null) R.string.payoutaccount_acct_letter_replace
                            else R.string.payoutaccount_acct_letter_choose,
                        ),
                        onClick = chooser.document,
                        enabled = !state.uploading && !state.submitting,
                    )
                    AcctGhost(
                        text = stringResource(R.string.payoutaccount_acct_letter_photo),
                        onClick = chooser.camera,
                        enabled = !state.uploading && !state.submitting,
                    )
                }

                // The uploading banner is independent of the problem banners below, so both can
                // show at once if the state sets both.
                if (state.uploading) {
                    AcctBanner(
                        title = stringResource(R.string.payoutaccount_acct_letter_uploading),
                        body = null,
                        icon = IxnevelIcons.clock,
                        tone = IxnevelTheme.colors.info,
                    )
                }
                // Listing null explicitly keeps this when exhaustive over the nullable
                // FileProblem; the no-problem case draws nothing.
                when (state.problem) {
                    FileProblem.UnsupportedType -> AcctBanner(
                        title = stringResource(R.string.payoutaccount_acct_letter_unsupported),
                        body = null,
                        icon = IxnevelIcons.alert,
                        tone = IxnevelTheme.colors.bad,
                    )
                    FileProblem.TooLarge -> AcctBanner(
                        title = stringResource(R.string.payoutaccount_acct_letter_too_large),
                        body = null,
                        icon = IxnevelIcons.alert,
                        tone = IxnevelTheme.colors.bad,
                    )
                    null -> Unit
                }

                // Manual review notice.
                AcctBanner(
                    title = stringResource(R.string.payoutaccount_acct_letter_manual_title),
                    body = stringResource(R.string.payoutaccount_acct_letter_manual_body),
                    icon = IxnevelIcons.clock,
                    tone = IxnevelTheme.colors.info,
                    live = true,
                )
                // AcctFailureView is always called with state.failure, so whether anything is
                // shown for a null or non-null failure is decided inside that view.
                AcctFailureView(
                    failure = state.failure,
                    onRetry = { onEvent(AcctLetterEvent.Retry) },
                    onSignIn = { onEvent(AcctLetterEvent.SignIn) },
                )
            }
        }
    }
}
