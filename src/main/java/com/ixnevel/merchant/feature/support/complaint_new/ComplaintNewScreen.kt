/*
 * Renders the new-complaint form without holding any state of its own: every value is read from
 * ComplaintNewUi, and every tap or edit is sent back as a ComplaintNewEvent, so the form changes
 * only when whatever handles onEvent produces a new state. While state.sending is true, the
 * category options, the description field and the add-file link are disabled. The submit button
 * depends only on state.canSubmit. Submit errors arrive in state.failure and are shown by
 * Rv1Failure at the end of the content.
 */
package com.ixnevel.merchant.feature.support.complaint_new

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.ComplaintsCategory
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Banner
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Card
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Failure
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Icons
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Label
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Link
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Page
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Primary
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.feature.support.support_chat.J2Choice
import com.ixnevel.merchant.feature.support.support_chat.J2Field
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Opens a new complaint. The user picks a category, describes what happened and may attach files;
 * when the complaint concerns a payment, that payment is shown at the top. It renders the shared RV1
 * scaffold with a submit button at the bottom.
 */
@Composable
fun ComplaintNewScreen(state: ComplaintNewUi, onEvent: (ComplaintNewEvent) -> Unit) {
    // The scaffold always gets Loadable.Ready(Unit) because this form loads nothing, so the
    // content lambda's argument is ignored and the scaffold never enters its own loading state.
    Rv1Page(
        title = stringResource(R.string.support_complaint_new_title),
        onBack = { onEvent(ComplaintNewEvent.Back) },
        state = Loadable.Ready(Unit),
        onRetry = { onEvent(ComplaintNewEvent.Retry) },
        onSignIn = { onEvent(ComplaintNewEvent.SignIn) },
        actions = { _ ->
            Rv1Primary(
                text = stringResource(R.string.support_complaint_new_submit),
                onClick = { onEvent(ComplaintNewEvent.Submit) },
                enabled = state.canSubmit,
            )
        },
    ) { _ ->
        Text(stringResource(R.string.support_complaint_new_intro), style = MaterialTheme.typography.bodyMedium)

        // The payment the complaint concerns, shown only when one is known.
        state.about?.let { p ->
            Rv1Card {
                Text(
                    stringResource(R.string.support_complaint_new_about_payment),
                    style = MaterialTheme.typography.labelMedium,
                    color = IxnevelTheme.colors.muted,
                    modifier = Modifier.padding(top = 12.dp),
                )
                // The amount is passed in minor units, as AmountText expects. The masked card line
                // appears only when cardMasked is non-null, and its bottom padding then closes the
                // card.
                AmountText(p.amountMinor, Modifier.padding(vertical = 2.dp), MaterialTheme.typography.titleMedium)
                p.cardMasked?.let {
                    Text(ltr(it), style = MaterialTheme.typography.bodySmall, color = IxnevelTheme.colors.muted, modifier = Modifier.padding(bottom = 12.dp))
                }
            }
        }

        Rv1Label(stringResource(R.string.support_complaint_new_what))
        // Each pair is destructured into its category and label resource. An option is marked
        // selected only when it equals state.category, so if the state holds a category missing
        // from CATEGORIES, no option appears selected.
        CATEGORIES.forEach { (value, labelRes) ->
            J2Choice(
                title = stringResource(labelRes),
                desc = null,
                selected = state.category == value,
                onClick = { onEvent(ComplaintNewEvent.Category(value)) },
                enabled = !state.sending,
            )
        }

        // The field shows state.description, and each edit goes out as a Description event. Typing
        // therefore changes the text only after the state is updated from that event.
        J2Field(
            value = state.description,
            onChange = { onEvent(ComplaintNewEvent.Description(it)) },
            label = stringResource(R.string.support_complaint_new_happened),
            lines = 4,
            enabled = !state.sending,
        )

        // Attached files, each with a remove link.
        state.attachments.forEach { a ->
            Rv1Card {
                // Modifier.weight(1f) gives the file name all the width the link leaves free,
                // which keeps the remove link at the far end of the row.
                Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    // A null name falls back to the generic file label, so an unnamed attachment
                    // still gets a row.
                    Text(a.name ?: stringResource(R.string.support_complaint_new_file), style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
                    // Removal is keyed by fileId rather than by name, so two attachments with the
                    // same name are removed one at a time.
                    Rv1Link(stringResource(R.string.support_complaint_new_remove), onClick = { onEvent(ComplaintNewEvent.RemoveFile(a.fileId)) })
                }
            }
        }
        // The link only emits AddFile, so the list above grows only when the handler adds to
        // state.attachments.
        Rv1Link(
            text = stringResource(R.string.support_complaint_new_add_file),
            onClick = { onEvent(ComplaintNewEvent.AddFile) },
            icon = Rv1Icons.upload,
            enabled = !state.sending,
        )

        // The invalid banner depends only on state.invalid and not on state.failure, so it can
        // appear together with the failure block below.
        if (state.invalid) {
            Rv1Banner(
                tone = Rv1Tone.Bad,
                icon = IxnevelIcons.alert,
                title = stringResource(R.string.support_complaint_new_invalid_title),
                body = stringResource(R.string.support_complaint_new_invalid_body),
            )
        }
        // Retry here sends Submit again, unlike the scaffold's onRetry, which sends Retry.
        Rv1Failure(state.failure, onRetry = { onEvent(ComplaintNewEvent.Submit) }, onSignIn = { onEvent(ComplaintNewEvent.SignIn) })
    }
}

/**
 * Pairs each complaint category with its label resource. The list order is the order the options
 * appear on screen, and only the categories listed here can be picked.
 */
private val CATEGORIES: List<Pair<ComplaintsCategory, Int>> = listOf(
    ComplaintsCategory.Payment to R.string.support_complaint_new_cat_payment,
    ComplaintsCategory.Payout to R.string.support_complaint_new_cat_payout,
    ComplaintsCategory.Refund to R.string.support_complaint_new_cat_refund,
    ComplaintsCategory.Fees to R.string.support_complaint_new_cat_fees,
    ComplaintsCategory.Account to R.string.support_complaint_new_cat_account,
    ComplaintsCategory.Other to R.string.support_complaint_new_cat_other,
)
