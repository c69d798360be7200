/*
 * Steps are numbered from one, so TOTAL, nine, is also the highest step number.
 */
package com.ixnevel.merchant.feature.kyc.kyc_intro

/**
 * Step numbers of the KYC flow.
 */
object KycSteps {
    const val TOTAL = 9

    const val TYPE = 1
    const val PERSONAL = 2
    const val BUSINESS = 3
    const val ID = 4
    const val DOCS = 5
    const val SELFIE = 6
}
