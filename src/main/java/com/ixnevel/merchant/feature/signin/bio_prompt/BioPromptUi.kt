package com.ixnevel.merchant.feature.signin.bio_prompt

import com.ixnevel.merchant.core.repo.ScreenState

/** The bio-login flow the screen currently renders. */
data class BioPromptUi(
    val mode: BioMode,
    val step: BioStep = BioStep.WAITING,
    val busy: Boolean = false,
    /** Inline failure message shown on the prompt. */
    val failure: ScreenState? = null,
    /** The maximum number of tries, when known. */
    val maxTries: Int? = null,
)
