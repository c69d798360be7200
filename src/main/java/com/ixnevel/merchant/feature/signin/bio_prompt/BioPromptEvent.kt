/*
 * The two user inputs the bio prompt screen sends onward.
 */
package com.ixnevel.merchant.feature.signin.bio_prompt

sealed interface BioPromptEvent {
    /** The single affordance: a touch. */
    data object Touch : BioPromptEvent
    /** The fallback: use the passcode instead. */
    data object UsePasscode : BioPromptEvent
}
