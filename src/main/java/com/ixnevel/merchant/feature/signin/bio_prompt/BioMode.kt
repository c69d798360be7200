/*
 * The three ways the bio prompt presents, set by its caller.
 */
package com.ixnevel.merchant.feature.signin.bio_prompt

/**
 * How [BioPromptScreen] presents itself; what the prompt means depends on who called it.
 */
enum class BioMode {
    UNLOCK,

    STEP_UP,

    ENROL,
}
