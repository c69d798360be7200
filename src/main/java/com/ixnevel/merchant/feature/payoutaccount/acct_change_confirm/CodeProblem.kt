/*
 * Models code rejections as a closed set, so any exhaustive when over CheckState.codeProblem must
 * handle every case.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_change_confirm

/** A code rejection on the gate. */
sealed interface CodeProblem {
    data object Expired : CodeProblem

    data class Wrong(val attemptsLeft: Int?) : CodeProblem

    data class Locked(val until: String?) : CodeProblem

    /** A new code was requested too soon. */
    data object TooSoon : CodeProblem
}
