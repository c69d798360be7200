/*
 * Builds the Home state shown during KYC review by combining the KYC application, an optional
 * video call and the shared board read into one ReviewUi, and handles the screen's events against
 * that state. read() fetches the application first because its status decides four things: whether
 * the call is fetched, what the board reader receives, which variant is shown and which status
 * screen a Status tap opens.
 */
package com.ixnevel.merchant.feature.home.home_review

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycApplication
import com.ixnevel.merchant.core.net.gen.KycApplicationStatus
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.home.home.HomeBoardViewModel
import com.ixnevel.merchant.feature.home.home.HomeTargets
import com.ixnevel.merchant.feature.home.home.HomeUi
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * Home while KYC is in review — one board, one ready state, several variants.
 * It reads the board through the shared [HomeBoardViewModel] reader and the KYC
 * application, plus the video call ONLY when the application is at
 * `Submitted` / `Review` / `Info`. A failed application or call read is never
 * fatal: Home still renders the tracker.
 */
class HomeReviewViewModel(graph: AppGraph) :
    HomeBoardViewModel<ReviewUi>(graph, ScreenId.HOME_REVIEW) {

    override fun boardOf(s: ReviewUi): HomeUi = s.board

    override suspend fun read(): ApiResult<ReviewUi> {
        // Any non-Ok result becomes null, so a failed application read degrades the screen instead
        // of failing read().
        val application = (graph.container.kyc.getApplication() as? ApiResult.Ok)?.value
        // With a null application the status is null, which is never in WITH_CALL, so no call is
        // requested.
        val videoCall = if (application?.status in WITH_CALL) {
            (graph.container.kyc.getVideoCall() as? ApiResult.Ok)?.value
        } else {
            null
        }
        // Only the board read decides success. Its status, replayed flag and request id are
        // carried onto the new ReviewUi, and any failure is returned unchanged.
        return when (val result = reader.read(application?.status)) {
            is ApiResult.Ok -> ApiResult.Ok(
                ReviewUi(
                    board = result.value,
                    application = application,
                    video = videoCall,
                    variant = variantOf(application),
                    statusScreen = HomeTargets.kycStatusScreen(application?.status),
                    owner = result.value.owner,
                ),
                result.status,
                result.replayed,
                result.requestId,
            )
            is ApiResult.Problem -> result
            is ApiResult.Unknown -> result
            is ApiResult.Offline -> result
            is ApiResult.Invalid -> result
        }
    }

    fun onEvent(e: HomeReviewEvent) {
        when (e) {
            is HomeReviewEvent.Board -> handle(e.event)
            // The tap is ignored until the state is Ready, since the status screen is known only
            // after a successful read.
            HomeReviewEvent.Status -> (ui.value as? Loadable.Ready)?.value?.let { open(it.statusScreen) }
        }
    }

    /**
     * Submitted and Review fall through to Tracker. Info maps to NeedsInfo, even though it also
     * triggers the video-call read.
     */
    private fun variantOf(application: KycApplication?): ReviewVariant = when {
        application == null -> ReviewVariant.Tracker // application read failed — still be the tracker
        application.status == KycApplicationStatus.None -> ReviewVariant.Incomplete
        application.status == KycApplicationStatus.Info -> ReviewVariant.NeedsInfo
        application.status == KycApplicationStatus.Closed -> ReviewVariant.Closed
        application.status == KycApplicationStatus.Rejected -> ReviewVariant.Rejected
        else -> ReviewVariant.Tracker
    }

    private companion object {
        /** Statuses at which the video call is read. */
        val WITH_CALL = setOf(
            KycApplicationStatus.Submitted,
            KycApplicationStatus.Review,
            KycApplicationStatus.Info,
        )
    }
}
