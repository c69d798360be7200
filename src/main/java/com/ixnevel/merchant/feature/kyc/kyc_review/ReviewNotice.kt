/*
 * Three kinds of notice; the enum itself carries no data or behaviour.
 */
package com.ixnevel.merchant.feature.kyc.kyc_review

enum class ReviewNotice {
    AuthorityLetter,
    Consent,
    Changed,
}
