/*
 * Renders the first-run empty state of the payment-links list as hosted content: a hero in the
 * theme's info color with the link icon, a title and a body, above a primary button with a plus
 * icon. Pressing the button reports LinkListEmpty.ACTION_CREATE through the host's onAction
 * callback, and the screen holds no state of its own.
 */
package com.ixnevel.merchant.feature.links.link_list_empty

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.accept.accept2kit.A2Hero
import com.ixnevel.merchant.feature.accept.accept2kit.A2Icons
import com.ixnevel.merchant.feature.accept.accept2kit.A2Primary
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.navigation.HostedContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Hosted (flat) form of the first-run empty state of the payment-links list —
 * a hero with title and body, one CTA: create the first link.
 * Emits [LinkListEmpty.ACTION_CREATE].
 */
internal object LinkListEmptyHosted : HostedContent {
    @Composable
    override fun Content(args: HostedArgs) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            A2Hero(
                IxnevelTheme.colors.info,
                IxnevelIcons.link,
                stringResource(R.string.links_link_list_empty_title),
                stringResource(R.string.links_link_list_empty_body),
            )

            // The click lambda is remembered per args, so recompositions with the same args reuse
            // one instance. A new args object yields a new lambda that calls that object's
            // onAction.
            A2Primary(
                text = stringResource(R.string.links_link_list_empty_create),
                onClick = remember(args) { { args.onAction(LinkListEmpty.ACTION_CREATE) } },
                icon = A2Icons.plus,
            )
        }
    }
}
