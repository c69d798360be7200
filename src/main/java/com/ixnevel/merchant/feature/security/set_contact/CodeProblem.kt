/*
 * Sealed reasons a code failed, so a when over CodeProblem can cover every case without an else
 * branch.
 */
package com.ixnevel.merchant.feature.security.set_contact

/** Why a verification code was refused or could not be sent. */
sealed interface CodeProblem {
    data class Wrong(val attemptsLeft: Int?) : CodeProblem
    data class Locked(val until: String?) : CodeProblem
    data object Expired : CodeProblem
    data object TooSoon : CodeProblem
}
