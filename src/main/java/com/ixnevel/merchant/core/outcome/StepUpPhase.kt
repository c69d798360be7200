package com.ixnevel.merchant.core.outcome

/** Phases of a step-up attempt. */
enum class StepUpPhase { IDLE, WORKING, READY, WRONG_PASSCODE, LOCKED, REFUSED }
