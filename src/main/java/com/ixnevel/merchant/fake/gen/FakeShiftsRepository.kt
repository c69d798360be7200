/*
 * Stands in for the shift API by sending each of three calls through FakeCall with an operation
 * and a reply serializer. None of the calls has a body, path parameter or query. Starting and
 * closing a shift both carry a caller-given idempotency key.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.ShiftsClosed
import com.ixnevel.merchant.core.net.gen.ShiftsCurrent
import com.ixnevel.merchant.core.net.gen.ShiftsStarted
import com.ixnevel.merchant.core.repo.gen.ShiftsRepository
import com.ixnevel.merchant.fake.FakeCall

/**
 * Fake [ShiftsRepository] that routes every operation through [FakeCall].
 */
class FakeShiftsRepository(private val call: FakeCall) : ShiftsRepository {
    /**
     * The key is given both as the Idempotency-Key header and as FakeCall's separate
     * idempotencyKey argument.
     */
    override suspend fun closeCurrentShift(idempotencyKey: String): ApiResult<ShiftsClosed> =
        call.json(
            op = Operations.shiftsCloseCurrentShift,
            serializer = ShiftsClosed.serializer(),
            headers = mapOf("Idempotency-Key" to idempotencyKey),
            idempotencyKey = idempotencyKey,
        )

    /**
     * This is the only read here, so it alone takes no idempotency key.
     */
    override suspend fun getCurrentShift(): ApiResult<ShiftsCurrent> =
        call.json(
            op = Operations.shiftsGetCurrentShift,
            serializer = ShiftsCurrent.serializer(),
        )

    /**
     * Uses the same pairing of header and argument as closeCurrentShift.
     */
    override suspend fun startShift(idempotencyKey: String): ApiResult<ShiftsStarted> =
        call.json(
            op = Operations.shiftsStartShift,
            serializer = ShiftsStarted.serializer(),
            headers = mapOf("Idempotency-Key" to idempotencyKey),
            idempotencyKey = idempotencyKey,
        )
}
