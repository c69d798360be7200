/*
 * Declares four review stages; the constant Nothing is not Kotlin's Nothing type.
 */
package com.ixnevel.merchant.feature.kyc.kyc_periodic_review

enum class ReviewStage { Open, Done, ChangesReported, Nothing }
