/*
 * Drives the payment amount keypad: key events rewrite the minor-unit amount through AmountKeypad,
 * and each new value goes to both the saved state and the UI flow. load fetches the acceptance
 * context and wraps it with config fallback flags. Leaving for the details, method or limit
 * screens first stores a PaymentCreateRequest draft, which needs a Ready context to supply the
 * currency.
 */
package com.ixnevel.merchant.feature.accept.pay_amount

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.money.AmountKeypad
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentCreateRequest
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The amount keypad's state. The typed amount is kept in [SavedStateHandle] so it survives process
 * death; [load] fetches the acceptance context and marks whether the KYC and minimum-payment limits
 * come from unconfirmed config values.
 */
class PayAmountViewModel(
  graph: AppGraph,
  private val saved: SavedStateHandle,
) : ScreenViewModel(graph) {

  /**
   * The starting amount prefers the saved value, then an existing draft's amount, then zero.
   */
  private val ui = MutableStateFlow(
    PayAmountUi(
      loaded = Loadable.Loading,
      amountMinor = saved.get<Long>(AMOUNT) ?: graph.drafts.get(PaymentCreateRequest::class)?.amountMinor ?: 0L,
    ),
  )
  val state: StateFlow<PayAmountUi> = ui.asStateFlow()

  override fun load() {
    // A retry keeps an already Ready context on screen instead of flashing Loading; only non-Ready
    // states are reset.
    if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
    viewModelScope.launch {
      val result = when (val r = graph.container.acceptance.getContext()) {
        is ApiResult.Ok -> {
          // Each flag is true only when the config entry exists and is explicitly unconfirmed; a
          // missing config or key gives false.
          val kyc = graph.config?.value("limits.kycTiers")?.confirmed == false
          val min = graph.config?.value("limits.minPayment")?.confirmed == false
          // Rebuilds Ok so the status, replay flag and request id carry over with the wrapped
          // context; every other result passes through unchanged and becomes an error state.
          ApiResult.Ok(
            PayAmountContext(context = r.value, limitsSample = kyc, minimumSample = min),
            r.status,
            r.replayed,
            r.requestId,
          )
        }
        is ApiResult.Problem -> r
        is ApiResult.Unknown -> r
        is ApiResult.Offline -> r
        is ApiResult.Invalid -> r
      }
      ui.update { it.copy(loaded = result.toLoadable(ScreenId.PAY_AMOUNT)) }
    }
  }

  private fun setAmount(minor: Long) {
    saved[AMOUNT] = minor
    ui.update { it.copy(amountMinor = minor) }
  }

  fun onEvent(e: PayAmountEvent) {
    val amount = ui.value.amountMinor
    when (e) {
      is PayAmountEvent.Digit            -> setAmount(AmountKeypad.type(amount, e.digit))
      PayAmountEvent.DoubleZero          -> setAmount(AmountKeypad.typeDoubleZero(amount))
      PayAmountEvent.Delete              -> setAmount(AmountKeypad.delete(amount))
      is PayAmountEvent.Quick            -> setAmount(e.amountMinor)
      PayAmountEvent.Details -> {
        // Details needs only a non-zero amount, not canContinue, so an over or low amount may
        // still open it once the draft is stored.
        if (amount > 0 && keepDraft() != null) open(ScreenId.PAY_DETAILS)
      }
      PayAmountEvent.Continue -> {
        if (ui.value.canContinue && keepDraft() != null) open(ScreenId.PAY_METHOD)
      }
      PayAmountEvent.OverLimit -> {
        // The limit screen states how far this amount goes over, so it reads the draft too.
        if (ui.value.over && keepDraft() != null) open(ScreenId.PAY_LIMIT)
      }
      PayAmountEvent.Back -> back()
      PayAmountEvent.Retry -> load()
      PayAmountEvent.SignIn -> signInAgain()
    }
  }

  /** Park the amount and the resolved currency in the draft store the next screens read by type. */
  private fun keepDraft(): PaymentCreateRequest? {
    val c = (ui.value.loaded as? Loadable.Ready)?.value ?: return null
    val amount = ui.value.amountMinor
    // An existing draft keeps its other fields and has only its amount and currency replaced;
    // otherwise a new request is built from these two values.
    val draft = graph.drafts.get(PaymentCreateRequest::class)
      ?.copy(amountMinor = amount, currency = c.context.settings.currency)
      ?: PaymentCreateRequest(amount, c.context.settings.currency)
    graph.drafts.put(draft)
    return draft
  }

  private companion object {
    /** The amount's key in SavedStateHandle. */
    const val AMOUNT = "amountMinor"
  }
}
