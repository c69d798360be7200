/*
 * Enumerates the notes the outcome screen can show beside its phase, up to needing a human check.
 */
package com.ixnevel.merchant.core.outcome

/** The note the screen carries beside the SAME state. */
enum class Note {
    STILL_UNKNOWN,

    NO_ANSWER,

    /** The outcome needs a human check. */
    MANUAL_CHECK,

    /** An answer came back that could not be understood. */
    PROBLEM,
}
