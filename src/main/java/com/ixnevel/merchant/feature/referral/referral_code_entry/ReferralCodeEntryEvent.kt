/*
 * Actions the referral screen sends its view model: edit the code, check it, continue, or skip.
 */
package com.ixnevel.merchant.feature.referral.referral_code_entry

sealed interface ReferralCodeEntryEvent {
    data class CodeChanged(val text: String) : ReferralCodeEntryEvent
    data object Check : ReferralCodeEntryEvent
    data object Continue : ReferralCodeEntryEvent
    data object Skip : ReferralCodeEntryEvent
}
