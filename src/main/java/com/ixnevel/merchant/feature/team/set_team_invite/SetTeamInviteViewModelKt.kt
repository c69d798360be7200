package com.ixnevel.merchant.feature.team.set_team_invite

/** Problem codes that are about the contact the person typed, so the fix is shown on this screen rather than
 *  as a failure. Any other problem becomes the failure. */
internal val CONTACT_PROBLEMS = setOf(
    "team-contact-in-use", "team-already-member", "mobile-invalid",
    "email-invalid", "invalid-destination", "invalid-format", "validation-failed",
)
