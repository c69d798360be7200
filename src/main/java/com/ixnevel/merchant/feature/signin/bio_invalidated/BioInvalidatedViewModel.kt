/*
 * Handles the screen shown after device biometrics were invalidated. It turns the local biometric
 * flag off, reports the change to the server when signed in, and exposes the change time as a
 * loadable value. Screen events restart sign-in, open help, or run the same load again.
 */
package com.ixnevel.merchant.feature.signin.bio_invalidated

import androidx.lifecycle.viewModelScope

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.DevicesBiometricRequest
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.signin.login_returning.DeviceBinding
import com.ixnevel.merchant.feature.signin.login_returning.asFailure
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel

import java.time.Instant
import java.time.format.DateTimeParseException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BioInvalidatedViewModel(graph: AppGraph, private val binding: DeviceBinding) : ScreenViewModel(graph) {
  private val ui = MutableStateFlow<Loadable<BioInvalidatedUi>>(Loadable.Loading)
  val state: StateFlow<Loadable<BioInvalidatedUi>> = ui.asStateFlow()

  override fun load() {
    // A Ready value stays on screen during a retry instead of falling back to Loading; any other
    // state is reset to Loading.
    if (ui.value !is Loadable.Ready) ui.value = Loadable.Loading
    viewModelScope.launch {
      // Cleared locally before any network call, so it happens whether or not the server call
      // succeeds.
      binding.setBiometric(false)
      // Declared as var because a parsed server timestamp may replace this local time.
      var noticed = graph.now()
      // Signed out: nothing to report to the server, show the local time.
      if (!graph.session.signedIn) {
        ui.value = Loadable.Ready(BioInvalidatedUi(noticed))
        return@launch
      }
      // Reached only for signed-in sessions; a non-Ok result becomes a failure state tagged with
      // this screen's id, which Retry can load again.
      val r = graph.container.devices.setBiometric(DevicesBiometricRequest(enabled = false))
      ui.value =
        when (r) {
          is ApiResult.Ok -> {
            // Keeps the local time when the server's timestamp can't be parsed.
            try {
              // Instant.parse accepts only ISO-8601 UTC text ending in Z; any other form keeps the
              // local time.
              noticed = Instant.parse(r.value.updatedAt)
            } catch (e: DateTimeParseException) {
            }
            Loadable.Ready(BioInvalidatedUi(noticed))
          }
          else -> r.asFailure(ScreenId.BIO_INVALIDATED)
        }
    }
  }

  fun onEvent(e: BioInvalidatedEvent) {
    when (e) {
      BioInvalidatedEvent.EnterPasscode -> restart(ScreenId.LOGIN_RETURNING)
      BioInvalidatedEvent.NotMe -> open(ScreenId.SET_HELP)
      BioInvalidatedEvent.Retry -> load()
    }
  }
}
