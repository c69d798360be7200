/*
 * Shows what happened after a payment was cancelled, based on a PayCancelledUi. The Loadable
 * inside it goes to LoadableContent, and only the CancelView that LoadableContent passes back
 * decides what the page shows. The actions and the body both switch on that same view, so the main
 * button always matches the hero message, and a Home ghost button follows in every case. The
 * screen never changes state itself: every tap goes out as a PayCancelledEvent through onEvent,
 * and whoever owns PayCancelledUi reacts to it.
 */
package com.ixnevel.merchant.feature.result.pay_cancelled

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.result.result_kit.Charged
import com.ixnevel.merchant.feature.result.result_kit.FactsCard
import com.ixnevel.merchant.feature.result.result_kit.GhostButton
import com.ixnevel.merchant.feature.result.result_kit.PaymentRows
import com.ixnevel.merchant.feature.result.result_kit.ResultHero
import com.ixnevel.merchant.feature.result.result_kit.ResultIcons
import com.ixnevel.merchant.feature.result.result_kit.ResultPage
import com.ixnevel.merchant.feature.result.result_kit.neutralTone
import com.ixnevel.merchant.ui.components.IxnevelButton
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * Payment cancelled screen.
 *
 * State machine over [CancelView]:
 *  - Authorising → "authorising" (warn), with a Try again action.
 *  - Checking    → "checking" (warn), with a Check status action.
 *  - Cancelled   → "cancelled" (neutral), with a facts card when facts are known
 *                  and a Start again action.
 *  - AlreadyPaid → "paid" (ok), with a View payment action.
 *
 * Every state also offers a Home action.
 */
@Composable
fun PayCancelledScreen(
    state: PayCancelledUi,
    onEvent: (PayCancelledEvent) -> Unit,
) {
    // Takes the Loadable out of the state; the trailing underscore keeps this name apart from the
    // state parameter.
    val state_ = state.loaded
    // The lambda is remembered with onEvent as its key, so recompositions reuse the same instance
    // until a different onEvent is passed in.
    val onRetry = remember(onEvent) { { onEvent(PayCancelledEvent.Retry) } }
    val onSignIn = remember(onEvent) { { onEvent(PayCancelledEvent.SignIn) } }
    // The trailing lambda is given a CancelView, so the two when blocks below only deal with the
    // four view types.
    LoadableContent(state = state_, onRetry = onRetry, onSignIn = onSignIn) { view ->
        ResultPage(
          actions = {
              when (view) {
                  is CancelView.Cancelled -> {
                      // Each footer branch reads its label and remembers its click lambda inside
                      // the branch, so only the current view's string and lambda are created on a
                      // given composition.
                      val label_start_again = stringResource(R.string.result_pay_cancelled_start_again)
                      val onClick_start_again = remember(onEvent) { { onEvent(PayCancelledEvent.StartAgain) } }
                      IxnevelButton(
                          text = label_start_again,
                          onClick = onClick_start_again,
                          modifier = Modifier.fillMaxWidth(),
                      )
                  }
                  is CancelView.AlreadyPaid -> {
                      val label_view = stringResource(R.string.result_pay_cancelled_view)
                      val onClick_view = remember(onEvent) { { onEvent(PayCancelledEvent.ViewPayment) } }
                      IxnevelButton(
                          text = label_view,
                          onClick = onClick_view,
                          modifier = Modifier.fillMaxWidth(),
                      )
                  }
                  is CancelView.Checking -> {
                      val label_check = stringResource(R.string.result_pay_cancelled_check)
                      val onClick_check = remember(onEvent) { { onEvent(PayCancelledEvent.CheckStatus) } }
                      IxnevelButton(
                          text = label_check,
                          onClick = onClick_check,
                          modifier = Modifier.fillMaxWidth(),
                      )
                  }
                  is CancelView.Authorising -> {
                      val label_try_again = stringResource(R.string.result_pay_cancelled_try_again)
                      // Sends the same Retry event as the onRetry given to LoadableContent, so
                      // both lead to the same handler.
                      val onClick_try_again = remember(onEvent) { { onEvent(PayCancelledEvent.Retry) } }
                      IxnevelButton(
                          text = label_try_again,
                          onClick = onClick_try_again,
                          modifier = Modifier.fillMaxWidth(),
                      )
                  }
              }
              val label_home = stringResource(R.string.result_pay_timeout_home)
              val onClick_home = remember(onEvent) { { onEvent(PayCancelledEvent.Home) } }
              GhostButton(
                  text = label_home,
                  onClick = onClick_home,
              )
          },
      ) {
        // This when repeats the footer's branches, so a new view type needs a branch here and in
        // the footer to get both a message and an action.
        when (view) {
            is CancelView.Cancelled -> {
                val facts = view.facts
                // The full text only when the status confirms nothing was charged;
                // missing facts or any other answer fall back to the plain text.
                val clear = facts?.charged == Charged.NO
                // For example, facts with charged equal to NO show the full cancelled text, while
                // null facts show the plain text with no facts card.
                ResultHero(
                    tone = neutralTone(),
                    icon = ResultIcons.stop,
                    title = stringResource(R.string.result_pay_cancelled_title),
                    body = stringResource(
                        if (clear) R.string.result_pay_cancelled_text
                        else R.string.result_pay_cancelled_text_plain,
                    ),
                )
                // The card depends only on facts being present, not on clear, so payment rows can
                // still appear under the plain text when charged is anything other than NO.
                if (facts != null) FactsCard { PaymentRows(facts = facts) }
            }
            is CancelView.AlreadyPaid -> {
                // Uses the theme's ok colour instead of neutralTone(), so a payment that went
                // through is marked as a success even on the cancelled screen.
                ResultHero(
                    tone = IxnevelTheme.colors.ok,
                    icon = IxnevelIcons.check,
                    title = stringResource(R.string.result_pay_cancelled_paid_title),
                    body = stringResource(R.string.result_pay_cancelled_paid_text),
                )
            }
            is CancelView.Checking -> {
                // Checking and Authorising both use the warn colour; they differ only in glyph and
                // strings.
                ResultHero(
                    tone = IxnevelTheme.colors.warn,
                    icon = ResultIcons.hourglass,
                    title = stringResource(R.string.result_pay_cancelled_checking_title),
                    body = stringResource(R.string.result_pay_cancelled_checking_text),
                )
            }
            is CancelView.Authorising -> {
                // The clock glyph sets this state apart from Checking, which uses the hourglass
                // with the same warn colour.
                ResultHero(
                    tone = IxnevelTheme.colors.warn,
                    icon = IxnevelIcons.clock,
                    title = stringResource(R.string.result_pay_cancelled_authorising_title),
                    body = stringResource(R.string.result_pay_cancelled_authorising_text),
                )
            }
        }
      }
    }
}
