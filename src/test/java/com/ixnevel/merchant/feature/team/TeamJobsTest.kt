/*
 * The team jobs as a user does them from the app's start in FAKE mode: the demo controls sign the
 * owner in, the Profile tab's Team row opens the team, and each test goes from there to the
 * job's screens (an invite, a pending invite, a member, removing one) and checks what the owner
 * is shown.
 */
package com.ixnevel.merchant.feature.team

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.ixnevel.merchant.MainActivity
import com.ixnevel.merchant.R
import com.ixnevel.merchant.awaitGone
import com.ixnevel.merchant.awaitText
import com.ixnevel.merchant.press
import com.ixnevel.merchant.signInAs
import com.ixnevel.merchant.string
import com.ixnevel.merchant.tapText
import com.ixnevel.merchant.typeText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TeamJobsTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** team.1: the team lists the owner, the members with their roles and the pending invite. */
    @Test
    fun listsMembersInvitesAndRoles() {
        openTeam()
        rule.awaitText("Imran Siddiqui")
        rule.awaitText(string(R.string.team_set_team_you))
        rule.awaitText("Ayesha Khan")
        rule.awaitText("Bilal Ahmed")
        rule.awaitText(string(R.string.team_set_team_invite_line, "Cashier"))
        rule.awaitText(string(R.string.team_set_team_invited))
    }

    /** team.2: a blank form names the missing fields; a filled one sends the invite as typed, and the team lists it. */
    @Test
    fun invitesATeamMember() {
        openTeam()
        rule.tapText(string(R.string.team_set_team_invite))
        rule.press(string(R.string.team_set_team_invite_send))
        rule.awaitText(string(R.string.team_set_team_invite_name_blank))
        rule.awaitText(string(R.string.team_set_team_invite_contact_blank))
        rule.typeText("Zara Malik", 0)
        rule.typeText("0300 7654321", 1)
        rule.tapText(string(R.string.team_set_team_invite_manager))
        rule.press(string(R.string.team_set_team_invite_send))
        rule.awaitText(string(R.string.team_invite_sent_title, "Zara Malik"))
        rule.awaitText(string(R.string.team_invite_sent_manager))
        rule.awaitText("03•••••4321", substring = true)
        rule.press(string(R.string.team_invite_sent_back))
        rule.awaitText("Zara Malik")
        rule.awaitText(string(R.string.team_set_team_invite_line, "Manager"))
    }

    /** team.2: a contact another account uses is refused with the code's message. */
    @Test
    fun refusesAContactInUse() {
        openTeam("default;team.createInvite=contact_in_use")
        rule.tapText(string(R.string.team_set_team_invite))
        rule.typeText("Zara Malik", 0)
        rule.typeText("0300 7654321", 1)
        rule.press(string(R.string.team_set_team_invite_send))
        rule.awaitText(string(R.string.team_team_invite_invalid_taken))
    }

    /** team.3: the pending invite is resent with a new contact and role, which it keeps; then it is cancelled and the team no longer lists it. */
    @Test
    fun resendsAndCancelsAPendingInvite() {
        openTeam()
        rule.tapText("Sana Mirza")
        rule.awaitText(string(R.string.team_invite_manage_title))
        rule.typeText("0312 7654321")
        rule.tapText(string(R.string.team_invite_manage_role_manager))
        rule.press(string(R.string.team_invite_manage_resend))
        rule.awaitText(string(R.string.team_invite_sent_title, "Sana Mirza"))
        rule.awaitText("03•••••4321", substring = true)
        rule.press(string(R.string.team_invite_sent_back))
        rule.awaitText(string(R.string.team_set_team_invite_line, "Manager"))
        rule.tapText("Sana Mirza")
        rule.press(string(R.string.team_invite_manage_cancel))
        rule.awaitText(string(R.string.team_set_team_previews))
        rule.awaitGone("Sana Mirza")
    }

    /** team.4: the manager is made a cashier, as the saved page and the team list show; then their access is paused, and stays so when they are opened again. */
    @Test
    fun changesARoleAndPausesAccess() {
        openTeam()
        rule.tapText("Ayesha Khan")
        rule.awaitText(string(R.string.team_team_member_title))
        rule.tapText(string(R.string.team_team_member_cashier))
        rule.press(string(R.string.team_team_member_save))
        rule.awaitText(string(R.string.team_member_saved_body_cashier, "Ayesha Khan"), substring = true)
        rule.press(string(R.string.team_member_saved_back))
        rule.awaitText("Ayesha Khan")
        rule.awaitGone("Manager ·", substring = true)
        rule.tapText("Ayesha Khan")
        rule.press(string(R.string.team_team_member_pause))
        rule.awaitText(string(R.string.team_team_member_resume))
        rule.onAllNodesWithContentDescription(string(R.string.action_back)).onFirst().performClick()
        rule.awaitText(string(R.string.team_set_team_paused))
        rule.tapText("Ayesha Khan")
        rule.awaitText(string(R.string.team_team_member_resume))
    }

    /** team.5: the manager is removed, the removal names her and the team no longer lists her. */
    @Test
    fun removesAMember() {
        openTeam()
        rule.tapText("Ayesha Khan")
        rule.press(string(R.string.team_team_member_remove))
        rule.awaitText(string(R.string.team_team_remove_confirm_title, "Ayesha Khan"))
        rule.press(string(R.string.team_team_remove_confirm_remove, "Ayesha Khan"))
        rule.awaitText(string(R.string.team_member_removed_title, "Ayesha Khan"))
        rule.press(string(R.string.team_member_removed_back))
        rule.awaitText("Bilal Ahmed")
        rule.awaitGone("Ayesha Khan")
    }

    /** team.6: the invitee enters the invite code, sees the invite, accepts it, verifies the SMS code sent to the invite's number, sets a passcode and has joined the shop as a cashier, on a cashier's home. */
    @Test
    fun joinsATeamWithAnInviteCode() {
        openTeam()
        rule.tapText(string(R.string.team_set_team_preview_invite))
        rule.awaitText(string(R.string.team_team_join_code_heading))
        rule.typeText("482913")
        rule.press(string(R.string.team_team_join_use_code))
        rule.awaitText(string(R.string.team_team_join_heading, "Siddiqui General Store"))
        rule.press(string(R.string.team_team_join_accept))
        rule.awaitText("03•••••6350", substring = true)
        rule.typeText("482913")
        rule.tapText(string(R.string.signup_otp_verify))
        rule.awaitText(string(R.string.signup_pin_create_title))
        PASSCODE.forEach { rule.press(it.toString()) }
        rule.awaitText(string(R.string.signup_pin_confirm_title))
        PASSCODE.forEach { rule.press(it.toString()) }
        rule.awaitText(string(R.string.team_team_joined_title))
        rule.awaitText(string(R.string.team_team_joined_body, "Siddiqui General Store"))
        rule.awaitText(string(R.string.team_team_joined_cashier))
        rule.press(string(R.string.team_team_joined_start))
        rule.awaitText(string(R.string.home_home_alert_cashier))
    }

    /** team.6: an invite code that no longer works says so. */
    @Test
    fun saysWhenAnInviteIsNoLongerValid() {
        openTeam("default;team.getInviteByToken=unavailable")
        rule.tapText(string(R.string.team_set_team_preview_invite))
        rule.typeText("482913")
        rule.press(string(R.string.team_team_join_use_code))
        rule.awaitText(string(R.string.team_team_join_gone_title))
    }

    /** team.7: a removed cashier's home leads to the access-revoked page, which offers another account. */
    @Test
    fun removedCashierSeesAccessRevoked() {
        rule.signInAs(R.string.demo_cashier, "acceptance_blocked:staff_removed")
        rule.awaitText(string(R.string.lock_ask_owner))
        rule.tapText(string(R.string.action_continue))
        rule.awaitText(string(R.string.team_team_access_revoked_removed_title))
        rule.tapText(string(R.string.team_team_access_revoked_other))
        rule.awaitText(string(R.string.signup_welcome_log_in), substring = true)
    }

    /** team.8: the owner previews what a cashier sees, the page a refused role lands on. */
    @Test
    fun previewsTheCashierView() {
        openTeam()
        rule.tapText(string(R.string.team_set_team_preview_cashier))
        rule.awaitText(string(R.string.set_cashier_view_title))
        rule.awaitText(string(R.string.set_cashier_view_body))
        rule.press(string(R.string.team_set_cashier_view_home))
        rule.awaitText(string(R.string.home_available))
    }

    /** Signs the owner in (at [scenario] when given) and opens Team from the Profile tab. */
    private fun openTeam(scenario: String? = null) {
        rule.signInAs(R.string.demo_owner, scenario)
        rule.tapText(string(R.string.nav_profile))
        rule.tapText(string(R.string.team_set_team_title))
        rule.awaitText(string(R.string.team_set_team_invite))
    }

    private companion object {
        const val PASSCODE = "470258"
    }
}
