package com.ixnevel.merchant.feature.kyc.kyc_liveness_fail

import com.ixnevel.merchant.core.net.gen.KycLivenessResult

/** The final liveness verdict for this attempt; [result] is null when none was held or completed. */
data class LivenessOutcome(val result: KycLivenessResult?)
