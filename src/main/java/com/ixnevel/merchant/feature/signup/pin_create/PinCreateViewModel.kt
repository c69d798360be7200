/*
 * Runs the six-digit passcode creation screen. load reads the flow reference from drafts, fetches
 * the auth flow, and publishes step chips plus whether SMS and email are both verified. onEvent
 * routes keypad input into a private digit buffer, while the state holds only its length. When the
 * sixth digit arrives, the buffer is emptied, the auth device is resolved, and an
 * AuthCompleteFlowRequest is stored in drafts before the confirm screen opens.
 */
package com.ixnevel.merchant.feature.signup.pin_create

import androidx.lifecycle.viewModelScope

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthChannel
import com.ixnevel.merchant.core.net.gen.AuthCompleteFlowRequest
import com.ixnevel.merchant.core.net.gen.AuthStepStatus
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.signup.kit.ChipKind
import com.ixnevel.merchant.feature.signup.kit.FlowKind
import com.ixnevel.merchant.feature.signup.kit.PasscodeRefused
import com.ixnevel.merchant.feature.signup.kit.chipsFor
import com.ixnevel.merchant.feature.signup.kit.failedLoad
import com.ixnevel.merchant.feature.signup.kit.flowRef
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PinCreateViewModel(graph: AppGraph) : ScreenViewModel(graph) {

  /**
   * Starts as Loading, and ready() ignores non-Ready states. Keys pressed before load finishes
   * still fill the buffer, but the typed count does not move.
   */
  private val ui = MutableStateFlow<Loadable<PinCreateUi>>(Loadable.Loading)
  val state: StateFlow<Loadable<PinCreateUi>> = ui.asStateFlow()

  private val digits = StringBuilder()

  // Applies the change only while the screen is ready.
  private fun ready(change: (PinCreateUi) -> PinCreateUi) = ui.update {
    when (it) { is Loadable.Ready -> Loadable.Ready(change(it.value)); else -> it }
  }

  override fun load() {
    viewModelScope.launch {
      val ref = flowRef(graph.drafts)
      if (ref == null) { restart(ScreenId.WELCOME); return@launch }

      val r = graph.container.auth.getFlow(ref.flowId)
      if (r !is ApiResult.Ok) { ui.value = failedLoad(r, ScreenId.PIN_CREATE); return@launch }

      // Chips and the verified check only apply to signup and join flows.
      val chips = if (ref.kind == FlowKind.SIGNUP || ref.kind == FlowKind.JOIN) {
        chipsFor(r.value.order, r.value.steps, ChipKind.PASSCODE)
      } else {
        emptyList()
      }
      // This is true only when Sms and Email each have a Verified step. For any flow kind other
      // than signup or join it is always false.
      val both = (ref.kind == FlowKind.SIGNUP || ref.kind == FlowKind.JOIN) &&
        listOf(AuthChannel.Sms, AuthChannel.Email).all { ch ->
          r.value.steps.any { it.channel == ch && it.status == AuthStepStatus.Verified }
        }

      val refused = graph.drafts[PasscodeRefused::class] != null
      // On a reload such as Retry, an existing Ready value keeps its typed, tooSimple and failure
      // fields, and only chips and bothVerified are replaced. The PasscodeRefused note seeds
      // tooSimple only on the first load.
      ui.update { prev ->
        val seeded = (prev as? Loadable.Ready)?.value
          ?.copy(chips = chips, bothVerified = both)
          ?: PinCreateUi(chips = chips, bothVerified = both, tooSimple = refused)
        Loadable.Ready(seeded)
      }
    }
  }

  fun onEvent(e: PinCreateEvent) {
    when (e) {
      is PinCreateEvent.Digit -> type(e.key)
      PinCreateEvent.Delete -> {
        if (digits.isNotEmpty()) {
          digits.deleteCharAt(digits.length - 1)
          ready { it.copy(typed = digits.length) }
        }
      }
      PinCreateEvent.Back -> open(ScreenId.PIN_LEAVE)
      PinCreateEvent.Retry -> load()
      PinCreateEvent.SignIn -> signInAgain()
    }
  }

  private fun type(key: Char) {
    // Non-digit keys, and any key once six digits are held, are dropped without changing state.
    if (key !in '0'..'9' || digits.length >= 6) return
    digits.append(key)
    // Typing clears an earlier refusal note and any failure.
    graph.drafts.clear(PasscodeRefused::class)
    ready { it.copy(typed = digits.length, tooSimple = false, failure = null) }
    if (digits.length < 6) return

    // The buffer is emptied before the coroutine starts, so a key pressed meanwhile begins a fresh
    // entry. For example, after 123456 the next 7 leaves the buffer holding just 7.
    val chosen = digits.toString()
    digits.clear()
    viewModelScope.launch {
      val device = graph.device?.authDevice()
      if (device == null) {
        // The chosen digits are already gone at this point, so the user has to type all six again.
        ready { it.copy(typed = 0, failure = ScreenState.Error("no-device")) }
        return@launch
      }
      graph.drafts.put(AuthCompleteFlowRequest(device, chosen))
      ready { it.copy(typed = 0) }
      open(ScreenId.PIN_CONFIRM)
    }
  }
}
