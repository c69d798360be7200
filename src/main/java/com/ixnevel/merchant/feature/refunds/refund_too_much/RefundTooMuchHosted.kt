/*
 * Builds the error row shown when a refund amount is rejected, from string arguments in
 * HostedArgs. Content reads a kind and two minor-unit amounts stored under RefundTooMuchKeys, then
 * picks one of three string resources. It lays out an alert icon and the message, both tinted with
 * the theme's bad content color.
 */
package com.ixnevel.merchant.feature.refunds.refund_too_much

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
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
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
 * Error note for a refund amount that is too large, or zero when the kind is
 * [RefundTooMuchKeys.ZERO]. Any other kind, including a missing one, is treated
 * as "over". The row is a polite live region for accessibility services.
 */
object RefundTooMuchHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        val bad = IxnevelTheme.colors.bad

        val kind = args.values[RefundTooMuchKeys.KIND]
        // Missing or non-numeric amounts parse to null, so they are handled the same way as absent
        // arguments.
        val remaining = args.values[RefundTooMuchKeys.REMAINING_MINOR]?.toLongOrNull()
        val already = args.values[RefundTooMuchKeys.ALREADY_MINOR]?.toLongOrNull()

        // The branches are checked in order. For example, kind "over" with remaining "500" uses
        // the detailed message. Kind "over" with no parsable remaining uses the plain message.
        // Kind "zero" always gets the zero message, even when remaining is present.
        val msg = when {
            kind != RefundTooMuchKeys.ZERO && remaining != null -> {
                stringResource(
                    R.string.refunds_refund_too_much_over,
                    ltr(formatMinor(remaining)),
                    ltr(formatMinor(already ?: 0L)),
                )
            }
            kind != RefundTooMuchKeys.ZERO -> {
                stringResource(R.string.refunds_refund_too_much_over_plain)
            }
            else -> stringResource(R.string.refunds_refund_too_much_zero)
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp)
                .semantics { liveRegion = LiveRegionMode.Polite },
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top,
        ) {
            // With a null contentDescription, the live region announces only the message text.
            Icon(
                imageVector = IxnevelIcons.alert,
                contentDescription = null,
                modifier = Modifier.padding(top = 2.dp).size(18.dp),
                tint = bad.content,
            )
            // The text shares the icon's bad.content color, so the whole row reads as an error.
            Text(
                text = msg,
                style = MaterialTheme.typography.bodyMedium,
                color = bad.content,
                textAlign = TextAlign.Center,
            )
        }
    }
}
