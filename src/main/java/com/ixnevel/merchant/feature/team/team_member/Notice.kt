package com.ixnevel.merchant.feature.team.team_member

/** Short notices shown on the team member screen. */
enum class Notice { SameAsCurrent, StateInvalid }
