/*
 * Renders the transaction error card that is shown through the hosted-content mechanism: a
 * centered surface with a wifi-off icon, a title, body text, an optional reference line and a
 * retry button. All input comes from the HostedArgs passed in. Its values map may supply a
 * reference, and its onAction callback receives the retry request. The object keeps no state of
 * its own between compositions.
 */
package com.ixnevel.merchant.feature.transactions.txn_error

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.ixnevel.merchant.feature.accept.pay_method.Ap1Primary
import com.ixnevel.merchant.feature.transactions.txn_list.TxnIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Transaction hosted-error state. */
object TxnErrorHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        val c = IxnevelTheme.colors
        // Background comes before padding, so the rounded surface also covers the 24dp inset. The
        // polite live region lets accessibility services announce the card when it appears,
        // without cutting into speech already in progress.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(20.dp))
                .padding(24.dp)
                .semantics { liveRegion = LiveRegionMode.Polite },
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null description keeps screen readers from reading the icon, leaving the title
            // below to carry the message.
            Icon(TxnIcons.wifiOff, contentDescription = null, modifier = Modifier.size(36.dp), tint = c.bad.content)
            Text(
                stringResource(R.string.transactions_txn_error_title),
                style = MaterialTheme.typography.titleMedium,
                textAlign = TextAlign.Center,
            )
            Text(
                stringResource(R.string.transactions_txn_error_body),
                style = MaterialTheme.typography.bodyMedium,
                color = c.muted,
                textAlign = TextAlign.Center,
            )
            // This line appears only when the args contain a "reference" key. An absent key adds
            // nothing and leaves no gap in the spacing. The value is passed through ltr() before
            // it is formatted into the string.
            args.values["reference"]?.let { ref ->
                Text(
                    stringResource(R.string.state_error_reference, ref.ltr()),
                    style = MaterialTheme.typography.bodySmall,
                    color = c.muted,
                )
            }
            // A tap only sends the action string "retry" to the host; the card itself performs no
            // retry.
            Ap1Primary(
                stringResource(R.string.transactions_txn_error_retry),
                onClick = { args.onAction("retry") },
            )
        }
    }
}
