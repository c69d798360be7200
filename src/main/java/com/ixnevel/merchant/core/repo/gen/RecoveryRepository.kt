package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.RecoveryCaseStatus
import com.ixnevel.merchant.core.net.gen.RecoveryOpenRequest
import com.ixnevel.merchant.core.net.gen.RecoveryOpened
import com.ixnevel.merchant.core.net.gen.RecoverySubmitRequest
import com.ixnevel.merchant.core.net.gen.RecoverySubmitted

/** Repository for recovery cases. */
interface RecoveryRepository {
    /** Opens a recovery case. Idempotency required. */
    suspend fun openCase(idempotencyKey: String, body: RecoveryOpenRequest): ApiResult<RecoveryOpened>

    /** Returns the status of a recovery case. */
    suspend fun getCase(recoveryCaseId: String): ApiResult<RecoveryCaseStatus>

    /** Submits a recovery case. Idempotency required. */
    suspend fun submitCase(recoveryCaseId: String, idempotencyKey: String, body: RecoverySubmitRequest): ApiResult<RecoverySubmitted>
}
