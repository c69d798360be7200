/*
 * Draws the account-secured page as a hero banner above one card of key-value rows. When a
 * lockdown is present, the card shows the case reference and optional counts of signed-out phones
 * and revoked web sessions. It then lists the unlock steps. With a null lockdown, the card falls
 * back to a single generic unlock-instructions row.
 */
package com.ixnevel.merchant.feature.security.account_secured

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.SecurityLockdown
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Card
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Hero
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Icons
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Kv
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.ui.components.ltr

/** Page content of the account-secured screen; [SecurityLockdown] is null when no lockdown draft is stored. */
internal val accountSecuredContent: @Composable ColumnScope.(SecurityLockdown?) -> Unit = { lockdown ->
    Rv1Hero(
        Rv1Tone.Bad,
        Rv1Icons.Lock,
        stringResource(R.string.security_account_secured_heading),
        stringResource(R.string.security_account_secured_body),
    )
    Rv1Card {
        // A null lockdown skips all detail rows and goes to the fallback branch below.
        if (lockdown != null) {
            // This row comes first and turns off its divider, and so does the fallback row. The
            // case reference is passed through `ltr` before display.
            Rv1Kv(
                stringResource(R.string.security_account_secured_case),
                ltr(lockdown.caseRef),
                true,
                divider = false,
            )
            // With an empty device list this row is left out entirely, so there is never a "0
            // phones" line.
            if (lockdown.signedOutDevices.isNotEmpty()) {
                // `count` is passed twice: first to choose the plural form, then as the format
                // argument. For example, 3 devices choose the plural form for 3 and fill in "3".
                val count = lockdown.signedOutDevices.size
                Rv1Kv(
                    stringResource(R.string.security_account_secured_phones),
                    pluralStringResource(R.plurals.security_account_secured_phones_out, count, count),
                )
            }
            // The check is greater than zero, so zero or negative counts hide the row.
            if (lockdown.webSessionsRevoked > 0) {
                val count = lockdown.webSessionsRevoked
                Rv1Kv(
                    stringResource(R.string.security_account_secured_web),
                    pluralStringResource(R.plurals.security_account_secured_web_out, count, count),
                )
            }
            // Each step is mapped through `stepWord` and joined with ", ". An empty step list
            // shows an empty value.
            Rv1Kv(
                stringResource(R.string.security_account_secured_to_unlock),
                lockdown.unlockSteps.map { stepWord(it) }.joinToString(", "),
            )
        } else {
            Rv1Kv(
                stringResource(R.string.security_account_secured_to_unlock),
                stringResource(R.string.security_account_secured_steps_plain),
                divider = false,
            )
        }
    }
}
