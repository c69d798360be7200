/*
 * Holds the composable lambdas that draw the refund-blocked page. blockedPageContent picks a body
 * text from a RefundBlockedInfo and shows it in a neutral lock hero. It adds a centered SampleChip
 * when the window figure is marked as a sample, and always ends with a card built from
 * chargebackCardContent. Both values are lambdas created once with the object, so every caller
 * shares the same instances.
 */
package com.ixnevel.merchant.feature.refunds.refund_blocked

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Card
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Hero
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Icons
import com.ixnevel.merchant.feature.refunds.refund_amount.Rv1Tone
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.ltr

@Suppress("Unused")
internal object ComposableSingletonsRefundBlockedScreenKt {
  /**
   * Card body used on every blocked page; it takes no input and shows only the fixed chargeback
   * string with vertical padding.
   */
  val chargebackCardContent: @Composable ColumnScope.() -> Unit = {
    Text(
      text = stringResource(R.string.refunds_refund_blocked_chargeback),
      style = MaterialTheme.typography.bodyMedium,
      modifier = Modifier.padding(vertical = 8.dp),
    )
  }

  val blockedPageContent: @Composable ColumnScope.(RefundBlockedInfo) -> Unit = { info ->
    // No window: plain text; past the window: window text plus the payment's age.
    val body =
      info.windowDays?.let { days ->
        when {
          // When pastWindow is set and a window exists, ageDays must be non-null, or the !!
          // throws. For example, windowDays 30, pastWindow true and ageDays 45 give the window
          // plural for 30, a space, then the age plural for 45. Each count also selects its plural
          // form through toInt().
          !info.pastWindow ->
            pluralStringResource(R.plurals.refunds_refund_blocked_window, days.toInt(),
                days.toString().ltr(),)
          else ->
            "${pluralStringResource(R.plurals.refunds_refund_blocked_window, days.toInt(),
                days.toString().ltr(),)} " +
                pluralStringResource(R.plurals.refunds_refund_blocked_age,
                    info.ageDays!!.toInt(),
                    info.ageDays.toString().ltr(),)
        }
      } ?: stringResource(R.string.refunds_refund_blocked_body_plain)

    Rv1Hero(
      tone = Rv1Tone.Neutral,
      icon = Rv1Icons.Lock,
      title = stringResource(R.string.refunds_refund_blocked_heading),
      body = body,
    )
    if (info.windowSample && info.windowDays != null) {
      // Shown only when windowSample is set and windowDays is non-null, so the chip never appears
      // alongside the plain no-window text.
      Column(
        verticalArrangement = Arrangement.Top,
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        SampleChip()
      }
    }
    Rv1Card(content = chargebackCardContent)
  }
}
