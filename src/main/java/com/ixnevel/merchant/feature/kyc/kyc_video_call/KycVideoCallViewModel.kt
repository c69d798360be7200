/*
 * Drives the KYC video call screen by keeping one VideoCallUi in a StateFlow that the screen
 * observes. load fetches any existing call and the slot list, then folds both into a Loadable.
 * onEvent sends user actions to book and join, which post their results back into the same state.
 * The rescheduling flag decides whether book moves the existing call or makes a new booking, and
 * it also forces the Book stage. A successful booking or a taken slot calls load again so the
 * stage and slots refresh.
 */
package com.ixnevel.merchant.feature.kyc.kyc_video_call

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycVideoCall
import com.ixnevel.merchant.core.net.gen.KycVideoCallBookRequest
import com.ixnevel.merchant.core.net.gen.KycVideoCallRescheduleRequest
import com.ixnevel.merchant.core.net.gen.KycVideoCallSlot
import com.ixnevel.merchant.core.net.gen.KycVideoCallStatus
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class KycVideoCallViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    private val ui = MutableStateFlow(VideoCallUi())
    val state: StateFlow<VideoCallUi> = ui.asStateFlow()

    /**
     * Idempotency key for a new booking. It is cleared after success, after a taken slot, or when
     * a different slot is picked, so only retries of the same pick reuse it.
     */
    private var bookKey: String? = null

    override fun load() {
        viewModelScope.launch {
            val kyc = graph.container.kyc
            val existing = kyc.getVideoCall()
            val slots = kyc.listVideoCallSlots(language = graph.apiLanguage)
            val call = (existing as? ApiResult.Ok)?.value
            // A missing call is not a failure: the user simply has nothing booked yet.
            val noCall = (existing as? ApiResult.Problem)?.code == "not-found"

            // stageOf reads rescheduling from the state current at update time, so ChangeTime has
            // to set the flag before it calls load.
            ui.update {
                it.copy(
                    loaded =
                        when {
                            // The order of the cases matters. A call fetch that fails with
                            // anything but not-found fails the whole screen. A slot failure fails
                            // it only when there is no call to show. For example, a found call
                            // with failed slots gives Ready with empty slots and a null duration.
                            existing !is ApiResult.Ok && !noCall ->
                                Loadable.Failed(
                                    ScreenStates.of(
                                        existing,
                                        ScreenId.KYC_VIDEO_CALL.wireframeId,
                                    ),
                                )
                            call == null && slots !is ApiResult.Ok ->
                                Loadable.Failed(
                                    ScreenStates.of(slots, ScreenId.KYC_VIDEO_CALL.wireframeId),
                                )
                            else ->
                                Loadable.Ready(
                                    VideoCallData(
                                        stage = stageOf(call, it.rescheduling),
                                        call = call,
                                        slots = (slots as? ApiResult.Ok)?.value?.slots ?: emptyList(),
                                        durationMinutes =
                                            (slots as? ApiResult.Ok)?.value?.durationMinutes,
                                    ),
                                )
                        },
                )
            }
        }
    }

    /**
     * Completed or missed calls, a call being rescheduled, or no call at all lead to picking a
     * slot. A call that is joinable, Ready or InCall shows Join, and any other status shows
     * Booked.
     */
    private fun stageOf(call: KycVideoCall?, rescheduling: Boolean): CallStage =
        when {
            call == null -> CallStage.Book
            call.status == KycVideoCallStatus.Completed -> CallStage.Book
            call.status == KycVideoCallStatus.Missed -> CallStage.Book
            rescheduling -> CallStage.Book
            call.joinable ||
                call.status == KycVideoCallStatus.Ready ||
                call.status == KycVideoCallStatus.InCall -> CallStage.Join
            else -> CallStage.Booked
        }

    fun onEvent(e: VideoCallEvent) =
        when (e) {
            is VideoCallEvent.Pick -> {
                // Choosing a different slot drops the key so that a booking for the new slot is
                // never sent under the old slot's key. Picking the same slot again keeps the key.
                if (ui.value.picked != e.slotId) bookKey = null
                ui.update { it.copy(picked = e.slotId, slotTaken = false) }
            }
            VideoCallEvent.Book -> book()
            VideoCallEvent.Join -> join()
            // joinUrl acts as a one-shot signal: the screen reports that it opened the link, and
            // the URL is cleared so it is not opened again.
            VideoCallEvent.JoinOpened -> ui.update { it.copy(joinUrl = null) }
            VideoCallEvent.ChangeTime -> {
                ui.update { it.copy(rescheduling = true, picked = null, slotTaken = false, failure = null) }
                load()
            }
            // Retry first dismisses an action failure that is showing. Only when no failure is
            // shown does it reload.
            VideoCallEvent.Retry -> if (ui.value.failure != null) ui.update { it.copy(failure = null) } else load()
            VideoCallEvent.SignIn -> signInAgain()
            VideoCallEvent.Back -> back()
            VideoCallEvent.Home -> restart(ScreenId.HOME)
        }

    private fun book() {
        val now = ui.value
        // Returns with no effect when the screen isn't Ready, nothing is picked, or the picked id
        // is missing from the loaded slots.
        val data = (now.loaded as? Loadable.Ready<VideoCallData>)?.value ?: return
        val slot = data.slots.find { it.slotId == now.picked } ?: return
        // A second Book tap while a request is in flight does nothing.
        if (now.busy) return
        ui.update { it.copy(busy = true, slotTaken = false, failure = null) }

        viewModelScope.launch {
            val kyc = graph.container.kyc
            // The call is rescheduled only when rescheduling is on and a call exists. Otherwise a
            // fresh booking is made.
            val reschedule = data.call?.takeIf { now.rescheduling }
            val result =
                if (reschedule != null) {
                    kyc.rescheduleVideoCall(
                        reschedule.videoCallId,
                        KycVideoCallRescheduleRequest(slot.slotId),
                    )
                } else {
                    // The key is reused on retries of the same pick so the booking stays idempotent.
                    val key = bookKey ?: run { val k = UUID.randomUUID().toString(); bookKey = k; k }
                    kyc.bookVideoCall(
                        idempotencyKey = key,
                        body =
                            KycVideoCallBookRequest(
                                language = languageFor(slot),
                                slotId = slot.slotId,
                            ),
                    )
                }

            when {
                result is ApiResult.Ok -> {
                    bookKey = null
                    // Clearing picked and rescheduling before the reload lets stageOf leave the
                    // Book stage.
                    ui.update { it.copy(busy = false, picked = null, rescheduling = false) }
                    load()
                }
                // The picked slot was taken between render and submit.
                result is ApiResult.Problem && result.code == "kyc-slot-taken" -> {
                    // The next attempt will be for another slot, so the key is dropped. slotTaken
                    // stays true until the next pick or ChangeTime.
                    bookKey = null
                    ui.update { it.copy(busy = false, slotTaken = true, picked = null) }
                    load()
                }
                else ->
                    ui.update {
                        // picked and bookKey are kept, so pressing Book again after this failure
                        // resends the same key.
                        it.copy(busy = false, failure = ScreenStates.of(result, ScreenId.KYC_VIDEO_CALL.wireframeId))
                    }
            }
        }
    }

    /**
     * Uses the app's API language if the slot offers it, otherwise the slot's first language. If
     * the slot lists no languages, it falls back to the app language.
     */
    private fun languageFor(slot: KycVideoCallSlot): Language =
        graph.apiLanguage.takeIf { it in slot.languages }
            ?: slot.languages.firstOrNull()
            ?: graph.apiLanguage

    private fun join() {
        val now = ui.value
        val call = (now.loaded as? Loadable.Ready<VideoCallData>)?.value?.call ?: return
        if (now.busy) return
        ui.update { it.copy(busy = true, failure = null) }

        viewModelScope.launch {
            // A successful join hands its URL to the screen through joinUrl. A failure is shown
            // through failure and leaves the loaded data as it was.
            when (val result = graph.container.kyc.joinVideoCall(call.videoCallId)) {
                is ApiResult.Ok -> ui.update { it.copy(busy = false, joinUrl = result.value.joinUrl) }
                else ->
                    ui.update {
                            it.copy(busy = false, failure = ScreenStates.of(result, ScreenId.KYC_VIDEO_CALL.wireframeId))
                        }
            }
        }
    }
}
