package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.TerminalsChecksRequest
import com.ixnevel.merchant.core.net.gen.TerminalsChecksResult
import com.ixnevel.merchant.core.net.gen.TerminalsRegisterRequest
import com.ixnevel.merchant.core.net.gen.TerminalsRegistered
import com.ixnevel.merchant.core.net.gen.TerminalsTapEducationAcknowledged
import com.ixnevel.merchant.core.net.gen.TerminalsTapEducationRequest

/**
 * Typed repository for the Terminals API.
 * Every call returns an [ApiResult].
 */
interface TerminalsRepository {
  /** Acknowledges the terminal's tap education. */
  suspend fun acknowledgeTapEducation(
    body: TerminalsTapEducationRequest,
  ): ApiResult<TerminalsTapEducationAcknowledged>

  /** Registers a terminal; [idempotencyKey] is passed both to the call wrapper and to the API. */
  suspend fun registerTerminal(idempotencyKey: String, body: TerminalsRegisterRequest): ApiResult<TerminalsRegistered>

  /** Reports check results for the terminal identified by [terminalId]. */
  suspend fun reportChecks(terminalId: String, body: TerminalsChecksRequest): ApiResult<TerminalsChecksResult>
}
