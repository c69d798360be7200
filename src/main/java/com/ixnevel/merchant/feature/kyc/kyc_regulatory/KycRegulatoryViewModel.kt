/*
 * Drives the regulatory step of the KYC flow: it fetches the fund-source and tax-residency
 * options, the owner list and the merchant agreement, then submits the declarations. Loaded data
 * and the form live together in one state flow. Every form edit is copied into the
 * SavedStateHandle, and restore reads it back when the view model is rebuilt. Screen events enter
 * through onEvent, which edits the form, navigates, reloads or calls save. Save checks the form
 * locally before the request and maps the reply to navigation, a ticks warning, a message or an
 * error.
 */
package com.ixnevel.merchant.feature.kyc.kyc_regulatory

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycFundSource
import com.ixnevel.merchant.core.net.gen.KycSaveStepName
import com.ixnevel.merchant.core.net.gen.KycSaveStepRegulatory
import com.ixnevel.merchant.core.net.gen.KycSaveStepRegulatoryAgreeMerchantAgreement
import com.ixnevel.merchant.core.net.gen.KycTaxResidency
import com.ixnevel.merchant.core.net.gen.LegalDocumentType
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.kyc.kyc_review.failedLoadable
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * KYC regulatory step: loads the reference lists, the owner register and the merchant agreement;
 * saves the step.
 */
