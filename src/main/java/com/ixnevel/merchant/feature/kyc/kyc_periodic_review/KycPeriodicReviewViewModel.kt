/*
 * Drives the KYC periodic-review screen. load fetches the review and the option lists, turns the
 * on-file business type and volume band into display labels, and publishes the result as a
 * Loadable in one state flow. Events either navigate through the ScreenViewModel helpers or start
 * a confirmation. A failed confirmation is recorded beside the loaded data, so the review stays in
 * state.
 */
package com.ixnevel.merchant.feature.kyc.kyc_periodic_review

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycPeriodicReviewConfirmRequest
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * KYC periodic review: loads the review with its option labels and confirms it.
 */
class KycPeriodicReviewViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * The single mutable state is written only by this class, and the screen reads the read-only
     * view below.
     */
    private val ui = MutableStateFlow(PeriodicReviewUi())
    val state: StateFlow<PeriodicReviewUi> = ui.asStateFlow()

    override fun load() {
        viewModelScope.launch {
            val periodicResult = graph.container.kyc.getPeriodicReview()
            // Options are fetched after the review. If they fail, the labels stay null and the
            // screen does not fail.
            val optionsResult = graph.container.kyc.getOptions(graph.apiLanguage)
            val options = (optionsResult as? ApiResult.Ok)?.value

            // Labels come from matching option ids to the on-file values. For volume, the band's
            // wire string is compared, and an id with no match gives a null label.
            val loaded: Loadable<PeriodicData> = when (periodicResult) {
                is ApiResult.Ok -> Loadable.Ready(
                    PeriodicData(
                        review = periodicResult.value,
                        businessTypeLabel = options?.businessTypes
                            ?.firstOrNull { it.id == periodicResult.value.onFile.businessType }
                            ?.label,
                        volumeLabel = options?.volumeBands
                            ?.firstOrNull { it.id == periodicResult.value.onFile.expectedMonthlyVolumeBand.wire }
                            ?.label,
                    ),
                )
                else -> {
                    // No review on file yet is not an error.
                    if (periodicResult is ApiResult.Problem && periodicResult.code == "not-found") {
                        // A null review maps to ReviewStage.Nothing in PeriodicData.
                        Loadable.Ready(PeriodicData(review = null, businessTypeLabel = null, volumeLabel = null))
                    } else {
                        Loadable.Failed(
                            ScreenStates.of(
                                periodicResult, ScreenId.KYC_PERIODIC_REVIEW.wireframeId,
                            ),
                        )
                    }
                }
            }
            // copy leaves confirming, failure and done as they were, so a reload during a
            // confirmation does not reset them.
            ui.update { it.copy(loaded = loaded) }
        }
    }

    fun onEvent(e: PeriodicReviewEvent) {
        when (e) {
            PeriodicReviewEvent.Confirm -> confirm()
            PeriodicReviewEvent.SomethingChanged -> open(ScreenId.SET_BUSINESS)
            PeriodicReviewEvent.ChangeOwners -> open(ScreenId.KYC_OWNERS_STATUS)
            PeriodicReviewEvent.Home -> restart(ScreenId.HOME)
            PeriodicReviewEvent.Back -> back()
            // Retry repeats a failed confirmation when a failure is recorded, and otherwise
            // reloads the review.
            PeriodicReviewEvent.Retry -> if (ui.value.failure != null) confirm() else load()
            PeriodicReviewEvent.SignIn -> signInAgain()
        }
    }

    private fun confirm() {
        // Returns with no effect unless a review is loaded and present and no confirmation is
        // already running, which blocks a double submit.
        val review = (ui.value.loaded as? Loadable.Ready)?.value?.review
            ?.takeIf { review -> ui.value.confirming.not() } ?: return
        // Clearing failure here means that once this attempt succeeds, Retry goes back to calling
        // load.
        ui.update { it.copy(confirming = true, failure = null) }
        viewModelScope.launch {
            when (
                val r = graph.container.kyc.confirmPeriodicReview(
                    periodicReviewId = review.periodicReviewId,
                    body = KycPeriodicReviewConfirmRequest(
                        confirmed = true,
                    ),
                )
            ) {
                is ApiResult.Ok -> ui.update {
                    // nextDueBy is taken from the confirm response.
                    it.copy(
                        confirming = false,
                        confirmed = true,
                        nextDueBy = r.value.nextDueBy,
                    )
                }
                else -> ui.update {
                    // The failure is stored separately from loaded, so the review data stays in
                    // place while the error is set.
                    it.copy(
                        confirming = false,
                        failure = ScreenStates.of(r, ScreenId.KYC_PERIODIC_REVIEW.wireframeId),
                    )
                }
            }
        }
    }
}
