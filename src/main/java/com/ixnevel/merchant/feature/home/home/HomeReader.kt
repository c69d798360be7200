/*
 * Reads the home summary and turns it into a HomeUi: where its alert and block action lead for
 * this viewer, whether the viewer owns the business, and whether the cutoff is a sample. over()
 * does the same for a summary already held, such as the cached one the offline face shows.
 */
package com.ixnevel.merchant.feature.home.home

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.mapOk
import com.ixnevel.merchant.core.net.gen.HomeRole
import com.ixnevel.merchant.core.net.gen.HomeSummary
import com.ixnevel.merchant.core.net.gen.KycApplicationStatus
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.navigation.idParameter

/**
 * The home board read every face shares. With [translate] the summary is asked for in the app's
 * language.
 */
class HomeReader(private val graph: AppGraph, private val translate: Boolean = true) {

    /**
     * One summary read. [kycStatus] decides where a "kyc_status" target leads; [recordFor] names
     * the record a record-scoped target needs, and a target without one is dropped.
     */
    suspend fun read(
        kycStatus: KycApplicationStatus? = null,
        recordFor: (ScreenId) -> String? = { null },
    ): ApiResult<HomeUi> =
        graph.container.home.getSummary(if (translate) graph.apiLanguage else null)
            .mapOk { over(it, kycStatus = kycStatus, recordFor = recordFor) }

    /** The board for a summary already held. */
    fun over(
        summary: HomeSummary,
        offline: Boolean = false,
        kycStatus: KycApplicationStatus? = null,
        recordFor: (ScreenId) -> String? = { null },
    ): HomeUi {
        val owner = summary.viewer.role == HomeRole.Owner
        fun lead(target: String?) = HomeTargets.of(target, kycStatus)
            ?.takeIf { it.idParameter == null || recordFor(it) != null }
        return HomeUi(
            summary = summary,
            offline = offline,
            alertTarget = lead(summary.alerts.top.target),
            // An owner-only action leads nowhere for anyone else.
            blockTarget = summary.blockCard?.action?.takeIf { owner || !it.ownerOnly }?.let { lead(it.target) },
            owner = owner,
            cutoffSample = graph.config?.value("settlement.cutoffLocalTime")?.confirmed == false,
        )
    }
}
