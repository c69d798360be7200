/*
 * Holds a shared composable that a column-based screen calls with a CustomerPage and its event
 * sink to add the preview note and pay button. It receives ColumnScope, so both elements stack in the caller's
 * column. When the page is not open, it emits nothing.
 */
package com.ixnevel.merchant.feature.links.link_customer

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.feature.accept.accept2kit.A2Icons
import com.ixnevel.merchant.feature.accept.accept2kit.A2Primary
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.theme.IxnevelTheme

internal object ComposableSingletonsLinkCustomerScreen {
    /**
     * Preview note and pay button, shown only while the link is still open; the button sends
     * [LinkCustomerEvent.Pay] to [onEvent], so the merchant sees the page the customer gets next.
     */
    @JvmField
    val openPageActions: @Composable (ColumnScope.(CustomerPage, (LinkCustomerEvent) -> Unit) -> Unit) =
        { p: CustomerPage, onEvent: (LinkCustomerEvent) -> Unit ->
            if (p.open) {
                // Fills the column's width, in the theme's muted colour at bodySmall size.
                Text(
                    stringResource(R.string.links_link_customer_preview),
                    modifier = Modifier.fillMaxWidth(),
                    color = IxnevelTheme.colors.muted,
                    style = MaterialTheme.typography.bodySmall,
                )
                // The label is the pay string with the link amount substituted. That amount is
                // kept in minor units, formatted by formatMinor and passed through ltr first.
                A2Primary(
                    text = stringResource(
                        R.string.links_link_customer_pay,
                        ltr(formatMinor(p.link.amountMinor)),
                    ),
                    onClick = { onEvent(LinkCustomerEvent.Pay) },
                    icon = A2Icons.lock,
                )
            }
        }
}
