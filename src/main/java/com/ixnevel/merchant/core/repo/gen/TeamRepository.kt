/*
 * Declares the suspending operations on team members and invites, and each returns its response
 * wrapped in ApiResult. Five methods require an idempotencyKey. Four accept an optional
 * xStepUpToken that defaults to null, so callers may leave it out.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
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

/** Team members and invites. */
interface TeamRepository {

    /**
     * Addresses the invite by inviteToken rather than inviteId, and answers with a TeamJoinFlow
     * instead of a member or invite record.
     */
    suspend fun acceptInvite(
        inviteToken: String,
        idempotencyKey: String,
        body: TeamAcceptInviteRequest,
    ): ApiResult<TeamJoinFlow>

    suspend fun cancelInvite(inviteId: String): ApiResult<TeamInviteCancelled>

    suspend fun createInvite(
        idempotencyKey: String,
        body: TeamCreateInviteRequest,
        xStepUpToken: String? = null,
    ): ApiResult<TeamInviteSent>

    suspend fun getInvite(inviteId: String): ApiResult<TeamInvite>

    /**
     * Looks up an invite by token and returns a TeamInvitePreview, unlike getInvite, which takes
     * an inviteId and returns the full TeamInvite.
     */
    suspend fun getInviteByToken(inviteToken: String): ApiResult<TeamInvitePreview>

    suspend fun getMember(memberId: String): ApiResult<TeamMemberDetail>

    /**
     * Every filter and paging argument defaults to null, so listMembers() with no arguments is a
     * valid call. include takes a list of TeamListMembersInclude values.
     */
    suspend fun listMembers(
        shopId: String? = null,
        include: List<TeamListMembersInclude>? = null,
        cursor: String? = null,
        limit: Int? = null,
    ): ApiResult<TeamMemberList>

    suspend fun pauseMember(memberId: String): ApiResult<TeamMemberPaused>

    /**
     * Unlike pauseMember, removal accepts a step-up token, yet it takes no idempotency key.
     */
    suspend fun removeMember(
        memberId: String,
        xStepUpToken: String? = null,
    ): ApiResult<TeamMemberRemoved>

    suspend fun resendInvite(
        inviteId: String,
        idempotencyKey: String,
    ): ApiResult<TeamInviteResent>

    suspend fun resumeMember(memberId: String): ApiResult<TeamMemberResumed>

    /**
     * Returns TeamInviteSent, the same type as createInvite, but takes neither an idempotency key
     * nor a step-up token.
     */
    suspend fun updateInvite(
        inviteId: String,
        body: TeamUpdateInviteRequest,
    ): ApiResult<TeamInviteSent>

    suspend fun updateMember(
        memberId: String,
        idempotencyKey: String,
        body: TeamUpdateMemberRequest,
        xStepUpToken: String? = null,
    ): ApiResult<TeamMemberRoleChanged>

    suspend fun updateMemberLimits(
        memberId: String,
        idempotencyKey: String,
        body: TeamLimitsRequest,
        xStepUpToken: String? = null,
    ): ApiResult<TeamLimitsUpdated>
}
