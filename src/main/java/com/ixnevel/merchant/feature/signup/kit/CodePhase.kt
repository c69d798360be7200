/*
 * Five phases, adding WRONG, RESENT and EXPIRED beyond CodeMode's values.
 */
package com.ixnevel.merchant.feature.signup.kit

enum class CodePhase { IDLE, CHECKING, WRONG, RESENT, EXPIRED }
