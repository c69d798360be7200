/*
 * Declares the shift operations. Starting and closing a shift take an idempotency key from the
 * caller, reading the current shift takes none, and each call returns an ApiResult.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.ShiftsClosed
import com.ixnevel.merchant.core.net.gen.ShiftsCurrent
import com.ixnevel.merchant.core.net.gen.ShiftsStarted

interface ShiftsRepository {

    suspend fun startShift(idempotencyKey: String): ApiResult<ShiftsStarted>

    suspend fun closeCurrentShift(idempotencyKey: String): ApiResult<ShiftsClosed>

    suspend fun getCurrentShift(): ApiResult<ShiftsCurrent>
}
