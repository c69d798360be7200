/*
 * Loads the data for the locked-liveness screen and turns user events into navigation. load()
 * reads the stored KycLivenessResult draft and asks the KYC service for video-call slots. It
 * merges both into a LivenessLockedData wrapped in an ApiResult, while any failed result passes
 * through unchanged. The outcome becomes a loadable that is published through state for the screen
 * to observe.
 */
package com.ixnevel.merchant.feature.kyc.kyc_liveness_locked

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycLivenessResult
import com.ixnevel.merchant.core.net.gen.KycLivenessResultLightLevel
import com.ixnevel.merchant.core.net.gen.KycLivenessResultReason
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** KYC / Locked — Liveness attempts locked. */
class KycLivenessLockedViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    /**
     * ui is the only mutable holder, and state exposes it read-only.
     */
    private val ui = MutableStateFlow(LivenessLockedUi())
    val state: StateFlow<LivenessLockedUi> = ui.asStateFlow()

    override fun load() {
        viewModelScope.launch {
            // The draft may be null. Because the safe calls below then compare null with the enum
            // values, retryFrom becomes null and lowLight becomes false.
            val snap = graph.drafts.get(
                KycLivenessResult::class,
            )
            // Only the slots call decides success or failure. On Ok, the draft values are folded
            // in and status, replayed and requestId are copied over. Any other result is returned
            // as is, so the draft data is dropped.
            val slots = when (val r = graph.container.kyc
                .listVideoCallSlots(language = graph.apiLanguage)) {
                is ApiResult.Ok -> ApiResult.Ok(
                    LivenessLockedData(
                        retryFrom = snap?.retryFrom,
                        lowLight = snap?.lightLevel ==
                            KycLivenessResultLightLevel.Low ||
                            snap?.reason ==
                            KycLivenessResultReason.LowLight,
                        slotsAvailable = r.value.slots.isNotEmpty(),
                    ),
                    status = r.status, replayed = r.replayed, requestId = r.requestId,
                )
                is ApiResult.Problem -> r
                is ApiResult.Unknown -> r
                is ApiResult.Offline -> r
                is ApiResult.Invalid -> r
            }
            // Only loaded is replaced through copy, and it is keyed to this screen's ScreenId.
            ui.update { it.copy(loaded = slots.toLoadable(ScreenId.KYC_LIVENESS_LOCKED)) }
        }
    }

    fun onEvent(e: LivenessLockedEvent) {
        when (e) {
            LivenessLockedEvent.BookCall -> open(ScreenId.KYC_VIDEO_CALL)
            LivenessLockedEvent.Home -> restart(ScreenId.HOME)
            LivenessLockedEvent.Back -> back()
            // Retry reruns the whole load, so both the draft read and the slots request are
            // repeated.
            LivenessLockedEvent.Retry -> load()
            LivenessLockedEvent.SignIn -> signInAgain()
        }
    }
}
