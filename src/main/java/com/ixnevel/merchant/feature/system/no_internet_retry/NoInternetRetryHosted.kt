/*
 * Shows a centered waiting state for a lost connection: a spinner, a title and a body text that
 * includes a seconds value taken from the hosted arguments. The object implements HostedContent,
 * so the host passes HostedArgs into Content, and nothing is kept between calls.
 */
package com.ixnevel.merchant.feature.system.no_internet_retry

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

object NoInternetRetryHosted : HostedContent {

    @Composable
    override fun Content(args: HostedArgs) {
        // A missing "seconds" key gives an empty string instead of null, so the body text is still
        // formatted, with nothing in the placeholder.
        val seconds = args.values["seconds"].orEmpty()
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The spinner takes no progress value, so it does not follow the remaining seconds.
            CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
            Text(
                stringResource(R.string.system_no_internet_retry_title),
                style = MaterialTheme.typography.headlineMedium,
                textAlign = TextAlign.Center,
            )
            // The seconds value goes through ltr() before it is passed as the format argument of
            // the body string.
            Text(
                stringResource(R.string.system_no_internet_retry_body, seconds.ltr()),
                color = IxnevelTheme.colors.muted,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
                // Announce countdown updates politely to accessibility services
                modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
            )
            SampleChip()
        }
    }
}
