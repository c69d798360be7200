package com.ixnevel.merchant.feature.team.invite_manage

/** The mutation in flight on an invite. */
enum class InviteBusy { Sending, Cancelling }
