/*
 * Loads a payment by id and either shows it as failed or, when its status has settled into
 * something else, forwards to that result screen. An unresolved status keeps the screen in an
 * outcome sub-state held in `ui`, which `checkStatus` advances through `PaymentInquiry` and
 * `moveFrom` until the phase maps to a screen. `load` must fill `loaded` before `RetryPayment` can
 * act, and `checkStatus` does nothing until `load` has set `unknown`. All user actions arrive
 * through `onEvent`.
 */
package com.ixnevel.merchant.feature.result.pay_failed

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentMethod
import com.ixnevel.merchant.core.net.gen.PaymentStatus
import com.ixnevel.merchant.core.outcome.OutcomeState
import com.ixnevel.merchant.core.outcome.Phase
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.result.pay_success.PaymentInquiry
import com.ixnevel.merchant.feature.result.pay_success.PaymentView
import com.ixnevel.merchant.feature.result.pay_success.ResultRoute
import com.ixnevel.merchant.feature.result.pay_success.endSale
import com.ixnevel.merchant.feature.result.pay_success.moveFrom
import com.ixnevel.merchant.feature.result.pay_success.readPayment
import com.ixnevel.merchant.feature.result.pay_success.resumeSale
import com.ixnevel.merchant.feature.result.pay_success.screen
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Payment-failed screen. [PayFailedUi.unknown] drives the failed-vs-still-checking copy, and
 * leaving to Home ends the sale.
 */
class PayFailedViewModel(
  graph: AppGraph,
  private val paymentId: String,
) : ScreenViewModel(graph) {
  private val ui = MutableStateFlow(PayFailedUi())
  val state: StateFlow<PayFailedUi> = ui.asStateFlow()

  private val inquiry = PaymentInquiry(graph)

  override fun load() {
    // Keep a payload already on screen; only show the spinner before the first one arrives.
    if (ui.value.loaded !is Loadable.Ready) {
      ui.update { it.copy(loaded = Loadable.Loading) }
    }
    viewModelScope.launch {
      val outcome = readPayment(graph, paymentId)

      when (outcome) {
        is ApiResult.Ok -> {
          val status = outcome.value.status

          // An unresolved status must not be presented as a failure.
          val unknown = status == PaymentStatus.UnknownValue || status == PaymentStatus.Unknown

          // The payment has settled into something other than a failure: go to its screen.
          if (!unknown && status != PaymentStatus.Failed) {
            // When `ResultRoute.of` has no route for a settled status, control falls through and
            // the payment is shown here; `return@launch` skips the state update once a screen
            // opens.
            ResultRoute.of(status)?.let {
              open(it, paymentId)
              return@launch
            }
          }

          // On a repeat load, an existing unknown sub-state is kept rather than reset to CHECKING.
          // A known status clears it.
          ui.update {
            it.copy(
              loaded = Loadable.Ready(outcome.value),
              unknown = if (unknown) it.unknown ?: OutcomeState(Phase.CHECKING) else null,
            )
          }
        }
        else -> ui.update {
          // Any non-Ok result becomes Failed with a state built from the outcome and this screen's
          // wireframe id, while `unknown` keeps its previous value.
          it.copy(
            loaded = Loadable.Failed(ScreenStates.of(outcome, ScreenId.PAY_FAILED.wireframeId)),
          )
        }
      }
    }
  }

  fun onEvent(e: PayFailedEvent) {
    when (e) {
      PayFailedEvent.SignIn -> signInAgain()
      PayFailedEvent.Retry -> load()
      PayFailedEvent.CheckStatus -> checkStatus()

      // Retrying goes back to the tap cue for a card-present payment and to the method choice
      // otherwise. `resumeSale` restores the sale before the destination opens and reads it.
      // Only acts when a payload is loaded.
      PayFailedEvent.RetryPayment -> (ui.value.loaded as? Loadable.Ready<PaymentView>)?.value?.let { sale ->
        resumeSale(graph, sale.detail)
        open(if (sale.detail.method == PaymentMethod.CardPresent) ScreenId.TAP_READY else ScreenId.PAY_METHOD)
      }

      PayFailedEvent.Home -> {
        // The sale is ended before Home opens, so Home starts with no sale in progress.
        graph.endSale()
        restart(ScreenId.HOME)
      }
    }
  }

  /**
   * Asks for the real outcome of a payment whose status was unknown, marking the sub-state busy
   * while the inquiry runs, and opens the matching screen once the phase maps to one.
   */
  private fun checkStatus() {
    // Returns for an ordinary failure or before the first load, since `unknown` is null then.
    val current = ui.value.unknown ?: return
    // The busy flag stops a second tap from starting overlapping inquiries.
    if (current.busy) return
    ui.update { it.copy(unknown = current.copy(busy = true)) }

    viewModelScope.launch {
      val outcome = inquiry.check(paymentId)
      // `next` is derived from the snapshot taken before busy was set, and it replaces the whole
      // sub-state.
      val next = moveFrom(outcome, current)
      ui.update { it.copy(unknown = next) }
      // When the phase maps to no screen, the user stays here with the updated sub-state.
      screen(next.phase)?.let { open(it, paymentId) }
    }
  }
}
