/*
 * Renders a KYC video-call page whose content and buttons are chosen by the stage in the loaded
 * data, with Book, Booked and Join stages. All input comes from VideoCallUi, and every user action
 * goes back as a VideoCallEvent through onEvent, so this composable holds no state of its own. The
 * footer and the body each switch on the same data.stage. A join URL in the state opens once and
 * is reported back with JoinOpened. Slot language labels come from languagesText.
 */
package com.ixnevel.merchant.feature.kyc.kyc_video_call

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.KycVideoCallSlot
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Card
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Choice
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Failure
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Kv
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Lead
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Screen
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Title
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.ek3Instant
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseGhost
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseNote
import com.ixnevel.merchant.feature.signup.mobile_invalid.CasePrimary
import com.ixnevel.merchant.feature.signup.mobile_invalid.CaseTone
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.appLanguage

/**
 * KYC video call: book a slot, then join the call. Joining opens the join URL
 * through the platform URI handler.
 *
 * Uses the shared Ek3 page.
 */
@Composable
fun KycVideoCallScreen(state: VideoCallUi, onEvent: (VideoCallEvent) -> Unit) {
    // The current app language is passed to ek3Instant so slot and call times are formatted for
    // it.
    val lang = appLanguage()
    val uri = LocalUriHandler.current

    // Keyed on joinUrl, so the effect reruns only when the URL value changes, not on every
    // recomposition. A null URL does nothing. JoinOpened is sent whether or not openUri throws,
    // because runCatching swallows the exception.
    LaunchedEffect(state.joinUrl) {
        state.joinUrl?.let {
            runCatching { uri.openUri(it) }
            onEvent(VideoCallEvent.JoinOpened)
        }
    }

    Ek3Screen(
        title = stringResource(R.string.kyc_kyc_video_call_top),
        onBack = { onEvent(VideoCallEvent.Back) },
        loaded = state.loaded,
        onRetry = { onEvent(VideoCallEvent.Retry) },
        onSignIn = { onEvent(VideoCallEvent.SignIn) },
        footer = { data ->
            Ek3Failure(state.failure, { onEvent(VideoCallEvent.Retry) }, { onEvent(VideoCallEvent.SignIn) })
            when (data.stage) {
                // Book is enabled only when a slot is picked and no request is busy. While busy,
                // the label switches to the booking text.
                CallStage.Book -> CasePrimary(
                    stringResource(if (state.busy) R.string.kyc_kyc_video_call_booking else R.string.kyc_kyc_video_call_book),
                    onClick = { onEvent(VideoCallEvent.Book) },
                    enabled = state.picked != null && !state.busy,
                )
                // After booking, the user can go home or pick another time with ChangeTime.
                CallStage.Booked -> {
                    CasePrimary(stringResource(R.string.kyc_kyc_video_call_home), onClick = { onEvent(VideoCallEvent.Home) })
                    CaseGhost(stringResource(R.string.kyc_kyc_video_call_change), onClick = { onEvent(VideoCallEvent.ChangeTime) })
                }
                // Join is disabled while busy, but ChangeTime stays available in this stage.
                CallStage.Join -> {
                    CasePrimary(
                        stringResource(R.string.kyc_kyc_video_call_join),
                        onClick = { onEvent(VideoCallEvent.Join) },
                        enabled = !state.busy,
                    )
                    CaseGhost(stringResource(R.string.kyc_kyc_video_call_change), onClick = { onEvent(VideoCallEvent.ChangeTime) })
                }
            }
        },
    ) { data ->
        when (data.stage) {
            CallStage.Book -> {
                Ek3Title(stringResource(R.string.kyc_kyc_video_call_book_title))
                // When the duration is known, for example 30, it is formatted into the body
                // string. When it is null, the plain body without minutes is shown.
                val m = data.durationMinutes
                Ek3Lead(
                    if (m != null) stringResource(R.string.kyc_kyc_video_call_book_body, m)
                    else stringResource(R.string.kyc_kyc_video_call_book_body_plain),
                )
                // The taken warning appears above the slot list while slotTaken is true.
                if (state.slotTaken) {
                    CaseNote(stringResource(R.string.kyc_kyc_video_call_taken), CaseTone.Warn)
                }
                // With no slots, this message is shown and the forEach below draws nothing.
                if (data.slots.isEmpty()) {
                    Ek3Lead(stringResource(R.string.kyc_kyc_video_call_none))
                }
                // A slot row is selected when its slotId equals state.picked. Tapping it sends
                // Pick with that slotId.
                data.slots.forEach { slot ->
                    Ek3Choice(
                        selected = state.picked == slot.slotId,
                        onClick = { onEvent(VideoCallEvent.Pick(slot.slotId)) },
                        label = ek3Instant(slot.startsAt, lang),
                        sub = languagesText(slot),
                    )
                }
            }
            CallStage.Booked -> {
                Ek3Title(stringResource(R.string.kyc_kyc_video_call_booked_title))
                CaseNote(stringResource(R.string.kyc_kyc_video_call_booked_note), CaseTone.Ok)
                Ek3Card {
                    // Rows that need the booked call are skipped when call is null, so the card
                    // may show only the duration and ready-with rows.
                    data.call?.let {
                        Ek3Kv(stringResource(R.string.kyc_kyc_video_call_when), ek3Instant(it.startsAt, lang).ltr(), false, false)
                    }
                    // The duration row appears only when durationMinutes is not null.
                    data.durationMinutes?.let {
                        Ek3Kv(stringResource(R.string.kyc_kyc_video_call_how_long), stringResource(R.string.kyc_kyc_video_call_minutes, it))
                    }
                    Ek3Kv(stringResource(R.string.kyc_kyc_video_call_ready_with), stringResource(R.string.kyc_kyc_video_call_ready_with_v))
                    // The case reference is shown with mono = true.
                    data.call?.let { Ek3Kv(stringResource(R.string.kyc_kyc_video_call_case), it.caseRef.ltr(), mono = true) }
                }
            }
            CallStage.Join -> {
                Ek3Title(stringResource(R.string.kyc_kyc_video_call_join_title))
                Ek3Lead(stringResource(R.string.kyc_kyc_video_call_join_body))
                Ek3Card {
                    // The Join stage shows fixed "now" text rather than the call's start time.
                    Ek3Kv(stringResource(R.string.kyc_kyc_video_call_starts), stringResource(R.string.kyc_kyc_video_call_now), false, false)
                    data.call?.let { Ek3Kv(stringResource(R.string.kyc_kyc_video_call_case), it.caseRef.ltr(), mono = true) }
                }
            }
        }
    }
}

@Composable
private fun languagesText(slot: KycVideoCallSlot): String {
    // The label depends only on whether the slot's language list contains Ur and En, so the order
    // of the list and any other entries do not matter.
    val ur = slot.languages.contains(Language.Ur)
    val en = slot.languages.contains(Language.En)
    return stringResource(
        when {
            ur && en -> R.string.kyc_kyc_video_call_lang_both
            // Only Ur gives the Urdu label. Any other case falls through to the English label,
            // including a slot listing neither language: [Ur] gives the Urdu label, [] gives the
            // English one.
            ur -> R.string.kyc_kyc_video_call_lang_ur
            else -> R.string.kyc_kyc_video_call_lang_en
        },
    )
}
