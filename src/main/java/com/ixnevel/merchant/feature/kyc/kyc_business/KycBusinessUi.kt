/*
 * Holds what the business KYC screen renders: loaded content, form fields, a saving flag,
 * per-field error messages, a restricted flag and an optional failure state.
 */
package com.ixnevel.merchant.feature.kyc.kyc_business

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * UI state for [KycBusinessScreen]. [canContinue] stays false until the content
 * is loaded, trading and legal names are filled in, and registration, category
 * and volume are all picked.
 */
data class KycBusinessUi(
    val loaded: Loadable<KycBusinessContent>,
    val trading: String = "",
    val legal: String = "",
    val ntn: String = "",
    val registrationId: String? = null,
    val phone: String = "",
    val categoryId: String? = null,
    val volumeId: String? = null,
    val descriptor: String? = null,
    val saving: Boolean = false,
    val errors: Map<String, String> = emptyMap(),
    val restricted: Boolean = false,
    /** The server's validation refusal, summed up by the hosted form-errors state until fixed. */
    val rejected: ApiResult.Problem? = null,
    val failure: ScreenState? = null,
) {
    /**
     * Recomputed on every read. ntn, phone and descriptor are not checked, and a save in progress
     * also blocks continuing.
     */
    val canContinue: Boolean
        get() = loaded is Loadable.Ready &&
            !saving &&
            trading.isNotBlank() &&
            legal.isNotBlank() &&
            registrationId != null &&
            categoryId != null &&
            volumeId != null
}
