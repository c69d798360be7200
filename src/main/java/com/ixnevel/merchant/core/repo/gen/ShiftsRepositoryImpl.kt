/*
 * Implements the shift operations by handing each ShiftsApi request to ApiCall.json as a lambda.
 * Each request goes with its descriptor from Operations and the serializer for its response type,
 * so ApiCall runs the request and returns the typed ApiResult.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.ShiftsApi
import com.ixnevel.merchant.core.net.gen.ShiftsClosed
import com.ixnevel.merchant.core.net.gen.ShiftsCurrent
import com.ixnevel.merchant.core.net.gen.ShiftsStarted

class ShiftsRepositoryImpl(
    private val api: ShiftsApi,
    private val call: ApiCall,
) : ShiftsRepository {

    /**
     * The same key goes both to call.json and into the request itself, so the wrapper and the
     * endpoint see one key.
     */
    override suspend fun startShift(idempotencyKey: String): ApiResult<ShiftsStarted> =
        call.json(
            Operations.shiftsStartShift,
            ShiftsStarted.serializer(),
            idempotencyKey,
        ) { api.startShift(idempotencyKey) }

    override suspend fun closeCurrentShift(idempotencyKey: String): ApiResult<ShiftsClosed> =
        call.json(
            Operations.shiftsCloseCurrentShift,
            ShiftsClosed.serializer(),
            idempotencyKey,
        ) { api.closeCurrentShift(idempotencyKey) }

    /**
     * This read passes null where the two writes pass their key.
     */
    override suspend fun getCurrentShift(): ApiResult<ShiftsCurrent> =
        call.json(
            Operations.shiftsGetCurrentShift,
            ShiftsCurrent.serializer(),
            null,
        ) { api.getCurrentShift() }
}
