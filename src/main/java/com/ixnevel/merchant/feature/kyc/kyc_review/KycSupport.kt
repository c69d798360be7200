/*
 * Stateless helpers for the KYC review flow: they map wizard steps and application statuses to
 * screen ids, turn document types, instants and byte counts into display text, and wrap a failed
 * API result as a screen's loadable failure. The functions marked @Composable read string
 * resources or the app language, so they can only be called during composition. Dates and numbers
 * are wrapped with ltr so they keep left-to-right order inside right-to-left text.
 */
package com.ixnevel.merchant.feature.kyc.kyc_review

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycApplicationStatus
import com.ixnevel.merchant.core.net.gen.KycDocType
import com.ixnevel.merchant.core.net.gen.KycStep
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.appLanguage
import java.time.Instant

/** The screen that handles each KYC step. */
fun KycStep.toScreen(): ScreenId = when (this) {
    // An unrecognised step falls back to the business-type screen, the same screen as the first
    // step.
    KycStep.BusinessType, KycStep.Unknown -> ScreenId.KYC_TYPE
    KycStep.Tier -> ScreenId.KYC_TIER
    KycStep.Personal -> ScreenId.KYC_PERSONAL
    KycStep.Business -> ScreenId.KYC_BUSINESS
    KycStep.Id -> ScreenId.KYC_ID
    KycStep.Documents -> ScreenId.KYC_DOCS
    KycStep.Selfie -> ScreenId.KYC_SELFIE
    KycStep.Address -> ScreenId.KYC_ADDRESS
    KycStep.Regulatory -> ScreenId.KYC_REGULATORY
    KycStep.Review -> ScreenId.KYC_REVIEW
}

/**
 * Picks the status screen for an application's overall state; each status has its own screen.
 */
fun KycApplicationStatus.toScreen(): ScreenId = when (this) {
    // No application yet and an unrecognised status both show the in-progress screen.
    KycApplicationStatus.None, KycApplicationStatus.Unknown -> ScreenId.KYC_ST_PROGRESS
    KycApplicationStatus.Submitted -> ScreenId.KYC_ST_SUBMITTED
    KycApplicationStatus.Review -> ScreenId.KYC_ST_REVIEW
    KycApplicationStatus.Info -> ScreenId.KYC_ST_INFO
    KycApplicationStatus.Rejected -> ScreenId.KYC_ST_REJECTED
    KycApplicationStatus.Approved -> ScreenId.KYC_ST_APPROVED
    KycApplicationStatus.Closed -> ScreenId.KYC_ST_CLOSED
}

/** The localised label of a document type. */
@Composable
fun kycDocLabel(type: KycDocType): String = stringResource(
    when (type) {
        KycDocType.NtnCertificate -> R.string.kyc_kyc_review_doc_ntn_certificate
        KycDocType.UtilityBill -> R.string.kyc_kyc_review_doc_utility_bill
        KycDocType.SecpIncorporation -> R.string.kyc_kyc_review_doc_secp_incorporation
        KycDocType.ShopOwnership -> R.string.kyc_kyc_review_doc_shop_ownership
        KycDocType.AuthorityLetter -> R.string.kyc_kyc_review_doc_authority_letter
        KycDocType.ShopStorefront -> R.string.kyc_kyc_review_doc_shop_storefront
        KycDocType.ShopCounter -> R.string.kyc_kyc_review_doc_shop_counter
        KycDocType.CnicImages -> R.string.kyc_kyc_review_doc_cnic_images
        // Any unrecognised type gets the generic "other" label rather than failing.
        KycDocType.Unknown -> R.string.kyc_kyc_review_doc_other
    },
)

/** A Karachi-zone rendering of an ISO instant as LTR text; null if absent or unparseable. */
@Composable
fun String?.kycMoment(): String? {
    val language = appLanguage()
    val iso = this ?: return null
    // Instant.parse accepts only full UTC instants such as one ending in Z; a parse or formatting
    // failure is turned into null by runCatching rather than thrown.
    return runCatching { ltr(KarachiTime.dateTime(Instant.parse(iso), language)) }.getOrNull()
}

/** A Karachi-zone calendar day rendered as LTR text; null if absent or unparseable. */
@Composable
fun kycDay(iso: String?): String? {
    val language = appLanguage()
    if (iso == null) return null
    return runCatching {
        // The instant is shifted into the Karachi zone before the date is taken, so an instant
        // late in the UTC day can land on a different calendar day.
        val day = Instant.parse(iso).atZone(KarachiTime.zone).toLocalDate()
        ltr(KarachiTime.date(day, language))
    }.getOrNull()
}

/** The first word of a name, or null when there is none. */
fun firstName(full: String?): String? =
    full?.trim()?.substringBefore(' ')?.takeIf(String::isNotEmpty)

/** A file's size as an LTR figure with its unit. */
@Composable
fun kycFileSize(bytes: Int): String {
    val kb = 1024L
    val mb = kb * kb
    // The cutoff is 1,048,576 bytes; anything smaller is shown in kilobytes, so 1 byte shows as 1
    // KB and 0 bytes as 0 KB.
    return if (bytes >= mb) {
        // One decimal place, passed as the whole part and the tenths digit.
        val tenths = bytes * 10 / mb
        stringResource(
            R.string.kyc_kyc_review_size_mb,
            ltr("${tenths / 10}"),
            ltr("${tenths % 10}"),
        )
    } else {
        // Rounded up to whole kilobytes.
        stringResource(R.string.kyc_kyc_review_size_kb, ltr("${(bytes + kb - 1) / kb}"))
    }
}

/** [result]'s outcome as this screen's loadable failure. */
fun failedLoadable(result: ApiResult<*>, here: ScreenId): Loadable<Nothing> =
    Loadable.Failed(ScreenStates.of(result, here.wireframeId))
