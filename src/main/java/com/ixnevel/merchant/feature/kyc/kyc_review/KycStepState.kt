/*
 * Defines the four states a KYC step can take, with no behaviour.
 */
package com.ixnevel.merchant.feature.kyc.kyc_review

enum class KycStepState { Done, Now, Warn, Todo }
