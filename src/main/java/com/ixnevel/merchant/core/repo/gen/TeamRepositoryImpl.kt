/*
 * Adapts the team member and invite endpoints of [TeamApi] to the [TeamRepository] contract and
 * returns each outcome as an [ApiResult]. Every method gives [ApiCall.json] the same three inputs:
 * the matching [Operations] entry, the serializer for the response type, and either the caller's
 * idempotency key or null. It then passes a lambda that makes the raw [TeamApi] request, so the
 * request is issued only from inside [ApiCall.json]. The class keeps no state between calls beyond
 * its two injected collaborators.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.TeamAcceptInviteRequest
import com.ixnevel.merchant.core.net.gen.TeamApi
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

/** Routes every [TeamApi] call through [ApiCall.json], passing the Idempotency-Key
 *  for the operations that take one and forwarding the X-Step-Up token where given. */
class TeamRepositoryImpl(
    private val api: TeamApi,
    private val call: ApiCall,
)
    : TeamRepository {

    override suspend fun acceptInvite(inviteToken: String, idempotencyKey: String, body: TeamAcceptInviteRequest): ApiResult<TeamJoinFlow> {
        // The same idempotencyKey goes both to call.json and to api.acceptInvite, so the two
        // always carry one value. The invite is addressed by its token, and the result is decoded
        // as a TeamJoinFlow.
        return call.json(Operations.teamAcceptInvite, TeamJoinFlow.serializer(), idempotencyKey) { api.acceptInvite(inviteToken = inviteToken, idempotencyKey = idempotencyKey, body = body) }
    }

    override suspend fun cancelInvite(inviteId: String): ApiResult<TeamInviteCancelled> {
        // The null third argument means this operation carries no idempotency key. The getters,
        // pauseMember, resumeMember, removeMember and updateInvite also pass null.
        return call.json(Operations.teamCancelInvite, TeamInviteCancelled.serializer(), null) { api.cancelInvite(inviteId = inviteId) }
    }

    override suspend fun createInvite(idempotencyKey: String, body: TeamCreateInviteRequest, xStepUpToken: String?): ApiResult<TeamInviteSent> {
        // The nullable xStepUpToken goes unchanged only to api.createInvite. call.json receives
        // the idempotency key but never the step-up token.
        return call.json(Operations.teamCreateInvite, TeamInviteSent.serializer(), idempotencyKey) { api.createInvite(idempotencyKey = idempotencyKey, xStepUpToken = xStepUpToken, body = body) }
    }

    override suspend fun getInvite(inviteId: String): ApiResult<TeamInvite> {
        return call.json(Operations.teamGetInvite, TeamInvite.serializer(), null) { api.getInvite(inviteId = inviteId) }
    }

    override suspend fun getInviteByToken(inviteToken: String): ApiResult<TeamInvitePreview> {
        // The lookup uses the invite token rather than an id, and decodes a TeamInvitePreview
        // instead of the full TeamInvite that getInvite returns.
        return call.json(Operations.teamGetInviteByToken, TeamInvitePreview.serializer(), null) { api.getInviteByToken(inviteToken = inviteToken) }
    }

    override suspend fun getMember(memberId: String): ApiResult<TeamMemberDetail> {
        return call.json(Operations.teamGetMember, TeamMemberDetail.serializer(), null) { api.getMember(memberId = memberId) }
    }

    override suspend fun listMembers(shopId: String?, include: List<TeamListMembersInclude>?, cursor: String?, limit: Int?): ApiResult<TeamMemberList> {
        // include?.map turns each TeamListMembersInclude into its wire value and keeps the order,
        // so a two-element list becomes two wire values. A null include stays null and an empty
        // list stays empty. The cursor and limit values pass through unchanged and may also be
        // null.
        return call.json(Operations.teamListMembers, TeamMemberList.serializer(), null) { api.listMembers(shopId = shopId, include = include?.map { it.wire }, cursor = cursor, limit = limit) }
    }

    override suspend fun pauseMember(memberId: String): ApiResult<TeamMemberPaused> {
        return call.json(Operations.teamPauseMember, TeamMemberPaused.serializer(), null) { api.pauseMember(memberId = memberId) }
    }

    override suspend fun removeMember(memberId: String, xStepUpToken: String?): ApiResult<TeamMemberRemoved> {
        // The step-up token is forwarded, but the key argument is null because removeMember takes
        // no idempotency key.
        return call.json(Operations.teamRemoveMember, TeamMemberRemoved.serializer(), null) { api.removeMember(memberId = memberId, xStepUpToken = xStepUpToken) }
    }

    override suspend fun resendInvite(inviteId: String, idempotencyKey: String): ApiResult<TeamInviteResent> {
        // The resend key is passed to call.json and as the api.resendInvite argument, which
        // matches acceptInvite.
        return call.json(Operations.teamResendInvite, TeamInviteResent.serializer(), idempotencyKey) { api.resendInvite(inviteId = inviteId, idempotencyKey = idempotencyKey) }
    }

    override suspend fun resumeMember(memberId: String): ApiResult<TeamMemberResumed> {
        return call.json(Operations.teamResumeMember, TeamMemberResumed.serializer(), null) { api.resumeMember(memberId = memberId) }
    }

    override suspend fun updateInvite(inviteId: String, body: TeamUpdateInviteRequest): ApiResult<TeamInviteSent> {
        // The response is decoded with TeamInviteSent.serializer(), the same response type that
        // createInvite uses. This call sends no idempotency key.
        return call.json(Operations.teamUpdateInvite, TeamInviteSent.serializer(), null) { api.updateInvite(inviteId = inviteId, body = body) }
    }

    override suspend fun updateMember(memberId: String, idempotencyKey: String, body: TeamUpdateMemberRequest, xStepUpToken: String?): ApiResult<TeamMemberRoleChanged> {
        // The key goes to both call.json and api.updateMember, and the optional step-up token is
        // forwarded as given. A success decodes as TeamMemberRoleChanged.
        return call.json(Operations.teamUpdateMember, TeamMemberRoleChanged.serializer(), idempotencyKey) { api.updateMember(memberId = memberId, idempotencyKey = idempotencyKey, xStepUpToken = xStepUpToken, body = body) }
    }

    override suspend fun updateMemberLimits(memberId: String, idempotencyKey: String, body: TeamLimitsRequest, xStepUpToken: String?): ApiResult<TeamLimitsUpdated> {
        // This method follows the same pattern as updateMember: the key goes to both places and
        // the step-up token only to the api call. A success decodes as TeamLimitsUpdated.
        return call.json(Operations.teamUpdateMemberLimits, TeamLimitsUpdated.serializer(), idempotencyKey) { api.updateMemberLimits(memberId = memberId, idempotencyKey = idempotencyKey, xStepUpToken = xStepUpToken, body = body) }
    }
}
