/*
 * Holds one composable lambda that fills a ColumnScope with three Ek3Row entries, each given a
 * IxnevelIcons icon and two string resources; the strings are read during composition, so they
 * follow the current configuration.
 */
package com.ixnevel.merchant.feature.kyc.kyc_bio_consent

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.Ek3Row
import com.ixnevel.merchant.ui.components.IxnevelIcons

/**
 * As an object property, the lambda is built once and the same instance is shared by every
 * composition that uses it.
 */
internal object ComposableSingletonsKycBioConsentScreenKt {
    // Card content: what is kept, how long, and who can see it
    internal val keptDataRows: @Composable ColumnScope.() -> Unit = {
        Ek3Row(
            IxnevelIcons.shield,
            stringResource(R.string.kyc_kyc_bio_consent_keep_t),
            stringResource(R.string.kyc_kyc_bio_consent_keep_s),
        )
        Ek3Row(
            IxnevelIcons.clock,
            stringResource(R.string.kyc_kyc_bio_consent_how_t),
            stringResource(R.string.kyc_kyc_bio_consent_how_s),
        )
        Ek3Row(
            IxnevelIcons.user,
            stringResource(R.string.kyc_kyc_bio_consent_who_t),
            stringResource(R.string.kyc_kyc_bio_consent_who_s),
        )
    }
}
