/*
 * Renders the merchant's preview of the page a customer sees when opening a payment link. While
 * the link is open it shows the shop, the amount, the description, when the link expires and the
 * ways to pay, with the preview note and pay button pinned below; a closed link shows the closed
 * notice instead. The page is a preview only: its pay rows do nothing, the pay button opens the
 * paid page the customer would see next, and Close goes back; all through onEvent.
 */
package com.ixnevel.merchant.feature.links.link_customer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.accept.accept2kit.A2Card
import com.ixnevel.merchant.feature.accept.accept2kit.A2Hero
import com.ixnevel.merchant.feature.accept.accept2kit.A2Icons
import com.ixnevel.merchant.feature.accept.accept2kit.A2ListRow
import com.ixnevel.merchant.feature.accept.accept2kit.A2LoadedPage
import com.ixnevel.merchant.feature.accept.accept2kit.A2Pill
import com.ixnevel.merchant.feature.accept.accept2kit.momentOf
import com.ixnevel.merchant.feature.accept.accept2kit.momentText
import com.ixnevel.merchant.ui.components.AmountText
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme
import com.ixnevel.merchant.ui.theme.Tone

/** Customer view of a payment link, as a preview for the merchant. */
@Composable
fun LinkCustomerScreen(state: LinkCustomerUi, onEvent: (LinkCustomerEvent) -> Unit) {
    val language = appLanguage()
    val c = IxnevelTheme.colors
    A2LoadedPage(
        title = null,
        onBack = { onEvent(LinkCustomerEvent.Close) },
        state = state.loaded,
        onRetry = { onEvent(LinkCustomerEvent.Retry) },
        onSignIn = { onEvent(LinkCustomerEvent.SignIn) },
        actions = { page -> ComposableSingletonsLinkCustomerScreen.openPageActions(this, page, onEvent) },
    ) { page ->
        // The customer sees who is asking: the shop's name where known, else the link's host.
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(page.shopName ?: page.host, style = MaterialTheme.typography.titleLarge)
                if (page.verified) A2Pill(stringResource(R.string.links_link_customer_verified), c.ok)
            }
            Text(ltr(page.host), style = MaterialTheme.typography.bodySmall, fontFamily = FontFamily.Monospace, color = c.muted)
        }
        if (!page.open) {
            A2Hero(
                tone = Tone(c.muted, c.soft),
                icon = A2Icons.ban,
                title = stringResource(R.string.links_link_customer_closed_title),
                subtitle = page.shopName?.let { stringResource(R.string.links_link_customer_closed_body, it) }
                    ?: stringResource(R.string.links_link_customer_closed_body_plain),
            )
            return@A2LoadedPage
        }
        A2Card {
            Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                AmountText(page.link.amountMinor, style = MaterialTheme.typography.headlineLarge)
                page.link.description?.let { Text(it, style = MaterialTheme.typography.bodyLarge) }
                Text(
                    momentText(
                        momentOf(page.now, page.link.expiresAt, language),
                        R.string.links_link_customer_expires_today,
                        R.string.links_link_customer_expires_tomorrow,
                        R.string.links_link_customer_expires_yesterday,
                        R.string.links_link_customer_expires_other,
                    ),
                    style = MaterialTheme.typography.bodySmall,
                    color = c.muted,
                )
            }
        }
        Text(stringResource(R.string.links_link_customer_pay_with), style = MaterialTheme.typography.titleSmall)
        A2Card {
            A2ListRow(
                icon = IxnevelIcons.bank,
                title = stringResource(R.string.links_link_customer_raast),
                subtitle = stringResource(R.string.links_link_customer_raast_sub),
                onClick = {},
            )
            A2ListRow(
                icon = A2Icons.card,
                title = stringResource(R.string.links_link_customer_card),
                subtitle = stringResource(R.string.links_link_customer_card_sub),
                onClick = {},
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(A2Icons.lock, contentDescription = null, modifier = Modifier.size(16.dp), tint = c.muted)
            Text(stringResource(R.string.links_link_customer_secured), style = MaterialTheme.typography.bodySmall, color = c.muted)
        }
    }
}
