/*
 * Implements the team repository by turning each invite and member operation into one call to the
 * shared FakeCall. Each call names its Operations entry and the serializer that decodes its typed
 * result. Identifiers go in path, optional list filters go in a query map of string lists,
 * and request bodies are supplied as a lambda that encodes them with apiJson. Calls that take an
 * idempotency key pass it to FakeCall both as an argument and as an Idempotency-Key header. A
 * step-up token is sent only when one is given.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.apiJson
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.TeamAcceptInviteRequest
import com.ixnevel.merchant.core.net.gen.TeamCreateInviteRequest
import com.ixnevel.merchant.core.net.gen.TeamInvite
import com.ixnevel.merchant.core.net.gen.TeamInviteCancelled
import com.ixnevel.merchant.core.net.gen.TeamInvitePreview
import com.ixnevel.merchant.core.net.gen.TeamInviteResent
import com.ixnevel.merchant.core.net.gen.TeamInviteSent
import com.ixnevel.merchant.core.net.gen.TeamJoinFlow
import com.ixnevel.merchant.core.net.gen.TeamLimitsRequest
import com.ixnevel.merchant.core.net.gen.TeamLimitsUpdated
import com.ixnevel.merchant.core.net.gen.TeamListMembersInclude
import com.ixnevel.merchant.core.net.gen.TeamMemberDetail
import com.ixnevel.merchant.core.net.gen.TeamMemberList
import com.ixnevel.merchant.core.net.gen.TeamMemberPaused
import com.ixnevel.merchant.core.net.gen.TeamMemberRemoved
import com.ixnevel.merchant.core.net.gen.TeamMemberResumed
import com.ixnevel.merchant.core.net.gen.TeamMemberRoleChanged
import com.ixnevel.merchant.core.net.gen.TeamUpdateInviteRequest
import com.ixnevel.merchant.core.net.gen.TeamUpdateMemberRequest
import com.ixnevel.merchant.core.repo.gen.TeamRepository
import com.ixnevel.merchant.fake.FakeCall

/** Team fake for `team`, served through [FakeCall]. */
class FakeTeamRepository(private val call: FakeCall) : TeamRepository {
  /**
   * The header map always holds Idempotency-Key, and X-Step-Up-Token is added only for a non-null
   * token, so a null token yields a one-entry map rather than a header with an empty value.
   */
  override suspend fun createInvite(idempotencyKey: String, body: TeamCreateInviteRequest, xStepUpToken: String?): ApiResult<TeamInviteSent> = call.json(Operations.teamCreateInvite, TeamInviteSent.serializer(), idempotencyKey = idempotencyKey, headers = buildMap { put("Idempotency-Key", idempotencyKey); if (xStepUpToken != null) put("X-Step-Up-Token", xStepUpToken) }) { apiJson.encodeToJsonElement(TeamCreateInviteRequest.serializer(), body) }
  override suspend fun cancelInvite(inviteId: String): ApiResult<TeamInviteCancelled> = call.json(Operations.teamCancelInvite, TeamInviteCancelled.serializer(), path = mapOf("inviteId" to inviteId))
  /**
   * Unlike create, update sends no idempotency key or headers, only the invite id as a path
   * parameter and the encoded body, yet it decodes the same TeamInviteSent result.
   */
  override suspend fun updateInvite(inviteId: String, body: TeamUpdateInviteRequest): ApiResult<TeamInviteSent> = call.json(Operations.teamUpdateInvite, TeamInviteSent.serializer(), path = mapOf("inviteId" to inviteId)) { apiJson.encodeToJsonElement(TeamUpdateInviteRequest.serializer(), body) }
  override suspend fun getInvite(inviteId: String): ApiResult<TeamInvite> = call.json(Operations.teamGetInvite, TeamInvite.serializer(), path = mapOf("inviteId" to inviteId))
  override suspend fun resendInvite(inviteId: String, idempotencyKey: String): ApiResult<TeamInviteResent> = call.json(Operations.teamResendInvite, TeamInviteResent.serializer(), idempotencyKey = idempotencyKey, path = mapOf("inviteId" to inviteId), headers = buildMap { put("Idempotency-Key", idempotencyKey) })
  /**
   * Invites are looked up here by their token rather than by invite id, under the inviteToken path
   * parameter, with no body or headers.
   */
  override suspend fun getInviteByToken(inviteToken: String): ApiResult<TeamInvitePreview> = call.json(Operations.teamGetInviteByToken, TeamInvitePreview.serializer(), path = mapOf("inviteToken" to inviteToken))
  /**
   * Acceptance uses the same inviteToken path parameter as the preview call and decodes a
   * TeamJoinFlow, with the key sent both as header and as argument.
   */
  override suspend fun acceptInvite(inviteToken: String, idempotencyKey: String, body: TeamAcceptInviteRequest): ApiResult<TeamJoinFlow> = call.json(Operations.teamAcceptInvite, TeamJoinFlow.serializer(), idempotencyKey = idempotencyKey, path = mapOf("inviteToken" to inviteToken), headers = buildMap { put("Idempotency-Key", idempotencyKey) }) { apiJson.encodeToJsonElement(TeamAcceptInviteRequest.serializer(), body) }
  /**
   * Each null filter is left out of the query map entirely, and every value is a list of strings:
   * include becomes one value per item's wire form and limit is stringified. For example, a null
   * shopId, two include items and limit 20 give an include entry with two values and a limit entry
   * holding "20".
   */
  override suspend fun listMembers(shopId: String?, include: List<TeamListMembersInclude>?, cursor: String?, limit: Int?): ApiResult<TeamMemberList> = call.json(Operations.teamListMembers, TeamMemberList.serializer(), query = buildMap { shopId?.let { put("shopId", listOf(it)) }; include?.let { put("include", it.map { item -> item.wire }) }; cursor?.let { put("cursor", listOf(it)) }; limit?.let { put("limit", listOf(it.toString())) } })
  override suspend fun getMember(memberId: String): ApiResult<TeamMemberDetail> = call.json(Operations.teamGetMember, TeamMemberDetail.serializer(), path = mapOf("memberId" to memberId))
  override suspend fun updateMember(memberId: String, idempotencyKey: String, body: TeamUpdateMemberRequest, xStepUpToken: String?): ApiResult<TeamMemberRoleChanged> = call.json(Operations.teamUpdateMember, TeamMemberRoleChanged.serializer(), idempotencyKey = idempotencyKey, path = mapOf("memberId" to memberId), headers = buildMap { put("Idempotency-Key", idempotencyKey); if (xStepUpToken != null) put("X-Step-Up-Token", xStepUpToken) }) { apiJson.encodeToJsonElement(TeamUpdateMemberRequest.serializer(), body) }
  /**
   * With a null step-up token buildMap produces an empty header map, and removal never sends an
   * idempotency key or body.
   */
  override suspend fun removeMember(memberId: String, xStepUpToken: String?): ApiResult<TeamMemberRemoved> = call.json(Operations.teamRemoveMember, TeamMemberRemoved.serializer(), path = mapOf("memberId" to memberId), headers = buildMap { if (xStepUpToken != null) put("X-Step-Up-Token", xStepUpToken) })
  /**
   * Pause and resume carry only the member id, with no body, headers or idempotency key.
   */
  override suspend fun pauseMember(memberId: String): ApiResult<TeamMemberPaused> = call.json(Operations.teamPauseMember, TeamMemberPaused.serializer(), path = mapOf("memberId" to memberId))
  override suspend fun resumeMember(memberId: String): ApiResult<TeamMemberResumed> = call.json(Operations.teamResumeMember, TeamMemberResumed.serializer(), path = mapOf("memberId" to memberId))
  /**
   * Headers are built as in updateMember: Idempotency-Key is always present and the step-up token
   * only when non-null.
   */
  override suspend fun updateMemberLimits(memberId: String, idempotencyKey: String, body: TeamLimitsRequest, xStepUpToken: String?): ApiResult<TeamLimitsUpdated> = call.json(Operations.teamUpdateMemberLimits, TeamLimitsUpdated.serializer(), idempotencyKey = idempotencyKey, path = mapOf("memberId" to memberId), headers = buildMap { put("Idempotency-Key", idempotencyKey); if (xStepUpToken != null) put("X-Step-Up-Token", xStepUpToken) }) { apiJson.encodeToJsonElement(TeamLimitsRequest.serializer(), body) }
}
