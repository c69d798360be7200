/*
 * Models the passcode pad as an immutable value. type, delete and rejected return a new
 * PasscodeEntry, or the same one, so callers must keep the result.
 */
package com.ixnevel.merchant.ui.screens.passcode

/**
 * isComplete compares against this, so type ignores a seventh digit.
 */
const val PASSCODE_LENGTH = 6

/**
 * The input state of the passcode pad: the [length] digits typed so far, and whether this entry is
 * flagged [wrong].
 */
class PasscodeEntry private constructor(
    internal val digits: String,
    val wrong: Boolean,
) {
    constructor() : this(digits = "", wrong = false)

    val length: Int get() = digits.length
    val isComplete: Boolean get() = digits.length == PASSCODE_LENGTH

    /**
     * Appends [key] unless the passcode is already complete. Anything that isn't 0-9 is a no-op.
     * Typing a digit clears the [wrong] flag.
     */
    fun type(key: Char): PasscodeEntry =
        when {
            key !in '0'..'9' -> this
            isComplete -> this
            else -> PasscodeEntry(digits + key, wrong = false)
        }

    /**
     * Unlike type, this keeps the wrong flag. On empty digits it returns this unchanged.
     */
    fun delete(): PasscodeEntry = if (digits.isEmpty()) this else PasscodeEntry(digits.dropLast(1), wrong)

    /** A rejected submit: clears every digit and sets [wrong]. */
    fun rejected(): PasscodeEntry = PasscodeEntry(digits = "", wrong = true)

    /**
     * Prints only the count, never the typed digits.
     */
    override fun toString(): String = "PasscodeEntry(length=$length, wrong=$wrong)"
}
