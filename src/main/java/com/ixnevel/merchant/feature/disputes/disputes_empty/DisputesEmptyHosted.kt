/*
 * Shows the empty state for disputes: a centred column with a hero banner and a help link. Tapping
 * the link reports the HOW key to the host through the action callback in its arguments.
 */
package com.ixnevel.merchant.feature.disputes.disputes_empty

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Hero
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Icons
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Link
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent

internal object DisputesEmptyHosted : HostedContent {

    /**
     * Action key passed to onAction when the help link is tapped; whatever handles onAction
     * receives this exact string, so renaming it changes what the handler sees.
     */
    const val HOW: String = "how"

    @Composable
    override fun Content(args: HostedArgs) {
        Column(
            modifier            = Modifier.fillMaxWidth().padding(top = 24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Rv1Hero(
                tone    = Rv1Tone.Ok,
                icon    = IxnevelIcons.shield,
                title   = stringResource(R.string.disputes_disputes_empty_heading),
                body    = stringResource(R.string.disputes_disputes_empty_body)
            )
            // The 48dp minimum height keeps the link's touch target at least that tall even when
            // its text line is shorter.
            Rv1Link(
                text        = stringResource(R.string.disputes_disputes_empty_how),
                onClick     = { args.onAction(HOW) },
                icon        = Rv1Icons.help,
                modifier    = Modifier.heightIn(min = 48.dp)
            )
        }
    }
}
