/*
 * Routes the three Terminals operations through ApiCall.json. Each one pairs an Operations id with
 * the serializer for its own result type and wraps the generated TerminalsApi call in a lambda.
 * Only terminal registration carries an idempotency key, and the other two operations pass null.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.TerminalsApi
import com.ixnevel.merchant.core.net.gen.TerminalsChecksRequest
import com.ixnevel.merchant.core.net.gen.TerminalsChecksResult
import com.ixnevel.merchant.core.net.gen.TerminalsRegisterRequest
import com.ixnevel.merchant.core.net.gen.TerminalsRegistered
import com.ixnevel.merchant.core.net.gen.TerminalsTapEducationAcknowledged
import com.ixnevel.merchant.core.net.gen.TerminalsTapEducationRequest

/** Implementation of [TerminalsRepository] backed by the generated [TerminalsApi] and [ApiCall]. */
internal class TerminalsRepositoryImpl(private val api: TerminalsApi, private val call: ApiCall) : TerminalsRepository {
  /**
   * Acknowledging tap education has no idempotency key, so the wrapper gets null and the body is
   * forwarded as it is.
   */
  override suspend fun acknowledgeTapEducation(
    body: TerminalsTapEducationRequest,
  ): ApiResult<TerminalsTapEducationAcknowledged> = call.json(
    operationId = Operations.terminalsAcknowledgeTapEducation,
    serializer = TerminalsTapEducationAcknowledged.serializer(),
    idempotencyKey = null,
  ) { api.acknowledgeTapEducation(body) }

  /**
   * The same idempotencyKey goes to both the wrapper and the API request, so the two always see
   * one value for a given registration.
   */
  override suspend fun registerTerminal(
    idempotencyKey: String,
    body: TerminalsRegisterRequest,
  ): ApiResult<TerminalsRegistered> = call.json(
    operationId = Operations.terminalsRegisterTerminal,
    serializer = TerminalsRegistered.serializer(),
    idempotencyKey = idempotencyKey,
  ) { api.registerTerminal(idempotencyKey, body) }

  /**
   * terminalId is captured by the lambda and reaches only api.reportChecks, and the wrapper sees
   * just the operation id, serializer and a null key.
   */
  override suspend fun reportChecks(
    terminalId: String,
    body: TerminalsChecksRequest,
  ): ApiResult<TerminalsChecksResult> = call.json(
    operationId = Operations.terminalsReportChecks,
    serializer = TerminalsChecksResult.serializer(),
    idempotencyKey = null,
  ) { api.reportChecks(terminalId, body) }
}
