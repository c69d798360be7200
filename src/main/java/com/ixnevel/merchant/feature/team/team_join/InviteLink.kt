/*
 * The invite token parked in the drafts for the Team Join screen: a pasted code, or a link that
 * opened the app, which the screen previews and accepts.
 */
package com.ixnevel.merchant.feature.team.team_join

/** A team invite [token] waiting to be previewed and accepted. */
data class InviteLink(val token: String)
