/*
 * Draws the empty notification centre as a hosted state over notif_center: a bell, a heading, a
 * muted line saying what will appear here, and a link to the alert settings. The link reports the
 * SETTINGS action to the host through the callback in its arguments.
 */
package com.ixnevel.merchant.feature.notifications.notif_empty

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** The notification centre with no notifications yet. */
object NotifEmptyHosted : HostedContent {

    /** Action sent to the host when the user asks for the alert settings. */
    const val SETTINGS: String = "settings"

    @Composable
    override fun Content(args: HostedArgs) {
        val c = IxnevelTheme.colors
        Column(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Decorative: the heading below says the same.
            Icon(IxnevelIcons.bell, contentDescription = null, modifier = Modifier.size(36.dp), tint = c.muted)
            Text(
                stringResource(R.string.notifications_notif_empty_title),
                style = MaterialTheme.typography.titleMedium,
                textAlign = TextAlign.Center,
            )
            Text(
                stringResource(R.string.notifications_notif_empty_body),
                color = c.muted,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
            TextButton(onClick = { args.onAction(SETTINGS) }, modifier = Modifier.heightIn(min = 48.dp)) {
                Text(stringResource(R.string.notifications_notif_empty_settings), color = c.accent.content)
            }
        }
    }
}
