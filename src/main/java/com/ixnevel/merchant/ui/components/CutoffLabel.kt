package com.ixnevel.merchant.ui.components

import android.content.res.Resources

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.time.Cutoff

/**
 * The cutoff phrase for a [Cutoff], choosing the "today" or "tomorrow" wording.
 *
 * The time token is wrapped LTR-isolated: a Latin-script token inside an Urdu sentence otherwise
 * inherits the sentence's RTL base direction and the tokens slide across the line.
 */
fun cutoffLabel(
    resources: Resources,
    cutoff: Cutoff,
): String =
    resources.getString(
        if (cutoff.today) R.string.txn_clears else R.string.txn_clears_tomorrow,
        ltr(cutoff.time),
    )
