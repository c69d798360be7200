/*
 * Holds the personal-details form state in one `MutableStateFlow` that every method reads and
 * updates. `load` fetches options, the application, the CNIC check and the profile in parallel,
 * then passes them to `prefilled` to build the ready form. `onEvent` applies field edits and
 * routes the buttons to `save`, which needs ready content. `save` turns the chosen ids and typed
 * date into the request body, then maps the server result into errors, the underage flag, a
 * failure banner or navigation. The companion formats the typed date of birth and converts it to
 * ISO.
 */
package com.ixnevel.merchant.feature.kyc.kyc_personal

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycApplicantRole
import com.ixnevel.merchant.core.net.gen.KycApplication
import com.ixnevel.merchant.core.net.gen.KycCnicCheck
import com.ixnevel.merchant.core.net.gen.KycCnicCheckStatus
import com.ixnevel.merchant.core.net.gen.KycOptions
import com.ixnevel.merchant.core.net.gen.KycSaveStepName
import com.ixnevel.merchant.core.net.gen.KycSaveStepPersonal
import com.ixnevel.merchant.core.net.gen.KycSaveStepResultBlocked
import com.ixnevel.merchant.core.net.gen.MeProfile
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.kyc.kyc_intro.failureOf
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import java.time.LocalDate
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Personal information KYC step: prefills the form from the saved step, the application draft or
 * the CNIC read, lets the merchant continue once the form is valid, saves the step and opens the
 * business step. An underage result opens the hosted banner; its edit action dismisses it back onto
 * the form so the merchant can change the date of birth.
 */
class KycPersonalViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Writable only inside the module; screens observe the read-only `state` below.
     */
    internal val ui = MutableStateFlow(KycPersonalUi(loaded = Loadable.Loading))
    val state: StateFlow<KycPersonalUi> = ui.asStateFlow()
    private var lastExit = false

    override fun load() {
        // A reload keeps already-ready content on screen instead of dropping back to a spinner;
        // only a first or failed load shows Loading.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            coroutineScope {
                // All four requests start at once inside `coroutineScope`, so an exception in one
                // cancels its siblings.
                val options = async { graph.container.kyc.getOptions(graph.apiLanguage) }
                val application = async { graph.container.kyc.getApplication() }
                val check = async { graph.container.kyc.getCnicCheck() }
                val profile = async { graph.container.me.getProfile() }
                // Only the options result decides whether the screen loads; the other three become
                // null unless they are `Ok`.
                val loadedOptions = options.await()
                when (loadedOptions) {
                    is ApiResult.Ok<KycOptions> -> {
                        val app = (application.await() as? ApiResult.Ok)?.value
                        val read = (check.await() as? ApiResult.Ok)?.value
                        val me = (profile.await() as? ApiResult.Ok)?.value
                        ui.update { prefilled(it, loadedOptions.value, app, read, me) }
                    }
                    else -> ui.update {
                        it.copy(loaded = Loadable.Failed(ScreenStates.of(loadedOptions, ScreenId.KYC_PERSONAL.wireframeId)))
                    }
                }
            }
        }
    }

    /**
     * Seed the form from the prefill sources, highest priority first: values the merchant
     * already saved this step → the server draft → the CNIC read. Fields that are already
     * filled in are kept as they are.
     */
    internal fun prefilled(
        current: KycPersonalUi,
        options: KycOptions,
        app: KycApplication?,
        check: KycCnicCheck?,
        me: MeProfile?,
    ): KycPersonalUi {
        // This local draft is written only after a successful save, so returning to the step
        // restores what was last saved, ahead of the server draft.
        val saved = graph.drafts.get<KycSaveStepPersonal>()
        val known = when {
            saved != null -> Known(saved.fullName, saved.dateOfBirth, saved.nationality, saved.role)
            app?.draft?.personal != null -> app.draft!!.personal!!.let {
                Known(it.fullName, it.dateOfBirth, it.nationality, it.role)
            }
            else -> null
        }
        // Extracted CNIC fields are used only when the check status is `Read`; any other status
        // gives no CNIC fallback.
        val read = (check?.status == KycCnicCheckStatus.Read).let { if (it) check?.extracted else null }
        // `ifBlank` keeps anything already in the form, so a reload never overwrites what the
        // merchant typed.
        val name = current.fullName.ifBlank { known?.name ?: read?.fullName ?: "" }
        // Sources hold ISO dates, e.g. `1990-05-12` becomes `12 / 05 / 1990` through `dobText`.
        val dob = current.dob.ifBlank { dobText(known?.dob ?: read?.dateOfBirth ?: "") }
        // Saved bodies hold the nationality label (see `save`), so a match on either label or id
        // finds the option.
        val nationality = current.nationalityId ?: known?.nationality?.let { value ->
            options.nationalities.firstOrNull { it.label == value || it.id == value }?.id
        }
        val role = current.roleId
            ?: known?.role?.takeIf { it != KycApplicantRole.Unknown }?.wire
        return current.copy(
            loaded = Loadable.Ready(
                KycPersonalContent(options, me?.mobileMasked, me?.emailMasked),
            ),
            fullName = name,
            dob = dob,
            nationalityId = nationality,
            roleId = role,
        )
    }

    fun onEvent(e: KycPersonalEvent) {
        when (e) {
            is KycPersonalEvent.Name -> {
                // The name is cut to 80 characters, and each edit clears only its own error key,
                // matching the server field names used in `save`.
                ui.update { it.copy(fullName = e.text.take(MAX_NAME), errors = it.errors - "fullName") }
            }
            is KycPersonalEvent.Dob -> {
                ui.update { it.copy(dob = dobText(e.text), errors = it.errors - "dateOfBirth") }
            }
            is KycPersonalEvent.Nationality -> {
                ui.update { it.copy(nationalityId = e.id, errors = it.errors - "nationality") }
            }
            is KycPersonalEvent.Role -> {
                ui.update { it.copy(roleId = e.id, errors = it.errors - "role") }
            }
            KycPersonalEvent.Continue -> if (ui.value.canContinue) save(exit = false)
            // With an invalid form, save-and-exit goes home without saving anything.
            KycPersonalEvent.SaveExit -> if (ui.value.canContinue) save(exit = true) else restart(ScreenId.HOME)
            KycPersonalEvent.Back -> back()
            // Retry reloads while the screen is not ready; otherwise it repeats the save if the
            // form is valid.
            KycPersonalEvent.Retry -> when {
                ui.value.loaded !is Loadable.Ready -> load()
                ui.value.canContinue -> save(exit = lastExit)
                else -> Unit
            }
            KycPersonalEvent.SignIn -> signInAgain()
            is KycPersonalEvent.Hosted -> if (e.action == ACTION_EDIT) {
                ui.update { it.copy(underageBlocked = false) }
            }
        }
    }

    private fun save(exit: Boolean) {
        val s = ui.value
        // Each guard returns silently, with no request, e.g. when the selected nationality id is
        // missing from the options.
        val content = (s.loaded as? Loadable.Ready)?.value ?: return
        val nationality = content.options.nationalities
            .firstOrNull { it.id == s.nationalityId }?.label ?: return
        val role = KycApplicantRole.entries
            .firstOrNull { it.wire == s.roleId && it != KycApplicantRole.Unknown } ?: return
        val dob = s.dobIso ?: return
        val body = KycSaveStepPersonal(
            dateOfBirth = dob,
            fullName = s.fullName.trim(),
            nationality = nationality,
            role = role,
        )
        lastExit = exit
        // Earlier errors and the banner are cleared before the request, so only this result's
        // messages show.
        ui.update { it.copy(saving = true, errors = emptyMap(), banner = null) }
        viewModelScope.launch {
            when (val r = graph.container.kyc.saveStep(KycSaveStepName.Personal, body)) {
                is ApiResult.Ok -> when (r.value.blocked) {
                    // Underage: the date of birth gets the error and the hosted banner opens in place.
                    KycSaveStepResultBlocked.Underage -> ui.update {
                        it.copy(
                            saving = false,
                            errors = mapOf("dateOfBirth" to (r.value.fieldErrors.firstOrNull()?.message.orEmpty())),
                            underageBlocked = true,
                        )
                    }
                    else -> when {
                        // `associate` keeps the last message when two errors name the same field.
                        !r.value.saved -> ui.update {
                            it.copy(
                                saving = false,
                                errors = r.value.fieldErrors.associate { e -> e.field to e.message.orEmpty() },
                            )
                        }
                        else -> {
                            // The body is stored before navigating so `prefilled` can restore it
                            // later.
                            graph.drafts.put(body)
                            ui.update { it.copy(saving = false) }
                            if (exit) restart(ScreenId.HOME) else open(ScreenId.KYC_BUSINESS)
                        }
                    }
                }
                else -> ui.update {
                    // Transport or server failures show a banner and leave the typed values
                    // intact.
                    it.copy(saving = false, banner = r.failureOf(ScreenId.KYC_PERSONAL))
                }
            }
        }
    }

    /**
     * Gives the saved step and the server draft one shape so `prefilled` can treat them alike.
     */
    private class Known(
        val name: String,
        val dob: String,
        val nationality: String,
        val role: KycApplicantRole,
    )

    companion object {
        private const val MAX_NAME = 80
        const val ACTION_EDIT = "edit"

        /** The DD / MM / YYYY segments from either a typed digit string or an ISO date. */
        fun dobText(typed: String): String {
            // An ISO date is reordered to day, month, year digits; any other input keeps only its
            // digits, at most 8.
            val iso = Regex("""^(\d{4})-(\d{2})-(\d{2})$""").matchEntire(typed.trim())
            val digits = iso?.let { "${it.groupValues[3]}${it.groupValues[2]}${it.groupValues[1]}" }
                ?: typed.filter { it.isDigit() }
                    .take(8)
            // Splits into 2 / 2 / 4 and drops empty parts, so typing `120` shows `12 / 0`.
            return listOf(digits.take(2), digits.drop(2).take(2), digits.drop(4))
                .filter { it.isNotEmpty() }
                .joinToString(" / ")
        }

        /**
         * The `YYYY-MM-DD` for a complete 8-digit `DD·MM·YYYY` string (`01/02/2026` → `2026-02-01`),
         * or null while it's incomplete or not a real date before today in Karachi time.
         */
        fun dobIso(text: String): String? {
            val digits = text.filter { it.isDigit() }
            // Anything but exactly 8 digits is incomplete and gives null.
            if (digits.length != 8) return null
            val day = digits.take(2).toInt()
            val month = digits.drop(2).take(2).toInt()
            val year = digits.drop(4).toInt()
            // `LocalDate.of` throws on impossible dates such as `31 / 02 / 2000`, which becomes
            // null, as does today or any later date.
            return runCatching { LocalDate.of(year, month, day) }
                .getOrNull()
                ?.takeIf { it.isBefore(LocalDate.now(KarachiTime.zone)) }
                ?.toString()
        }
    }
}
