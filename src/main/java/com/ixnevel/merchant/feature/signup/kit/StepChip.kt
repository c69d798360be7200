package com.ixnevel.merchant.feature.signup.kit

/** One chip in the stepper: which step it is and its state. */
data class StepChip(val kind: ChipKind, val state: ChipState)
