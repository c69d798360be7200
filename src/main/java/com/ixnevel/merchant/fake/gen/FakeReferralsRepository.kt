/*
 * Implements the two referral operations as plain reads through FakeCall, and neither passes an
 * idempotency key, query, headers or body.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.ReferralsCodeCheck
import com.ixnevel.merchant.core.net.gen.ReferralsSummary
import com.ixnevel.merchant.core.repo.gen.ReferralsRepository
import com.ixnevel.merchant.fake.FakeCall

/** Fake [ReferralsRepository] that routes each operation through [FakeCall]. */
public class FakeReferralsRepository(
    private val call: FakeCall,
) : ReferralsRepository {
    /**
     * Takes no arguments, so every parameter map is empty. Only the operation id and the
     * ReferralsSummary serializer set this call apart.
     */
    public override suspend fun getSummary(): ApiResult<ReferralsSummary> =
        call.json(
            Operations.referralsGetSummary,
            ReferralsSummary.serializer(),
            null,
            emptyMap(),
            emptyMap(),
            emptyMap(),
            null,
        )

    /**
     * The referral code is passed unchanged as the referralCode path parameter.
     */
    public override suspend fun validateReferralCode(referralCode: String): ApiResult<ReferralsCodeCheck> =
        call.json(
            Operations.referralsValidateReferralCode,
            ReferralsCodeCheck.serializer(),
            null,
            mapOf("referralCode" to referralCode),
            emptyMap(),
            emptyMap(),
            null,
        )
}
