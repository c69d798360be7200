/*
 * Builds the informational row for a partial refund from string arguments in HostedArgs. Content
 * parses two minor-unit amounts stored under RefundPartialKeys and picks one of two string
 * resources depending on whether both parse. It then lays out an info icon beside the centered
 * note.
 */
package com.ixnevel.merchant.feature.refunds.refund_partial

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Informational note for a partial refund. Shows the refund amount against
 * the original charge when both are known, otherwise a plain note.
 */
object RefundPartialHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        // Only the content color of this info palette is used, to tint the icon.
        val info = IxnevelTheme.colors.info

        // toLongOrNull yields null both when the key is absent and when the text is not a whole
        // number, such as "12.50". Either case sends Content to the plain note.
        val amount = args.values[RefundPartialKeys.AMOUNT_MINOR]?.toLongOrNull()
        val original = args.values[RefundPartialKeys.ORIGINAL_MINOR]?.toLongOrNull()

        // Both values are needed. For example, amount "2500" with no original shows the plain
        // note, and the amount is never displayed on its own.
        val note = if (amount != null && original != null) {
            stringResource(
                R.string.refunds_refund_partial_note,
                ltr(formatMinor(amount)),
                ltr(formatMinor(original)),
            )
        } else {
            stringResource(R.string.refunds_refund_partial_note_plain)
        }

        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top,
        ) {
            // A null contentDescription keeps the icon out of accessibility output, so only the
            // note text is read.
            Icon(
                imageVector = IxnevelIcons.info,
                contentDescription = null,
                modifier = Modifier.padding(top = 2.dp).size(18.dp),
                tint = info.content,
            )
            // The note uses the theme's muted color, not the info color, so only the icon carries
            // the info tint.
            Text(
                text = note,
                style = MaterialTheme.typography.bodyMedium,
                color = IxnevelTheme.colors.muted,
                textAlign = TextAlign.Center,
            )
        }
    }
}
