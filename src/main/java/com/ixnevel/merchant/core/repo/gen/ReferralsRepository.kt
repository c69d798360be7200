/*
 * Declares the referral operations. Each returns an ApiResult, so callers handle success and
 * failure through one type.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.ReferralsCodeCheck
import com.ixnevel.merchant.core.net.gen.ReferralsSummary

interface ReferralsRepository {
    suspend fun getSummary(): ApiResult<ReferralsSummary>
    suspend fun validateReferralCode(referralCode: String): ApiResult<ReferralsCodeCheck>
}
