/*
 * Holds the wealth-source options that the PEP details screen offers for selection.
 */
package com.ixnevel.merchant.feature.kyc.kyc_pep_yes

import com.ixnevel.merchant.core.net.gen.KycOption

data class PepYesOptions(val wealthSources: List<KycOption>)
