/*
 * Shared helpers for the limits screens: the words for limit types, reasons and request states,
 * the choices the request form offers, times in Karachi for the app language, the percent of a
 * limit used, and the hand-off of an evidence file through the file picker's drafts.
 */
package com.ixnevel.merchant.feature.limits.limits

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.flow.Drafts
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.net.gen.FileInfo
import com.ixnevel.merchant.core.net.gen.FilePurpose
import com.ixnevel.merchant.core.net.gen.FileUpload
import com.ixnevel.merchant.core.net.gen.LimitsLimitRequestReason
import com.ixnevel.merchant.core.net.gen.LimitsLimitRequestStatus
import com.ixnevel.merchant.core.net.gen.LimitsLimitType
import com.ixnevel.merchant.core.time.KarachiTime
import com.ixnevel.merchant.ui.components.ltr
import java.time.Instant

/** The limits a merchant may ask to raise, in the order the form offers them. */
val limitTypeChoices: List<LimitsLimitType> =
    listOf(LimitsLimitType.MonthlyProcessing, LimitsLimitType.DailyTransactions, LimitsLimitType.PerPayment)

/** The reasons the form offers. */
val limitReasonChoices: List<LimitsLimitRequestReason> = listOf(
    LimitsLimitRequestReason.SeasonalPeak,
    LimitsLimitRequestReason.Growing,
    LimitsLimitRequestReason.LargeOrders,
    LimitsLimitRequestReason.Other,
)

/** The name of a limit; an absent or unknown one reads as the monthly limit. */
@Composable
fun LimitsLimitType?.limitTypeWord(): String = stringResource(
    when (this) {
        LimitsLimitType.DailyTransactions -> R.string.limits_limits_kit_type_daily
        LimitsLimitType.PerPayment -> R.string.limits_limits_kit_type_per_payment
        else -> R.string.limits_limits_kit_type_monthly
    },
)

/** The words for a reason; an unknown one reads as "something else". */
@Composable
fun LimitsLimitRequestReason.limitReasonWord(): String = stringResource(
    when (this) {
        LimitsLimitRequestReason.SeasonalPeak -> R.string.limits_limits_kit_reason_seasonal
        LimitsLimitRequestReason.Growing -> R.string.limits_limits_kit_reason_growing
        LimitsLimitRequestReason.LargeOrders -> R.string.limits_limits_kit_reason_large
        LimitsLimitRequestReason.Other, LimitsLimitRequestReason.Unknown -> R.string.limits_limits_kit_reason_other
    },
)

/** What was asked for: the [amount] a day, a month or per payment, kept LTR. */
@Composable
fun askedForWord(type: LimitsLimitType?, amount: String): String = stringResource(
    when (type) {
        LimitsLimitType.DailyTransactions -> R.string.limits_limits_kit_asked_daily
        LimitsLimitType.PerPayment -> R.string.limits_limits_kit_asked_per_payment
        else -> R.string.limits_limits_kit_asked_monthly
    },
    ltr(amount),
)

/** Where a request stands. */
@Composable
fun requestStatusWord(status: LimitsLimitRequestStatus): String = stringResource(
    when (status) {
        LimitsLimitRequestStatus.UnderReview -> R.string.limits_limits_kit_status_review
        LimitsLimitRequestStatus.Approved -> R.string.limits_limits_kit_status_approved
        LimitsLimitRequestStatus.Declined -> R.string.limits_limits_kit_status_declined
        LimitsLimitRequestStatus.Unknown -> R.string.limits_limits_kit_status_checking
    },
)

/** A moment in Karachi time for [language], forced LTR; null when absent or unreadable. */
fun lkDateTime(iso: String?, language: AppLanguage): String? =
    iso?.let { runCatching { ltr(KarachiTime.dateTime(Instant.parse(it), language)) }.getOrNull() }

/** The Karachi day of a date or instant, forced LTR; null when unreadable. */
fun String.lkDay(language: AppLanguage): String? = runCatching {
    ltr(
        if (contains('T')) KarachiTime.date(Instant.parse(this).atZone(KarachiTime.zone).toLocalDate(), language)
        else KarachiTime.date(this, language),
    )
}.getOrNull()

/** Whole percent of [max] that [used] takes, 0 to 100; 0 when there is no limit. */
fun lkPercent(used: Long, max: Long): Int =
    if (max <= 0) 0 else (used * MAX_PERCENT / max).toInt().coerceIn(0, MAX_PERCENT)

/** Clears any earlier pick and tells the file picker what the next file is for. */
fun prepareFilePick(drafts: Drafts, purpose: FilePurpose) {
    drafts.clear(FileUpload::class)
    drafts.clear(FileInfo::class)
    drafts.put(purpose)
}

/** The file the picker left in the drafts, taken off them; null when none was picked. */
fun takePickedFile(drafts: Drafts): AttachedFile? {
    val upload = drafts[FileUpload::class] ?: return null
    val info = drafts[FileInfo::class]
    drafts.clear(FileUpload::class)
    drafts.clear(FileInfo::class)
    drafts.clear(FilePurpose::class)
    return AttachedFile(upload.fileId, info?.name, info?.sizeBytes?.toLong(), info?.status, info?.rejectReason)
}
