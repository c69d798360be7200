/*
 * Renders the settlement-hold response screen from a StlHoldUploadUi state and reports every user
 * action back through the single onEvent callback as a StlHoldUploadEvent, without changing any
 * state itself. The top-level composable chooses among a denied view, a loader, a closed hold and
 * an open form. For an open hold it walks the requested items in order and hands each one to
 * Requested. Requested reads that item's picked answer and file list from the same state, keyed by
 * requestedItemId. Send is gated by state.complete, so whatever computes that flag decides when
 * submission is allowed.
 */
package com.ixnevel.merchant.feature.settlements.stl_hold_upload

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.HoldsRequestedItem
import com.ixnevel.merchant.core.net.gen.HoldsRequestedItemKind
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctBanner
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctCard
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctDenied
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailureView
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctField
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctGhost
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctKv
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctLink
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPage
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPara
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctPrimary
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctSelect
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.acctMoment
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Respond to a settlement hold.
 *
 *  Each requested item of the hold becomes either a single choice ([AcctSelect]) for a question, or a card
 *  listing the uploaded files with "Add"/"Add more" ([AcctCard]); a note field trails. A hold that can no
 *  longer be responded to shows a closed-state banner instead of the form, and the primary action becomes Back. */
@Composable
fun StlHoldUploadScreen(state: StlHoldUploadUi, onEvent: (StlHoldUploadEvent) -> Unit) {
    val title = stringResource(R.string.settlements_stl_hold_upload_title)
    if (state.denied) {
        // A denied state short-circuits everything: no page, loader, body or primary action is
        // drawn, only the denied view, whose back raises the same Back event as the page.
        AcctDenied(title = title, onBack = remember(onEvent) { { onEvent(StlHoldUploadEvent.Back) } })
        return
    }
    // The primary action keys off state.detail, while the body below renders from state.hold; a
    // null detail means no primary action at all.
    val loaded = state.detail
    // The form (and Send) only for a loaded hold that can still be responded to.
    val isOpen = loaded != null && loaded.canRespond
    AcctPage(
        title = title,
        onBack = remember(onEvent) { { onEvent(StlHoldUploadEvent.Back) } },
        footer = {
            when {
                // Send is enabled only when state.complete is true and shows as busy while
                // state.sending is true.
                isOpen -> AcctPrimary(
                    label = stringResource(R.string.settlements_stl_hold_upload_send),
                    onClick = remember(onEvent) { { onEvent(StlHoldUploadEvent.Send) } },
                    busy = state.sending,
                    enabled = state.complete,
                )
                // A closed hold has nothing to submit — Back is the whole primary action.
                loaded != null -> AcctPrimary(
                    label = stringResource(R.string.settlements_stl_hold_upload_back),
                    onClick = remember(onEvent) { { onEvent(StlHoldUploadEvent.Back) } },
                )
                else -> Unit // Not loaded: no primary (retry/sign-in in the body)
            }
        },
    ) {
        // LoadableContent covers loading, retry and sign-in for state.hold; its trailing lambda
        // receives the loaded hold as h.
        LoadableContent(
            state = state.hold,
            onRetry = remember(onEvent) { { onEvent(StlHoldUploadEvent.Retry) } },
            onSignIn = remember(onEvent) { { onEvent(StlHoldUploadEvent.SignIn) } },
        ) { h ->
            AcctCard {
                // Case reference and held amount are each optional, and a null one drops its row;
                // if both are null the card renders empty.
                h.caseRef?.let { caseRef -> AcctKv(stringResource(R.string.settlements_stl_hold_upload_case), caseRef.ltr(), mono = true) }
                h.amountMinor?.let { minor ->
                    AcctKv(stringResource(R.string.settlements_stl_hold_upload_held), "") {
                        AmountText(minor = minor, style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }

            when {
                // A closed hold gets an info banner in place of the intro, requested items and note.
                !h.canRespond -> AcctBanner(
                    tone = IxnevelTheme.colors.info,
                    title = stringResource(R.string.settlements_stl_hold_upload_closed_title),
                    body = stringResource(R.string.settlements_stl_hold_upload_closed_body),
                    icon = IxnevelIcons.info,
                )
                else -> {
                    Text(stringResource(R.string.settlements_stl_hold_upload_heading), style = MaterialTheme.typography.headlineMedium)
                    // When acctMoment returns text for expectedDecisionBy, the intro names that
                    // deadline; a null result falls back to the plain intro string.
                    val by = acctMoment(h.expectedDecisionBy)?.let { stringResource(R.string.settlements_stl_hold_upload_intro_by, it) }
                        ?: stringResource(R.string.settlements_stl_hold_upload_intro)
                    AcctPara(by)

                    // Numbering is by position, so the third item is labelled 3 whatever its
                    // requestedItemId is.
                    h.requestedItems.forEachIndexed { i, item ->
                        Requested(i + 1, item, state, onEvent)
                    }

                    AcctField(
                        label = stringResource(R.string.settlements_stl_hold_upload_note),
                        value = state.note,
                        onChange = remember(onEvent) { { v: String -> onEvent(StlHoldUploadEvent.Note(v)) } },
                    )
                }
            }
            // Failure of the last action, with retry and sign-in.
            val postIssue = state.failure
            // The failure view sits after the closed/open branch, so a failed action shows under
            // either layout; its Retry is the same event the loader uses.
            AcctFailureView(postIssue, onRetry = remember(onEvent) { { onEvent(StlHoldUploadEvent.Retry) } }, onSignIn = remember(onEvent) { { onEvent(StlHoldUploadEvent.SignIn) } })
        }
    }
}

/** One requested item, numbered from 1: a single choice for a question, otherwise a file card. */
@Composable
private fun Requested(number: Int, item: HoldsRequestedItem, state: StlHoldUploadUi, onEvent: (StlHoldUploadEvent) -> Unit) {
    val label = stringResource(R.string.settlements_stl_hold_upload_item, number.toString(), item.label)
    // Only the Question kind gets a choice; every other kind falls through to the file card. The
    // answer round-trips as an index: with options ["Yes", "No"], the keys are "0" and "1", and
    // choosing No sends Pick(id, 1). This means option keys must stay decimal indices for toInt to
    // parse them back.
    if (item.kind == HoldsRequestedItemKind.Question) {
        // Options are keyed by their index.
        AcctSelect(
            label = label,
            options = item.options.orEmpty().mapIndexed { idx, option -> idx.toString() to option },
            selected = state.picked[item.requestedItemId]?.toString(),
            onSelect = remember(item, onEvent) {
                { value -> onEvent(StlHoldUploadEvent.Pick(item.requestedItemId, value.toInt())) }
            },
        )
    } else {
        // A requested item with no entry in state.files is treated as having no files, which also
        // selects the plain Add label.
        val files = state.files[item.requestedItemId].orEmpty()
        AcctCard {
            Text(label, style = MaterialTheme.typography.titleSmall)
            // Sizes round up to whole kilobytes with (size + 1023) / 1024: 1 byte and 1024 bytes
            // both show 1, 1025 shows 2, and 0 shows 0. A null size leaves the value blank.
            files.forEach { f ->
                AcctKv(f.name, f.sizeBytes?.let { stringResource(R.string.settlements_stl_hold_upload_kb, (((it + 1023) / 1024)).toString().ltr()) }.orEmpty())
                // Remove carries both the item id and the fileId, and the callback is remembered
                // per file so each row removes its own file.
                AcctLink(
                    text = stringResource(R.string.settlements_stl_hold_upload_remove, f.name),
                    onClick = remember(item, f, onEvent) { { onEvent(StlHoldUploadEvent.Remove(item.requestedItemId, f.fileId)) } },
                )
            }
            // The button reads Add while the item has no files and Add more once at least one is
            // listed.
            AcctGhost(
                text = stringResource(if (files.isEmpty()) R.string.settlements_stl_hold_upload_add else R.string.settlements_stl_hold_upload_add_more),
                onClick = remember(item, onEvent) { { onEvent(StlHoldUploadEvent.Add(item.requestedItemId)) } },
            )
        }
    }
}
