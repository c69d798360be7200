package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.SecurityActivityPage
import com.ixnevel.merchant.core.net.gen.SecurityAlert
import com.ixnevel.merchant.core.net.gen.SecurityAlertAcknowledged
import com.ixnevel.merchant.core.net.gen.SecurityAlertPage
import com.ixnevel.merchant.core.net.gen.SecurityConnectRequest
import com.ixnevel.merchant.core.net.gen.SecurityListAccountActivityKind
import com.ixnevel.merchant.core.net.gen.SecurityLockdown
import com.ixnevel.merchant.core.net.gen.SecurityLoginMethodConnected
import com.ixnevel.merchant.core.net.gen.SecurityLoginMethods
import com.ixnevel.merchant.core.net.gen.SecurityOverview
import com.ixnevel.merchant.core.net.gen.SecuritySecureRequest
import com.ixnevel.merchant.core.net.gen.SecurityUnlockCodeAccepted
import com.ixnevel.merchant.core.net.gen.SecurityUnlockCodeRequest
import com.ixnevel.merchant.core.net.gen.SecurityUnlockRequest
import com.ixnevel.merchant.core.net.gen.SecurityUnlocked

/**
 * Repository for the `security` domain.
 */
interface SecurityRepository {
    /** 
     * Security overview.
     */
    suspend fun getOverview(): ApiResult<SecurityOverview>
    /** 
     * List login methods connected to the merchant account.
     */
    suspend fun listLoginMethods(): ApiResult<SecurityLoginMethods>
    /** 
     * Connect a login method.
     */
    suspend fun connectLoginMethod(
        body: SecurityConnectRequest,
    ): ApiResult<SecurityLoginMethodConnected> 
    /** 
     * List paginated security alerts.
     */
    suspend fun listAlerts(
        cursor: String? = null,
        limit: Int? = null,
        acknowledged: Boolean? = null,
    ): ApiResult<SecurityAlertPage> 
    /** Fetch one security alert. */
    suspend fun getAlert(
        alertId: String,
    ): ApiResult<SecurityAlert> 
    /** Mark a security alert as seen. */
    suspend fun acknowledgeAlert(
        alertId: String,
    ): ApiResult<SecurityAlertAcknowledged> 
    /** 
     * List paginated account activity.
     */
    suspend fun listAccountActivity(
        cursor: String? = null,
        limit: Int? = null,
        from: String? = null,
        to: String? = null,
        actorUserId: String? = null,
        kind: List<SecurityListAccountActivityKind>? = null,
    ): ApiResult<SecurityActivityPage> 
    /** 
     * Secure the account, returning the lockdown record.
     *
     * [idempotencyKey] is required.
     */
    suspend fun secureAccount(
        idempotencyKey: String,
        body: SecuritySecureRequest,
    ): ApiResult<SecurityLockdown> 
    /** 
     * Verify the unlock code for a lockdown.
     */
    suspend fun verifyUnlockCode(
        lockdownId: String,
        body: SecurityUnlockCodeRequest,
    ): ApiResult<SecurityUnlockCodeAccepted> 
    /** 
     * Complete the unlock of a lockdown.
     */
    suspend fun completeUnlock(
        lockdownId: String,
        body: SecurityUnlockRequest,
    ): ApiResult<SecurityUnlocked> 
}
