/*
 * Pairs the current renewal stage with an optional KycCnicRenewal record, null by default.
 */
package com.ixnevel.merchant.feature.kyc.kyc_cnic_renew

import com.ixnevel.merchant.core.net.gen.KycCnicRenewal

data class RenewView(val stage: RenewStage, val renewal: KycCnicRenewal? = null)
