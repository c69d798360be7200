/*
 * Shows the confirmation page for a paid payment link. A2LoadedPage receives state.loaded, the
 * retry and sign-in callbacks and a footer button, and its content lambda builds a hero and a
 * details card from the page. Every user action goes back to the caller only as a
 * LinkCustomerPaidEvent through onEvent.
 */
package com.ixnevel.merchant.feature.links.link_customer_paid

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.feature.accept.accept2kit.A2Card
import com.ixnevel.merchant.feature.accept.accept2kit.A2Ghost
import com.ixnevel.merchant.feature.accept.accept2kit.A2Hero
import com.ixnevel.merchant.feature.accept.accept2kit.A2Kv
import com.ixnevel.merchant.feature.accept.accept2kit.A2LoadedPage
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.appLanguage
import com.ixnevel.merchant.ui.theme.IxnevelTheme

import java.time.Instant

@Composable
fun LinkCustomerPaidScreen(state: LinkCustomerPaidUi, onEvent: (LinkCustomerPaidEvent) -> Unit) {
    // Read once here so the received time is formatted in the app's chosen language.
    val language = appLanguage()
    A2LoadedPage(
        null,
        null,
        state.loaded,
        onRetry = { onEvent(LinkCustomerPaidEvent.Retry) },
        onSignIn = { onEvent(LinkCustomerPaidEvent.SignIn) },
        actions = {
            // back-to-merchant is a ghost CTA
            A2Ghost(stringResource(R.string.links_link_customer_paid_back), { onEvent(LinkCustomerPaidEvent.BackToMerchant) })
        },
    ) { page ->
        val amount = ltr(formatMinor(page.amountMinor))
        // The subtitle names the shop only when shopName is present; otherwise it shows just the
        // amount. Both strings get the amount formatted from minor units and wrapped by ltr.
        A2Hero(
            tone = IxnevelTheme.colors.ok,
            icon = IxnevelIcons.check,
            title = stringResource(R.string.links_link_customer_paid_head),
            subtitle = if (page.shopName != null)
                stringResource(R.string.links_link_customer_paid_text_to, amount, page.shopName)
            else
                stringResource(R.string.links_link_customer_paid_text, amount),
        )
        // Both rows are optional, so with no reference and no receivedAt the card is empty.
        A2Card(bg = IxnevelTheme.colors.soft) {
            page.reference?.let { reference ->
                A2Kv(stringResource(R.string.links_link_customer_paid_reference), ltr(reference), divider = false)
            }
            // Instant.parse needs an ISO-8601 instant such as one ending in Z, and it throws on
            // any other text. The divider is drawn only when a reference row sits above this one.
            page.receivedAt?.let { receivedAt ->
                A2Kv(
                    stringResource(R.string.links_link_customer_paid_date),
                    ltr(KarachiTime.dateTime(Instant.parse(receivedAt), language)),
                    divider = page.reference != null,
                )
            }
        }
    }
}
