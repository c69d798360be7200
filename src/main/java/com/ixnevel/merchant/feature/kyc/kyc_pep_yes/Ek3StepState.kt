package com.ixnevel.merchant.feature.kyc.kyc_pep_yes

/** State of one step in the stepper. */
enum class Ek3StepState { Todo, Now, Done }
