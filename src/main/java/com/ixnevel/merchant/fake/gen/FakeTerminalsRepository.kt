/*
 * Implements the terminals repository by routing each operation through the shared FakeCall with
 * its Operations entry and response serializer, encoding every request body with apiJson inside
 * the trailing lambda. Only registration takes an idempotency key, sending it as both an argument
 * and an Idempotency-Key header. Reporting checks addresses a terminal by id in the path.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.TerminalsChecksRequest
import com.ixnevel.merchant.core.net.gen.TerminalsChecksResult
import com.ixnevel.merchant.core.net.gen.TerminalsRegisterRequest
import com.ixnevel.merchant.core.net.gen.TerminalsRegistered
import com.ixnevel.merchant.core.net.gen.TerminalsTapEducationAcknowledged
import com.ixnevel.merchant.core.net.gen.TerminalsTapEducationRequest
import com.ixnevel.merchant.core.repo.gen.TerminalsRepository
import com.ixnevel.merchant.fake.FakeCall

/** Terminals fake for `terminals`, served through [FakeCall]. */
class FakeTerminalsRepository(private val call: FakeCall) : TerminalsRepository {
  /**
   * Acknowledging tap education needs no terminal id, key or headers, so only the encoded body
   * distinguishes one request from another.
   */
  override suspend fun acknowledgeTapEducation(body: TerminalsTapEducationRequest): ApiResult<TerminalsTapEducationAcknowledged> = call.json(Operations.terminalsAcknowledgeTapEducation, TerminalsTapEducationAcknowledged.serializer(), ) { apiJson.encodeToJsonElement(TerminalsTapEducationRequest.serializer(), body) }
  override suspend fun registerTerminal(idempotencyKey: String, body: TerminalsRegisterRequest): ApiResult<TerminalsRegistered> = call.json(Operations.terminalsRegisterTerminal, TerminalsRegistered.serializer(), idempotencyKey = idempotencyKey, headers = buildMap { put("Idempotency-Key", idempotencyKey) }) { apiJson.encodeToJsonElement(TerminalsRegisterRequest.serializer(), body) }
  /**
   * Check results go to the terminal named by terminalId in the path, without an idempotency key
   * or headers.
   */
  override suspend fun reportChecks(terminalId: String, body: TerminalsChecksRequest): ApiResult<TerminalsChecksResult> = call.json(Operations.terminalsReportChecks, TerminalsChecksResult.serializer(), path = mapOf("terminalId" to terminalId)) { apiJson.encodeToJsonElement(TerminalsChecksRequest.serializer(), body) }
}