internal class KycRegulatoryViewModel(
    graph: AppGraph,
    private val saved: SavedStateHandle,
) : ScreenViewModel(graph) {

    /**
     * Rebuilds the form from saved state; a missing boolean counts as false, and a missing fund or
     * tax id stays null.
     */
    private fun restore() = RegulatoryForm(
        pep = saved.get<Boolean>("pep") ?: false,
        fundSource = saved.get<String>("fund"),
        taxResidency = saved.get<String>("tax"),
        atl = saved.get<Boolean>("atl") ?: false,
        confirm = saved.get<Boolean>("confirm") ?: false,
        agree = saved.get<Boolean>("agree") ?: false,
        noOtherOwners = saved.get<Boolean>("noOthers") ?: false,
    )

    /**
     * The first state is Loading with the restored form, so choices made before the view model was
     * recreated show before the data arrives.
     */
    private val ui = MutableStateFlow(KycRegulatoryUi(data = Loadable.Loading, form = restore()))

    val state: StateFlow<KycRegulatoryUi> = ui.asStateFlow()

    override fun load() {
        // A reload of Ready data keeps it on screen while fetching; only a first load or a retry
        // after failure shows Loading.
        if (ui.value.data !is Loadable.Ready) ui.update { it.copy(data = Loadable.Loading) }
        viewModelScope.launch {
            // The three requests run one after another, and the first failure in the order
            // options, owners, agreement decides which error is shown.
            val options = graph.container.kyc.getOptions(graph.apiLanguage)
            val owners = graph.container.kyc.listOwners()
            val agreement = graph.container.legal.getDocument(LegalDocumentType.MerchantAgreement, null, graph.apiLanguage)
            val data = when {
                options !is ApiResult.Ok -> failedLoadable(options, ScreenId.KYC_REGULATORY)
                owners !is ApiResult.Ok -> failedLoadable(owners, ScreenId.KYC_REGULATORY)
                agreement !is ApiResult.Ok -> failedLoadable(agreement, ScreenId.KYC_REGULATORY)
                else -> Loadable.Ready(
                    RegulatoryData(
                        fundSources = options.value.fundSources,
                        taxResidency = options.value.taxResidency,
                        uboThresholdPercent = options.value.uboThresholdPercent,
                        owners = owners.value.items,
                        ownersComplete = owners.value.ownersComplete,
                        agreementVersion = agreement.value.version,
                    ),
                )
            }
            // Replaces only data, so form edits made while loading are kept.
            ui.update { it.copy(data = data) }
        }
    }

    // Every form change clears the ticks warning and the error, and is kept in the saved state.
    private fun form(f: (RegulatoryForm) -> RegulatoryForm) =
        ui.update {
            // Saving happens inside the update so that the stored form always matches the new
            // state.
            it.copy(form = f(it.form), ticksMissing = false, error = null).also { n -> remember(n.form) }
        }

    /**
     * Writes the same keys that restore reads; a null fund or tax id is stored as null.
     */
    private fun remember(f: RegulatoryForm) {
        saved["pep"] = f.pep
        saved["fund"] = f.fundSource
        saved["tax"] = f.taxResidency
        saved["atl"] = f.atl
        saved["confirm"] = f.confirm
        saved["agree"] = f.agree
        saved["noOthers"] = f.noOtherOwners
    }

    fun onEvent(e: KycRegulatoryEvent) {
        when (e) {
            is KycRegulatoryEvent.Pep -> {
                // The answer is recorded before navigation, so returning from the PEP screen finds
                // yes already selected.
                form { it.copy(pep = e.yes) }
                if (e.yes) open(ScreenId.KYC_PEP_YES)
            }
            is KycRegulatoryEvent.FundSource -> form { it.copy(fundSource = e.id) }
            is KycRegulatoryEvent.TaxResidency -> form { it.copy(taxResidency = e.id) }
            is KycRegulatoryEvent.Atl -> form { it.copy(atl = e.on) }
            is KycRegulatoryEvent.Confirm -> form { it.copy(confirm = e.on) }
            is KycRegulatoryEvent.Agree -> form { it.copy(agree = e.on) }
            is KycRegulatoryEvent.NoOtherOwners -> form { it.copy(noOtherOwners = e.on) }
            KycRegulatoryEvent.AddOwner -> open(ScreenId.KYC_OWNER_ADD)
            KycRegulatoryEvent.OwnersStatus -> open(ScreenId.KYC_OWNERS_STATUS)
            // Passes the wire name of the document type so the viewer opens the merchant
            // agreement.
            KycRegulatoryEvent.ReadAgreement -> open(ScreenId.LEGAL_DOC_VIEW, LegalDocumentType.MerchantAgreement.wire)
            KycRegulatoryEvent.Continue -> save()
            KycRegulatoryEvent.Back -> back()
            // Refreshes only data that has already loaded, for example after adding owners on
            // another screen; loading and failed states wait for Retry.
            KycRegulatoryEvent.Resume -> if (ui.value.data is Loadable.Ready) load()
            KycRegulatoryEvent.Retry -> load()
            KycRegulatoryEvent.SignIn -> signInAgain()
        }
    }

    /**
     * Works on one snapshot of state, so the checks and the request body use the same values even
     * if the form changes during the request.
     */
    private fun save() {
        val current = ui.value
        val data = (current.data as? Loadable.Ready)?.value ?: return
        // A repeated Continue during a request is ignored.
        if (current.saving) return
        // Picks the enum entry whose wire id matches the chosen id, and never the Unknown entry;
        // an unmatched or null id gives null.
        val fund = KycFundSource.entries.firstOrNull { it.wire == current.fundSource && it != KycFundSource.Unknown }
        val tax = KycTaxResidency.entries.firstOrNull { it.wire == current.taxResidency && it != KycTaxResidency.Unknown }
        // The owners check passes when the owners question is not asked. Otherwise it needs the
        // no-other-owners box or a complete owner list.
        val ownersGateOk = !current.asksOwnersComplete || current.form.noOtherOwners || data.ownersComplete
        // Any failed check here, including an unticked confirm or agree, raises the ticks warning
        // and stops.
        if (!(current.form.confirm && current.form.agree && ownersGateOk)) {
            ui.update { it.copy(ticksMissing = true) }
            return
        }
        // This check runs only after the boxes pass. Example: with confirm and agree ticked and no
        // fund chosen, the result is the no-choice error.
        if (fund == null || tax == null) {
            ui.update { it.copy(error = ScreenState.Error("no-choice")) }
            return
        }
        // Sets saving and clears the warning, message and error before the request, so stale
        // feedback is gone while it runs.
        ui.update { it.copy(ticksMissing = false, message = null, saving = true, error = null) }
        viewModelScope.launch {
            val out = graph.container.kyc.saveStep(
                KycSaveStepName.Regulatory,
                KycSaveStepRegulatory(
                    agreeMerchantAgreement = KycSaveStepRegulatoryAgreeMerchantAgreement(data.agreementVersion),
                    atl = current.form.atl,
                    confirmAccurate = current.form.confirm,
                    fundSource = fund,
                    ownersComplete = current.form.noOtherOwners || data.ownersComplete,
                    pep = current.form.pep,
                    taxResidency = tax,
                ),
            )
            // Success needs both an Ok result and the saved flag; only then does the flow move on
            // to review.
            if (out is ApiResult.Ok && out.value.saved) {
                ui.update { it.copy(saving = false) }
                open(ScreenId.KYC_REVIEW)
            } else if (out is ApiResult.Ok) {
                // Refused without field errors: the beneficial-owners question has to be answered.
                ui.update {
                    // When field errors are returned, the first one becomes the message and the
                    // warning stays off.
                    it.copy(
                        saving = false,
                        ticksMissing = out.value.fieldErrors.isEmpty(),
                        message = out.value.fieldErrors.firstOrNull()?.message,
                    )
                }
            } else {
                // Transport or auth failures become a screen error tagged with this screen's
                // wireframe id.
                ui.update { it.copy(saving = false, error = ScreenStates.of(out, ScreenId.KYC_REGULATORY.wireframeId)) }
            }
        }
    }

    /**
     * The same strings as the saved-state keys written by remember and read by restore.
     */
    private companion object {
        const val PEP = "pep"
        const val FUND = "fund"
        const val TAX = "tax"
        const val ATL = "atl"
        const val CONFIRM = "confirm"
        const val AGREE = "agree"
        const val NO_OTHERS = "noOthers"
    }
}
