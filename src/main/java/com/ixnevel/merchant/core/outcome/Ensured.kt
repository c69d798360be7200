/*
 * Callers branch on Token to proceed or Blocked to handle step-up.
 */
package com.ixnevel.merchant.core.outcome

// Either a usable token, or the step-up state that blocks getting one.
sealed interface Ensured {
    data class Token(val token: String) : Ensured
    data class Blocked(val state: StepUpState) : Ensured
}
