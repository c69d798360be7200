/*
 * Implements ReferralsRepository by wrapping each ReferralsApi call in ApiCall.json. Every call
 * gets its Operations tag and the serializer for the matching response model.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.ReferralsApi
import com.ixnevel.merchant.core.net.gen.ReferralsCodeCheck
import com.ixnevel.merchant.core.net.gen.ReferralsSummary

class ReferralsRepositoryImpl(
    private val api: ReferralsApi,
    private val call: ApiCall,
) : ReferralsRepository {

    override suspend fun getSummary(): ApiResult<ReferralsSummary> =
        call.json(Operations.referralsGetSummary, ReferralsSummary.serializer(), null) {
            api.getSummary()
        }

    /**
     * Validation is handled like a read: it passes null for the idempotency key and forwards
     * referralCode to the API unchanged.
     */
    override suspend fun validateReferralCode(referralCode: String): ApiResult<ReferralsCodeCheck> =
        call.json(Operations.referralsValidateReferralCode, ReferralsCodeCheck.serializer(), null) {
            api.validateReferralCode(referralCode)
        }

}
