/*
 * Runs the business-details step of the KYC flow. It loads the step's options and the current
 * application at the same time, fills in the form, cleans each field as the user types, and saves
 * the step to the server. All screen state is kept in one KycBusinessUi inside a MutableStateFlow.
 * Every change goes through update, so each edit replaces the whole state. Field errors are keyed
 * by the server's field names, and editing a field removes its own key. A successful save stores
 * the draft locally, then goes to the ID step or back home.
 */
package com.ixnevel.merchant.feature.kyc.kyc_business

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycRegistrationType
import com.ixnevel.merchant.core.net.gen.KycSaveStepBusiness
import com.ixnevel.merchant.core.net.gen.KycSaveStepName
import com.ixnevel.merchant.core.net.gen.KycSaveStepResultBlocked
import com.ixnevel.merchant.core.net.gen.KycVolumeBand
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.kyc.kyc_intro.both
import com.ixnevel.merchant.feature.kyc.kyc_intro.failureOf
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class KycBusinessViewModel (graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Only this class writes to ui; the screen reads the same values through the read-only state.
     */
    private val ui = MutableStateFlow(KycBusinessUi(loaded = Loadable.Loading))
    val state: StateFlow<KycBusinessUi> = ui.asStateFlow()
    private var lastExit = false

    companion object {
        // Compared with the action of a Hosted event; any other action is ignored.
        const val ACTION_CHOOSE = "choose"
        // The form-errors summary sends this to go back to the form.
        const val ACTION_FIX = "fix"
        private const val VALIDATION_FAILED = "validation-failed"
        // These limits are applied with take, so longer input is cut short rather than rejected.
        private const val MAX_NAME = 80
        private const val MAX_NTN = 20
        private const val MAX_PHONE = 18
    }

    override fun load() {
        // The state drops back to Loading only when nothing is Ready yet, so a reload after a
        // success keeps the form on screen while it fetches.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            // Both requests run at once, and coroutineScope returns only after both finish; both()
            // then combines the pair into a single Loadable.
            val content = coroutineScope {
                val options = async { graph.container.kyc.getOptions(graph.apiLanguage) }
                val app = async { graph.container.kyc.getApplication() }
                both(options.await(), app.await(), ScreenId.KYC_BUSINESS) { o, a ->
                    KycBusinessContent(o, a)
                }
            }
            // On Ready, the loaded values are merged in without overwriting anything the user has
            // typed; otherwise only loaded changes and the fields stay as they were.
            ui.update { cur ->
                if (content is Loadable.Ready) prefilled(cur, content.value)
                else cur.copy(loaded = content)
            }
        }
    }

    /** Fills only blank fields: from the locally kept draft first, then from the server's draft. */
    private fun prefilled(cur: KycBusinessUi, c: KycBusinessContent): KycBusinessUi {
        // For each field, a local draft wins over the server's draft; a stored Unknown
        // registration type or volume band leaves that choice empty, so the user must pick it
        // again. The phone field is never filled in here.
        val draft = graph.drafts.get(KycSaveStepBusiness::class)
        val server = c.application.draft?.business
        return cur.copy(
            loaded = Loadable.Ready(c),
            trading = cur.trading.ifBlank { draft?.tradingName ?: server?.tradingName.orEmpty() },
            legal = cur.legal.ifBlank { draft?.legalName ?: server?.legalName.orEmpty() },
            ntn = cur.ntn.ifBlank { draft?.ntn ?: server?.ntn.orEmpty() },
            registrationId = cur.registrationId
                ?: (draft?.registrationType ?: server?.registrationType)
                    ?.takeIf { it != KycRegistrationType.Unknown }?.wire,
            categoryId = cur.categoryId ?: (draft?.category ?: server?.category),
            volumeId = cur.volumeId
                ?: (draft?.expectedMonthlyVolumeBand ?: server?.expectedMonthlyVolumeBand)
                    ?.takeIf { it != KycVolumeBand.Unknown }?.wire,
            descriptor = cur.descriptor ?: c.application.statementDescriptor,
        )
    }

    fun onEvent(e: KycBusinessEvent) {
        when (e) {
            is KycBusinessEvent.Trading -> ui.update {
                // The key removed from errors matches the field name the server sends in
                // fieldErrors.
                it.copy(trading = e.text.take(MAX_NAME), errors = it.errors - "tradingName")
            }
            is KycBusinessEvent.Legal -> ui.update {
                it.copy(legal = e.text.take(MAX_NAME), errors = it.errors - "legalName")
            }
            is KycBusinessEvent.Ntn -> ui.update {
                // Keeps only letters, digits and hyphens, then cuts to 20 characters; for example,
                // "12 34-5x!" becomes "1234-5x".
                val v = e.text.filter { c -> c.isLetterOrDigit() || c == '-' }.take(MAX_NTN)
                it.copy(ntn = v, errors = it.errors - "ntn")
            }
            is KycBusinessEvent.Registration -> ui.update {
                it.copy(registrationId = e.id, errors = it.errors - "registrationType")
            }
            is KycBusinessEvent.Phone -> ui.update {
                // Keeps digits, plus signs and spaces; for example, "+92 (300) 1234567" becomes
                // "+92 300 1234567", then it is cut to 18 characters.
                val v = e.text.filter { c -> c.isDigit() || c == '+' || c == ' ' }.take(MAX_PHONE)
                it.copy(phone = v, errors = it.errors - "businessPhone")
            }
            is KycBusinessEvent.Category -> ui.update {
                it.copy(categoryId = e.id, errors = it.errors - "category")
            }
            is KycBusinessEvent.Volume -> ui.update {
                it.copy(volumeId = e.id, errors = it.errors - "expectedMonthlyVolumeBand")
            }

            // Continue does nothing while canContinue is false; SaveExit with an unfinished form
            // goes home without saving.
            KycBusinessEvent.Continue -> if (ui.value.canContinue) save(exit = false)
            KycBusinessEvent.SaveExit -> if (ui.value.canContinue) save(exit = true) else restart(ScreenId.HOME)
            KycBusinessEvent.Back -> back()

            // Retry repeats whichever step failed: the load if the content never became Ready,
            // otherwise the save.
            KycBusinessEvent.Retry ->
                if (ui.value.loaded !is Loadable.Ready) load() else if (ui.value.canContinue) save(lastExit)

            KycBusinessEvent.SignIn -> signInAgain()

            // Choosing again clears the category and the restricted flag.
            is KycBusinessEvent.Hosted -> if (e.action == ACTION_CHOOSE) ui.update {
                it.copy(categoryId = null, restricted = false)
            } else if (e.action == ACTION_FIX) ui.update { it.copy(rejected = null) }
        }
    }

    private fun save(exit: Boolean) {
        val s = ui.value
        // The stored ids are mapped back to enums by wire value; an unmatched id, an Unknown value
        // or a missing category makes save return before any state changes.
        val registration = s.registrationId
            ?.let { id -> KycRegistrationType.entries.firstOrNull { it.wire == id && it != KycRegistrationType.Unknown } }
            ?: return
        val volume = s.volumeId
            ?.let { id -> KycVolumeBand.entries.firstOrNull { it.wire == id && it != KycVolumeBand.Unknown } }
            ?: return
        val draft = KycSaveStepBusiness(
            legalName = s.legal.trim(),
            tradingName = s.trading.trim(),
            registrationType = registration,
            ntn = s.ntn.trim().ifBlank { null },
            businessPhone = s.phone.trim().ifBlank { null },
            category = s.categoryId ?: return,
            expectedMonthlyVolumeBand = volume,
        )
        lastExit = exit
        // Sets saving and clears old errors and any failure before the request starts.
        ui.update { it.copy(saving = true, errors = emptyMap(), failure = null) }
        viewModelScope.launch {
            // Any result other than Ok keeps the form as it is and sets failure for the screen to
            // show.
            when (val r = graph.container.kyc.saveStep(KycSaveStepName.Business, draft)) {
                is ApiResult.Ok -> {
                    val res = r.value
                    // A returned statement descriptor replaces the current one before the outcome
                    // is checked; a null one keeps the old value.
                    ui.update { it.copy(descriptor = res.statementDescriptor ?: it.descriptor) }
                    when {
                        // The server refuses this business activity.
                        res.blocked == KycSaveStepResultBlocked.RestrictedActivity ->
                            ui.update { it.copy(saving = false, restricted = true) }
                        // Each field error becomes a field-to-message entry; a missing message is
                        // stored as an empty string.
                        !res.saved ->
                            ui.update { it.copy(saving = false, errors = res.fieldErrors.associate { e -> e.field to e.message.orEmpty() }) }
                        else -> {
                            graph.drafts.put(draft) // read back by prefilled()
                            ui.update { it.copy(saving = false) }
                            // Save-and-exit restarts at home; Continue opens the ID step.
                            if (exit) restart(ScreenId.HOME) else open(ScreenId.KYC_ID)
                        }
                    }
                }
                // A validation refusal opens the form-errors summary; any other failure is shown
                // with its retry.
                is ApiResult.Problem if r.code == VALIDATION_FAILED ->
                    ui.update { it.copy(saving = false, rejected = r) }
                else -> ui.update { it.copy(saving = false, failure = r.failureOf(ScreenId.KYC_BUSINESS)) }
            }
        }
    }
}
