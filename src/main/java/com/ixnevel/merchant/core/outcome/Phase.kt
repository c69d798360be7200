/*
 * These are the payment outcome phases that OutcomeWording turns into copy.
 */
package com.ixnevel.merchant.core.outcome

public enum class Phase { CHECKING, SUCCESS, NOT_CHARGED, REVERSED, REVERSAL_FAILED }
