/*
 * Holds one shared composable lambda that takes a PaymentLinksDetail and emits no UI.
 */
package com.ixnevel.merchant.feature.links.link_cancel_confirm

import androidx.compose.runtime.Composable
import com.ixnevel.merchant.core.net.gen.PaymentLinksDetail

internal object ComposableSingletonsLinkCancelConfirmScreen {
    @JvmField
    internal val noDetailContent:
        @Composable (PaymentLinksDetail) -> Unit =
        {
        }
}
