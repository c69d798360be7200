/*
 * The answers about a verification code that stay on the code field instead of becoming a screen
 * failure: a wrong code, an expired one, a lock, or a resend asked for too soon.
 */
package com.ixnevel.merchant.feature.settings.close_pending

/** Why the typed or requested code was not accepted. */
sealed interface ClosureCodeProblem {
    /** The code was wrong; [attemptsLeft] when the server says. */
    data class Wrong(val attemptsLeft: Int?) : ClosureCodeProblem

    data object Expired : ClosureCodeProblem

    /** Too many tries; [until] is the lock's end as the server sent it. */
    data class Locked(val until: String?) : ClosureCodeProblem

    data object TooSoon : ClosureCodeProblem
}
